// Stand-in for the host (Fabric API): the codec of each custom payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B> {
    /**
     * Only play-phase registries exist here, while Fabric API also has configuration-phase ones.
     */
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> SERVERBOUND_PLAY = new PayloadTypeRegistry<>("serverbound play");
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> CLIENTBOUND_PLAY = new PayloadTypeRegistry<>("clientbound play");

    private final String name;
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super B, ?>> codecs = new ConcurrentHashMap<>();

    private PayloadTypeRegistry(String name) { this.name = name; }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() { return SERVERBOUND_PLAY; }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() { return CLIENTBOUND_PLAY; }

    /**
     * Returns nothing here, whereas Fabric API's register returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (codecs.putIfAbsent(type, codec) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered for " + name);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> StreamCodec<? super B, T> get(CustomPacketPayload.Type<T> type) {
        return (StreamCodec<? super B, T>) codecs.get(type);
    }

    /** Writes the payload's id, then its body with the codec registered for its type. */
    @SuppressWarnings("unchecked")
    public void write(RegistryFriendlyByteBuf buf, CustomPacketPayload payload) {
        StreamCodec<Object, CustomPacketPayload> codec = (StreamCodec<Object, CustomPacketPayload>) codecs.get(payload.type());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered for " + name);
        buf.writeIdentifier(payload.type().id());
        codec.encode(buf, payload);
    }

    /** Reads an id, then the body with the codec registered for that id; the body must use up the bytes. */
    @SuppressWarnings("unchecked")
    public CustomPacketPayload read(RegistryFriendlyByteBuf buf) {
        Identifier id = buf.readIdentifier();
        StreamCodec<Object, CustomPacketPayload> codec = (StreamCodec<Object, CustomPacketPayload>) codecs.get(new CustomPacketPayload.Type<>(id));
        if (codec == null) throw new IllegalArgumentException("Payload type " + id + " is not registered for " + name);
        CustomPacketPayload payload = codec.decode(buf);
        if (buf.readableBytes() > 0) throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
        return payload;
    }
}
