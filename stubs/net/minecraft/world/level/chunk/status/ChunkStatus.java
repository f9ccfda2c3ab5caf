// Stand-in for the host (Minecraft): how far a chunk has been generated; here chunks are always full.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus { FULL }
