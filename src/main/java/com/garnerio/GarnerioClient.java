/*
 * Wires the mod's client side into Fabric's events. On joining a server it sends the handshake and
 * loads the persisted caches. The server's ender chest reply is stored in DataStore. On leaving,
 * the caches are saved and then emptied. It also runs FurnacePredictor after every client tick,
 * registers world rendering, and turns the mod's tooltip data into the client renderers that draw
 * it.
 */
package com.garnerio;

import com.garnerio.data.ContainerCache;
import com.garnerio.data.CrafterCache;
import com.garnerio.data.DataStore;
import com.garnerio.data.EntityContainerCache;
import com.garnerio.data.FurnaceCache;
import com.garnerio.data.PersistentCacheManager;
import com.garnerio.events.GarnerioWorldRenderEvents;
import com.garnerio.network.EnderChestUpdatePayload;
import com.garnerio.network.GarnerioPayloads;
import com.garnerio.tooltips.ClientContainerTooltip;
import com.garnerio.tooltips.ClientMapTooltip;
import com.garnerio.tooltips.ContainerTooltip;
import com.garnerio.tooltips.FurnacePredictor;
import com.garnerio.tooltips.MapTooltip;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;

public class GarnerioClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The server's answer to the handshake: the player's ender chest for this server.
        ClientPlayNetworking.registerGlobalReceiver(EnderChestUpdatePayload.TYPE, (payload, context) -> DataStore.setEnderChestInventory(payload.items()));

        // Each join starts a new session: the handshake asks the server for the ender chest, and
        // the cache file for this server is loaded.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            ClientPlayNetworking.send(new GarnerioPayloads.DummyPayload(GarnerioPayloads.DummyPayload.C2S_HANDSHAKE_ID));
            PersistentCacheManager.loadCache();
        });

        // The caches belong to one server: they are saved, then cleared for the next one.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Saving must come before the clears below, or the file would be written from caches
            // that were already emptied.
            PersistentCacheManager.saveCache();
            ContainerCache.clear();
            EntityContainerCache.clear();
            FurnaceCache.clear();
            CrafterCache.clear();
            DataStore.serializedContainerCache.clear();
            DataStore.bookshelfEnchantmentStrings.clear();
        });

        // Runs once at the end of every client tick, whether or not a world is open.
        ClientTickEvents.END_CLIENT_TICK.register(FurnacePredictor::tick);

        GarnerioWorldRenderEvents.register();

        // Returning null leaves any other tooltip data to the other callbacks registered on this
        // event.
        TooltipComponentCallback.EVENT.register(data -> {
            if (data instanceof ContainerTooltip containerTooltip) return new ClientContainerTooltip(containerTooltip);
            if (data instanceof MapTooltip mapTooltip) return new ClientMapTooltip(mapTooltip);
            return null;
        });
    }
}
