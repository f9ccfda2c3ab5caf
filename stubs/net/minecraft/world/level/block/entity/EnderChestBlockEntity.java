// Stand-in for the host (Minecraft): the ender chest; its items are per player.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class EnderChestBlockEntity extends BlockEntity {
    public EnderChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.ENDER_CHEST, pos, state); }
}
