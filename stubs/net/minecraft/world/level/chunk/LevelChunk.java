// Stand-in for the host (Minecraft): a loaded chunk of a level.
package net.minecraft.world.level.chunk;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level) { this.level = level; }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    /** Returns the previous state, or null when nothing changed. */
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        // No neighbour callbacks, heightmaps or lighting run here, unlike Minecraft's.
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return null;
        if (state.isAir()) states.remove(pos); else states.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && old.getBlock() != state.getBlock()) {
            be.setRemoved();
            blockEntities.remove(pos);
            be = null;
        }
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            setBlockEntity(entityBlock.newBlockEntity(pos, state));
        }
        return old;
    }

    public void setBlockEntity(BlockEntity be) {
        // Minecraft warns about and skips a block entity whose block takes none; this stub stores
        // any.
        be.setLevel(level);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }
}
