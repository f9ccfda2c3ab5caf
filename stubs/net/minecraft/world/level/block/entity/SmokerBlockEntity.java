// Stand-in for the host (Minecraft): the smoker block entity (100 ticks per item).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.block.state.BlockState;

public class SmokerBlockEntity extends AbstractFurnaceBlockEntity {
    /**
     * The cook time is fixed at 100 ticks here, while Minecraft takes it from the matched smoking
     * recipe.
     */
    public SmokerBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.SMOKER, pos, state, SMOKING, 100); }

    @Override protected Component getDefaultName() { return Component.translatable("container.smoker"); }

    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new SmokerMenu(containerId, inventory, this, menuData());
    }
}
