package com.garnerio;

import static com.garnerio.TestGame.MC;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.data.*;

import java.io.*;
import java.nio.file.Files;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.core.*;
import net.minecraft.world.entity.vehicle.minecart.MinecartChest;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

import org.junit.jupiter.api.Test;

class PersistenceTest {
    private static final BlockPos CHEST = new BlockPos(90, 70, 90), HOPPER = new BlockPos(92, 70, 90);
    private static final File SERVER_FILE = new File(MC.gameDirectory, "config/garnerio/cache_server_test.server.dat");

    @Test
    void cachesAreSavedPerServerOnDisconnectAndComeBackOnJoin() throws Exception {
        TestGame.join(false);
        BaseContainerBlockEntity chest = TestGame.place(CHEST, Blocks.CHEST.defaultBlockState());
        chest.setItem(5, new ItemStack(Items.IRON_INGOT, 7));
        chest.setItem(26, new ItemStack(Items.OAK_LOG, 64));
        ContainerCachingTest.open(CHEST, chest);
        ContainerCachingTest.close();
        BaseContainerBlockEntity hopper = TestGame.place(HOPPER, Blocks.HOPPER.defaultBlockState());
        hopper.setItem(2, new ItemStack(Items.COAL, 3));
        ContainerCachingTest.open(HOPPER, hopper);
        ContainerCachingTest.close();
        MinecartChest cart = ContainerCachingTest.spawn(MinecartChest::new);
        cart.setItem(3, new ItemStack(Items.RAW_GOLD, 9));
        ContainerCachingTest.interact(cart);
        TestGame.serverPlayer.openMenu(cart);
        ContainerCachingTest.close();

        TestGame.join(true); // leaving writes this server's file; the singleplayer world has its own
        assertTrue(SERVER_FILE.isFile());
        assertFalse(ContainerCache.has(CHEST));
        assertFalse(EntityContainerCache.has(cart.getUUID()));

        TestGame.join(false);
        assertEquals(27, ContainerCache.get(CHEST).size());
        assertEquals(7, ContainerCache.get(CHEST).get(5).getCount());
        assertEquals(Items.OAK_LOG, ContainerCache.get(CHEST).get(26).getItem());
        assertTrue(ContainerCache.get(CHEST).get(0).isEmpty());
        assertEquals(5, ContainerCache.get(HOPPER).size());
        assertEquals(Items.COAL, ContainerCache.get(HOPPER).get(2).getItem());
        assertEquals(27, EntityContainerCache.get(cart.getUUID()).size());
        assertEquals(9, EntityContainerCache.get(cart.getUUID()).get(3).getCount());
    }

    @Test
    void aCorruptFileIsReportedAndSkippedAndNothingIsWrittenWithoutAServerId() throws Exception {
        TestGame.join(true);
        SERVER_FILE.getParentFile().mkdirs();
        Files.writeString(SERVER_FILE.toPath(), "not a cache file");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        TestGame.join(false);
        System.setErr(stderr);
        assertTrue(err.toString().contains("Failed to load Garnerio cache"), err.toString());
        assertTrue(ContainerCache.getCacheMap().isEmpty());

        // a connection lost before its level arrived: no server id, so no file
        MC.disconnect();
        ContainerCache.put(CHEST, NonNullList.withSize(27, ItemStack.EMPTY));
        String[] before = SERVER_FILE.getParentFile().list();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, MC);
        assertArrayEquals(before, SERVER_FILE.getParentFile().list());
        assertFalse(ContainerCache.has(CHEST));
    }
}
