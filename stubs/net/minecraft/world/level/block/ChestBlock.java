// Stand-in for the host (Minecraft): a chest block (single or one half, facing a side).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;

public class ChestBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<ChestType> TYPE = BlockStateProperties.CHEST_TYPE;

    public ChestBlock() { this(BlockEntityType.CHEST); }

    public ChestBlock(BlockEntityType<?> type) {
        // Minecraft's chest state also carries a waterlogged property; here it has only facing and
        // type.
        super(type, properties(FACING, Direction.NORTH, TYPE, ChestType.SINGLE));
    }

    /** The side the other half of a double chest is on. */
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }
}
