// Stand-in for the host (Minecraft): the blast furnace block entity (100 ticks per item).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.block.state.BlockState;

public class BlastFurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    /**
     * The 100 is fixed here; Minecraft takes cook time from each recipe.
     */
    public BlastFurnaceBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.BLAST_FURNACE, pos, state, BLASTING, 100); }

    @Override protected Component getDefaultName() { return Component.translatable("container.blast_furnace"); }

    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new BlastFurnaceMenu(containerId, inventory, this, menuData());
    }
}
