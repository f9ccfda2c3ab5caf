/*
 * Defines one payload record that carries only its type, three types in the garnerio namespace,
 * and a per-type stream codec. Encoding writes two ints for the client-to-server handshake and
 * nothing otherwise; decoding discards every readable byte and rebuilds the payload from the type
 * the codec was made for.
 */
package com.garnerio.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class GarnerioPayloads {
    public record DummyPayload(CustomPacketPayload.Type<DummyPayload> type) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<DummyPayload> S2C_HANDSHAKE_ID = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("garnerio", "s2c_handshake"));
        public static final CustomPacketPayload.Type<DummyPayload> EC_UPDATE_ID = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("garnerio", "ec_update"));
        public static final CustomPacketPayload.Type<DummyPayload> C2S_HANDSHAKE_ID = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("garnerio", "c2s_handshake"));
        
        public static StreamCodec<FriendlyByteBuf, DummyPayload> codec(CustomPacketPayload.Type<DummyPayload> type) {
            return StreamCodec.of(
                (buf, p) -> {
                    // Reference comparison: only the exact C2S_HANDSHAKE_ID constant triggers the
                    // write.
                    if (type == C2S_HANDSHAKE_ID) {
                        buf.writeInt(2);
                        buf.writeInt(0);
                    }
                },
                buf -> {
                    // Bytes of any length are dropped, so incoming content never affects the
                    // result.
                    buf.skipBytes(buf.readableBytes());
                    return new DummyPayload(type);
                }
            );
        }
    }
}
