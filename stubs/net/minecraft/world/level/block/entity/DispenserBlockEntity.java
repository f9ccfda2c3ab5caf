// Stand-in for the host (Minecraft): the dispenser block entity: 9 item slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Minecraft's dispenser also picks random filled slots and has loot tables; none of that is here.
 */
public class DispenserBlockEntity extends BaseContainerBlockEntity {
    public DispenserBlockEntity(BlockPos pos, BlockState state) { this(BlockEntityType.DISPENSER, pos, state); }

    protected DispenserBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state, 9); }

    @Override protected Component getDefaultName() { return Component.translatable("container.dispenser"); }

    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) { return new DispenserMenu(containerId, inventory, this); }
}
