// Stand-in for the host (Minecraft): a mod payload sent from client to server.
package net.minecraft.network.protocol.common;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ServerboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<ServerCommonPacketListener> {
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundCustomPayloadPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> PayloadTypeRegistry.serverboundPlay().write(buf, packet.payload()),
            buf -> new ServerboundCustomPayloadPacket(PayloadTypeRegistry.serverboundPlay().read(buf)));

    @Override public void handle(ServerCommonPacketListener handler) { handler.handleCustomPayload(this); }
}
