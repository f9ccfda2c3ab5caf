// Stand-in for the host (Minecraft): the shulker box block entity: 27 item slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.block.state.BlockState;

public class ShulkerBoxBlockEntity extends BaseContainerBlockEntity {
    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.SHULKER_BOX, pos, state, 27); }

    @Override protected Component getDefaultName() { return Component.translatable("container.shulkerBox"); }

    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) { return new ShulkerBoxMenu(containerId, inventory, this); }
}
