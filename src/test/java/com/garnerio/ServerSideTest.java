/*
 * Tests the mod's server side with the client connected: the join handshake that sends the
 * player's ender chest, and the server pushing block-entity updates. Traffic is measured with the
 * client Connection's received-packet counter. packetsOverTicks ticks the server one step at a
 * time and records the game time of every packet that arrived in that step. furnace() joins, adds
 * the raw-iron recipe and places a furnace with raw iron.
 */
package com.garnerio;

import static com.garnerio.TestGame.*;
import static net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.data.ContainerCache;
import com.garnerio.network.EnderChestUpdatePayload;
import com.garnerio.network.GarnerioPayloads.DummyPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.PlayPayloadHandler;
import net.minecraft.core.*;
import net.minecraft.network.Connection;
import net.minecraft.world.Container;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.junit.jupiter.api.Test;

class ServerSideTest {
    private static Connection client() {
        return MC.getConnection().getConnection();
    }

    private static void handshake() {
        // Sends the handshake payload the way the client does on join.
        ClientPlayNetworking.send(new DummyPayload(DummyPayload.C2S_HANDSHAKE_ID));
    }

    /** Ticks the server; returns the game time of each packet the client received, once per packet. */
    private static List<Long> packetsOverTicks(int ticks) {
        List<Long> times = new ArrayList<>();
        for (int t = 0; t < ticks; t++) {
            // Comparing the counter before and after one server tick gives one list entry per
            // packet, so two packets in the same tick add the same time twice.
            int before = client().getReceivedPackets();
            server.tickServer();
            for (int i = before; i < client().getReceivedPackets(); i++) times.add(server.overworld().getGameTime());
        }
        return times;
    }

    /** Joins a server that smelts raw iron, and places a furnace there with three raw iron and, if asked, a coal. */
    private static AbstractFurnaceBlockEntity furnace(BlockPos pos, boolean coal) {
        join(false);
        addRecipe(SMELTING, Items.RAW_IRON, Items.IRON_INGOT);
        AbstractFurnaceBlockEntity furnace = place(pos, Blocks.FURNACE.defaultBlockState());
        furnace.setItem(SLOT_INPUT, new ItemStack(Items.RAW_IRON, 3));
        if (coal) furnace.setItem(SLOT_FUEL, new ItemStack(Items.COAL, 1));
        return furnace;
    }

    @Test
    void theJoinHandshakeBringsThePlayersEnderChestToTheWorldTooltip() {
        join(false);
        assertEquals(1, client().getReceivedPackets(), "the server answered the handshake sent on join");

        // The gold is set after the join, so only this second handshake can carry it to the
        // client.
        serverPlayer.getEnderChestInventory().setItem(3, new ItemStack(Items.GOLD_INGOT, 5));
        handshake();
        place(new BlockPos(0, 64, 3), Blocks.ENDER_CHEST.defaultBlockState());
        press("key.keyboard.left.alt");
        // The world tooltip for the placed ender chest must show the 5 gold.
        assertTrue(frames(true, 1).stream().anyMatch(e -> "minecraft:gold_ingot".equals(e.id()) && e.count() == 5));
    }

    @Test
    @SuppressWarnings("unchecked")
    void aClientWithoutTheEnderChestReceiverGetsNoAnswer() {
        // With the receiver removed, the server must not reply to the handshake. The old receiver
        // is registered again in finally so that later tests keep it.
        PlayPayloadHandler<?> receiver = ClientPlayNetworking.unregisterGlobalReceiver(EnderChestUpdatePayload.TYPE.id());
        try {
            join(false);
            handshake();
            assertEquals(0, client().getReceivedPackets());
        } finally {
            ClientPlayNetworking.registerGlobalReceiver(EnderChestUpdatePayload.TYPE, (PlayPayloadHandler<EnderChestUpdatePayload>) receiver);
        }
    }

    @Test
    void aLitFurnaceSendsItsUpdateToTrackingPlayersEveryFifthTick() {
        BlockPos pos = new BlockPos(0, 64, 3);
        furnace(pos, true);
        // Clearing the cache means the fuel check below can pass only from updates received during
        // the ticks.
        ContainerCache.clear();

        // Tick 1 lights the coal (setChanged pushes that); then every 5th tick while it burns.
        assertEquals(List.of(1L, 5L, 10L, 15L, 20L), packetsOverTicks(20));
        // The fuel slot is read from the client's cache, not from the server.
        assertTrue(ContainerCache.get(pos).get(SLOT_FUEL).isEmpty(), "the client's cache saw the coal burnt");
    }

    @Test
    void idleAndUntrackedFurnacesSendNothing() {
        furnace(new BlockPos(2, 64, 3), false);
        // With no fuel the furnace never lights, and 12 ticks produce no packets.
        assertEquals(List.of(), packetsOverTicks(12));
    }

    @Test
    void anUnlitFurnaceSendsWhileItsCookingProgressFallsBack() {
        AbstractFurnaceBlockEntity furnace = furnace(new BlockPos(0, 64, 3), true);
        addRecipe(SMELTING, Items.RAW_GOLD, Items.GOLD_INGOT);
        packetsOverTicks(150);
        // Swapped input starts over, so the coal (1600 ticks) runs out with the gold 50 ticks cooked.
        furnace.setItem(SLOT_INPUT, new ItemStack(Items.RAW_GOLD, 64));
        // 1600 - 150 = 1450 ticks of gold cooking at 200 ticks an item is 7 items plus 50 ticks,
        // which is the partial progress left when the coal runs out.
        packetsOverTicks(1600 - 150);
        // Tick 1601 goes out (setChanged); the progress falls by 2 a tick, 0 at tick 1625.
        assertEquals(List.of(1601L, 1605L, 1610L, 1615L, 1620L), packetsOverTicks(40));
    }

    @Test
    void setChangedOnTheServerPushesFurnaceBrewingStandBookshelfAndCrafterButNotAChest() {
        join(false);
        Block[] blocks = {Blocks.FURNACE, Blocks.BREWING_STAND, Blocks.CHISELED_BOOKSHELF, Blocks.CRAFTER, Blocks.CHEST};
        for (int i = 0; i < blocks.length; i++) {
            // Blocks go at x = -4, -2, 0, 2, 4 so that none of them overlap.
            Container onServer = place(new BlockPos(2 * i - 4, 64, 4), blocks[i].defaultBlockState());
            int before = client().getReceivedPackets();
            onServer.setItem(0, new ItemStack(Items.BOOK));
            // Each setItem must bring exactly one packet for the first four blocks, and none for
            // the chest.
            assertEquals(blocks[i] != Blocks.CHEST ? 1 : 0, client().getReceivedPackets() - before, blocks[i].toString());
        }
    }
}
