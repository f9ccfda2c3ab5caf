// Stand-in for the host (Minecraft): the side that handles received packets.
package net.minecraft.network;

public interface PacketListener {
    /** Whether the connection is still open for packets. */
    default boolean isAcceptingMessages() { return true; }
}
