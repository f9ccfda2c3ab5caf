// Stand-in for the host (Minecraft): one end of an in-memory connection.
package net.minecraft.network;

import io.netty.buffer.*;

import java.util.function.Consumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.*;

public class Connection {
    private PacketListener packetListener;
    private Consumer<Packet<?>> remote;
    private int receivedPackets;

    public void setListener(PacketListener listener) { this.packetListener = listener; }

    /** Where this end's sent packets go (usually the other end's receive). */
    public void setRemote(Consumer<Packet<?>> remote) { this.remote = remote; }

    public int getReceivedPackets() { return receivedPackets; }

    public void send(Packet<?> packet) {
        if (remote == null) throw new IllegalStateException("Connection has no other end for " + packet);
        remote.accept(packet);
    }

    @SuppressWarnings("unchecked")
    public void receive(Packet<?> packet) {
        if (packetListener == null) throw new IllegalStateException("Connection has no listener for " + packet);
        receivedPackets++;
        ((Packet<PacketListener>) packet).handle(packetListener);
    }

    /**
     * Joins two ends: what either sends, the other receives. A mod payload is written to bytes with the
     * codec registered for its direction and the sender's registries, and read back from them with the
     * receiver's; other packets are handed over as they are.
     */
    public static void connect(Connection a, Connection b) {
        a.setRemote(packet -> b.receive(a.overWire(packet, b)));
        b.setRemote(packet -> a.receive(b.overWire(packet, a)));
    }

    private Packet<?> overWire(Packet<?> packet, Connection to) {
        if (packet instanceof ClientboundCustomPayloadPacket p) return overWire(ClientboundCustomPayloadPacket.STREAM_CODEC, p, to);
        if (packet instanceof ServerboundCustomPayloadPacket p) return overWire(ServerboundCustomPayloadPacket.STREAM_CODEC, p, to);
        return packet;
    }

    private <P extends Packet<?>> P overWire(StreamCodec<RegistryFriendlyByteBuf, P> codec, P packet, Connection to) {
        ByteBuf bytes = Unpooled.buffer();
        codec.encode(new RegistryFriendlyByteBuf(bytes, packetListener.registryAccess()), packet);
        return codec.decode(new RegistryFriendlyByteBuf(bytes, to.packetListener.registryAccess()));
    }
}
