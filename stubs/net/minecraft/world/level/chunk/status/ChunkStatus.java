// Stand-in for the host (Minecraft): how far a chunk has been generated; here chunks are empty or full.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus { EMPTY, FULL }
