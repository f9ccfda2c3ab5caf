// Stand-in for the host (Minecraft): the trapped chest block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.BlockEntityType;

public class TrappedChestBlock extends ChestBlock {
    public TrappedChestBlock() { super(BlockEntityType.TRAPPED_CHEST); }
}
