// Stand-in for the host (Minecraft): one end of an in-memory connection: sent packets go to the other end,
// received packets are handed to this end's listener.
package net.minecraft.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

public class Connection {
    private PacketListener packetListener;
    private Consumer<Packet<?>> remote;

    public void setListener(PacketListener listener) { this.packetListener = listener; }
    public PacketListener getPacketListener() { return packetListener; }

    /** Where this end's sent packets go (usually the other end's receive). */
    public void setRemote(Consumer<Packet<?>> remote) { this.remote = remote; }

    public boolean isConnected() { return remote != null; }

    public void send(Packet<?> packet) {
        if (remote == null) throw new IllegalStateException("Connection has no other end for " + packet);
        remote.accept(packet);
    }

    /** Hands a packet that arrived here to this end's listener. */
    @SuppressWarnings("unchecked")
    public void receive(Packet<?> packet) {
        if (packetListener == null) throw new IllegalStateException("Connection has no listener for " + packet);
        ((Packet<PacketListener>) packet).handle(packetListener);
    }

    /** Joins two ends: what either sends, the other receives. */
    public static void connect(Connection a, Connection b) {
        a.setRemote(b::receive);
        b.setRemote(a::receive);
    }
}
