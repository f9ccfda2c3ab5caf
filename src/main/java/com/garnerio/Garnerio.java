/*
 * Sets up the mod on both sides: it loads the properties config, registers three network payload
 * types and answers a client handshake by sending that player's ender chest contents back. The
 * handshake and update payloads are registered before the receiver that uses them, so the reply
 * can be encoded. Payload codecs and IDs come from GarnerioPayloads and EnderChestUpdatePayload.
 */
package com.garnerio;

import com.garnerio.config.GarnerioConfig;
import com.garnerio.network.GarnerioPayloads;
import com.garnerio.network.EnderChestUpdatePayload;

import de.maxhenkel.garnerio.configbuilder.ConfigBuilder;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Garnerio implements ModInitializer {
    public static final String MODID = "garnerio";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);
    /**
     * Stays null until onInitialize runs, so any read before mod initialisation sees no config.
     */
    public static GarnerioConfig CONFIG;

    @Override
    public void onInitialize() {
        // The file lives at <config dir>/garnerio/garnerio.properties, one folder below the shared
        // config directory.
        CONFIG = ConfigBuilder.builder(GarnerioConfig::new)
                .path(FabricLoader.getInstance().getConfigDir().resolve(MODID).resolve("garnerio.properties"))
                .build();

        // The handshake uses two separate IDs, one per direction, and both share the same dummy
        // codec factory.
        PayloadTypeRegistry.serverboundPlay().register(GarnerioPayloads.DummyPayload.C2S_HANDSHAKE_ID, GarnerioPayloads.DummyPayload.codec(GarnerioPayloads.DummyPayload.C2S_HANDSHAKE_ID));
        PayloadTypeRegistry.clientboundPlay().register(GarnerioPayloads.DummyPayload.S2C_HANDSHAKE_ID, GarnerioPayloads.DummyPayload.codec(GarnerioPayloads.DummyPayload.S2C_HANDSHAKE_ID));
        PayloadTypeRegistry.clientboundPlay().register(EnderChestUpdatePayload.TYPE, EnderChestUpdatePayload.CODEC);

        // The reply is built on the server from the sending player's own ender chest, so a client
        // can only ever receive its own inventory.
        ServerPlayNetworking.registerGlobalReceiver(GarnerioPayloads.DummyPayload.C2S_HANDSHAKE_ID, (payload, context) -> {
            PlayerEnderChestContainer enderChest = context.player().getEnderChestInventory();
            // The list is sized to the container and prefilled with EMPTY so every slot index is
            // valid before the loop fills it.
            NonNullList<ItemStack> items = NonNullList.withSize(enderChest.getContainerSize(), ItemStack.EMPTY);
            for (int i = 0; i < enderChest.getContainerSize(); i++) {
                items.set(i, enderChest.getItem(i));
            }
            // Skips sending when the client has not registered this payload type, for example a
            // client without the mod's receiver.
            if (ServerPlayNetworking.canSend(context.player(), EnderChestUpdatePayload.TYPE)) {
                ServerPlayNetworking.send(context.player(), new EnderChestUpdatePayload(items));
            }
        });
    }
}
