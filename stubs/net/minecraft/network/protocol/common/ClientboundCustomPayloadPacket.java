// Stand-in for the host (Minecraft): a mod payload sent from server to client.
package net.minecraft.network.protocol.common;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<ClientCommonPacketListener> {
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundCustomPayloadPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> PayloadTypeRegistry.clientboundPlay().write(buf, packet.payload()),
            buf -> new ClientboundCustomPayloadPacket(PayloadTypeRegistry.clientboundPlay().read(buf)));

    @Override public void handle(ClientCommonPacketListener handler) { handler.handleCustomPayload(this); }
}
