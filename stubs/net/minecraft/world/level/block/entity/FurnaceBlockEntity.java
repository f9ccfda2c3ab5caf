// Stand-in for the host (Minecraft): the furnace block entity (200 ticks per item).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    /**
     * The 200 is fixed here; Minecraft takes cook time from each recipe.
     */
    public FurnaceBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.FURNACE, pos, state, SMELTING, 200); }

    @Override protected Component getDefaultName() { return Component.translatable("container.furnace"); }

    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new FurnaceMenu(containerId, inventory, this, menuData());
    }
}
