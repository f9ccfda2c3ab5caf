/*
 * Tests that the block and entity container caches are written to a per-server file when the
 * client leaves, and read back when it joins that server again. The second test covers a file that
 * cannot be read and a disconnect with no server id. SERVER_FILE is the path used for the
 * multiplayer test server's cache under the game directory.
 */
package com.garnerio;

import static com.garnerio.TestGame.*;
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
    private static final BlockPos CHEST = new BlockPos(90, 70, 90);
    private static final File SERVER_FILE = new File(MC.gameDirectory, "config/garnerio/cache_server_test.server.dat");

    @Test
    void cachesAreSavedPerServerOnDisconnectAndComeBackOnJoin() throws Exception {
        join(false);
        BaseContainerBlockEntity chest = place(CHEST, Blocks.CHEST.defaultBlockState());
        chest.setItem(5, new ItemStack(Items.IRON_INGOT, 7));
        open(CHEST, chest);
        close();
        MinecartChest cart = spawn(MinecartChest::new);
        cart.setItem(3, new ItemStack(Items.RAW_GOLD, 9));
        ContainerCachingTest.interact(cart);
        serverPlayer.openMenu(cart);
        close();

        join(true); // leaving writes this server's file; the singleplayer world has its own
        assertFalse(ContainerCache.has(CHEST));

        join(false);
        // Rejoining the multiplayer server brings back both the block cache and the entity cache.
        assertEquals(7, ContainerCache.get(CHEST).get(5).getCount());
        assertEquals(9, EntityContainerCache.get(cart.getUUID()).get(3).getCount());
    }

    @Test
    void aCorruptFileIsReportedAndSkippedAndNothingIsWrittenWithoutAServerId() throws Exception {
        join(true);
        SERVER_FILE.getParentFile().mkdirs();
        Files.writeString(SERVER_FILE.toPath(), "not a cache file");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // Standard error is captured for the join only and restored right after, so the
        // load-failure message can be checked.
        System.setErr(new PrintStream(err, true));
        join(false);
        System.setErr(stderr);
        assertTrue(err.toString().contains("Failed to load Garnerio cache"), err.toString());
        // After the failed load the block cache is empty.
        assertTrue(ContainerCache.getCacheMap().isEmpty());

        // a connection lost before its level arrived: no server id, so no file
        MC.disconnect();
        // An entry is added after disconnecting, so the event has something it could write.
        ContainerCache.put(CHEST, NonNullList.withSize(27, ItemStack.EMPTY));
        String[] before = SERVER_FILE.getParentFile().list();
        // Firing the event directly with a null handler must leave the directory listing unchanged
        // and clear the cache.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, MC);
        assertArrayEquals(before, SERVER_FILE.getParentFile().list());
        assertFalse(ContainerCache.has(CHEST));
    }
}
