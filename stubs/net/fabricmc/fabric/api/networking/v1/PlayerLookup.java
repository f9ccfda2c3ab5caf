// Stand-in for the host (Fabric API): the server players that track a block entity's chunk.
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class PlayerLookup {
    /** Chunks around a player that it tracks. */
    public static final int VIEW_DISTANCE = 10;

    public static Collection<ServerPlayer> tracking(BlockEntity blockEntity) {
        List<ServerPlayer> result = new ArrayList<>();
        if (!(blockEntity.getLevel() instanceof ServerLevel level)) return result;
        BlockPos pos = blockEntity.getBlockPos();
        int chunkX = pos.getX() >> 4;
        int chunkZ = pos.getZ() >> 4;
        for (ServerPlayer player : level.players()) {
            BlockPos at = player.blockPosition();
            // A fixed square of VIEW_DISTANCE chunks around each player replaces Fabric API's
            // lookup through the server's chunk tracking.
            if (Math.abs((at.getX() >> 4) - chunkX) <= VIEW_DISTANCE && Math.abs((at.getZ() >> 4) - chunkZ) <= VIEW_DISTANCE) {
                result.add(player);
            }
        }
        return result;
    }
}
