// Stand-in for the host (Minecraft): the server side of one player's connection.
package net.minecraft.server.network;

import java.util.function.BiConsumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.*;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements ServerCommonPacketListener {
    /** Where received mod payloads go (the networking API registers itself here). */
    public static BiConsumer<ServerPlayer, CustomPacketPayload> customPayloadReceiver;

    private final MinecraftServer server;
    public final Connection connection;
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        connection.setListener(this);
        player.connection = this;
    }

    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }

    public void send(Packet<?> packet) { connection.send(packet); }

    /**
     * Payloads go to the static receiver, or are dropped when none is set. The game's listener has
     * no such field.
     */
    @Override public void handleCustomPayload(ServerboundCustomPayloadPacket packet) {
        if (customPayloadReceiver != null) customPayloadReceiver.accept(player, packet.payload());
    }
}
