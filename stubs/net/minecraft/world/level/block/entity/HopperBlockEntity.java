// Stand-in for the host (Minecraft): the hopper block entity: 5 item slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft's hopper, nothing here moves items or keeps a cooldown.
 */
public class HopperBlockEntity extends BaseContainerBlockEntity {
    public HopperBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.HOPPER, pos, state, 5); }

    @Override protected Component getDefaultName() { return Component.translatable("container.hopper"); }

    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) { return new HopperMenu(containerId, inventory, this); }
}
