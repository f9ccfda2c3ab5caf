// Stand-in for the host (Fabric API): server-side payload receivers and sending to a client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    static {
        // Payloads arriving at any player's server connection come here.
        ServerGamePacketListenerImpl.customPayloadReceiver = ServerPlayNetworking::receive;
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        // Checks this process's client receiver set, whereas Fabric API asks which channels the
        // player's client declared it can receive.
        return player.connection != null && PayloadTypeRegistry.clientboundPlay().get(type) != null
                && ClientPlayNetworking.getGlobalReceivers().contains(type);
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(new ClientboundCustomPayloadPacket(payload));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        if (handler == null) return;
        handler.receive(payload, new Context(player));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(ServerPlayer player) {
    }
}
