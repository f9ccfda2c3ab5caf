/*
 * Custom payload that carries a list of item stacks from server to client. The stream codec writes
 * the list size and then every stack, and reads them back in the same order into a list of that
 * size. GarnerioClient's receiver for this type passes the items to DataStore.
 */
package com.garnerio.network;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;

/**
 * The player's ender chest, sent by the server in answer to the client's handshake.
 */
public record EnderChestUpdatePayload(NonNullList<ItemStack> items) implements CustomPacketPayload {
    /**
     * The payload id is taken from the EC_UPDATE_ID of GarnerioPayloads.DummyPayload.
     */
    public static final CustomPacketPayload.Type<EnderChestUpdatePayload> TYPE = new CustomPacketPayload.Type<>(GarnerioPayloads.DummyPayload.EC_UPDATE_ID.id());

    // The size, then each stack (empty slots included).
    public static final StreamCodec<RegistryFriendlyByteBuf, EnderChestUpdatePayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                // The size must come first, because the decoder reads it to size the list before
                // it reads any stack.
                buf.writeVarInt(payload.items().size());
                for (ItemStack stack : payload.items()) {
                    // The OPTIONAL codec also accepts empty stacks, so empty slots keep their
                    // positions.
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
                }
            },
            buf -> {
                // The list is filled with EMPTY at the received size so that set can replace each
                // entry by index.
                NonNullList<ItemStack> items = NonNullList.withSize(buf.readVarInt(), ItemStack.EMPTY);
                for (int i = 0; i < items.size(); i++) {
                    items.set(i, ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
                }
                return new EnderChestUpdatePayload(items);
            }
    );

    @Override
    public CustomPacketPayload.Type<EnderChestUpdatePayload> type() {
        return TYPE;
    }
}
