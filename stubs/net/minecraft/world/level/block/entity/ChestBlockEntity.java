// Stand-in for the host (Minecraft): the chest block entity: 27 item slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.block.state.BlockState;

/**
 * It keeps no count of viewers and no lid state, unlike Minecraft's chest.
 */
public class ChestBlockEntity extends BaseContainerBlockEntity {
    public ChestBlockEntity(BlockPos pos, BlockState state) { this(BlockEntityType.CHEST, pos, state); }

    public static ChestBlockEntity trapped(BlockPos pos, BlockState state) { return new ChestBlockEntity(BlockEntityType.TRAPPED_CHEST, pos, state); }

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state, 27); }

    @Override protected Component getDefaultName() { return Component.translatable("container.chest"); }

    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) { return ChestMenu.threeRows(containerId, inventory, this); }
}
