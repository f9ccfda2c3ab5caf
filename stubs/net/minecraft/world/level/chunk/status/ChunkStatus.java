// Stand-in for the host (Minecraft): how far a chunk is generated; always full here.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus { FULL }
