/*
 * Drives a test game through opening an ender chest and checks that DataStore's ender-chest list
 * follows what the client sees. openEnderChest places the block, fills the server player's own
 * ender-chest container and opens a three-row chest menu over it, so the client gets a real
 * container screen. The test then clicks, receives a server slot update and closes, reading
 * DataStore after each step. The second join shows that the list is kept per server: the
 * multiplayer list is left as it was after joining singleplayer.
 */
package com.garnerio;

import static com.garnerio.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.data.DataStore;

import net.minecraft.core.*;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class EnderChestCaptureTest {
    private static final BlockPos POS = new BlockPos(1, 64, 3);

    /** The player clicks an ender chest holding that stack in slot 0 and the server opens it under that title. */
    static void openEnderChest(ItemStack first, String title) {
        place(POS, Blocks.ENDER_CHEST.defaultBlockState());
        PlayerEnderChestContainer items = serverPlayer.getEnderChestInventory();
        items.setItem(0, first);
        // The menu wraps the player's own ender-chest container, so menu slot 0 is the stack set
        // just above. The title comes from the provider, so a later call can open it under a name
        // other than "Ender Chest".
        open(POS, provider(title, (id, inv) -> ChestMenu.threeRows(id, inv, items)));
    }

    @Test
    void contentClicksAndCloseStoreTheEnderChestPerServer() {
        join(false);
        openEnderChest(new ItemStack(Items.GOLD_INGOT, 8), "Ender Chest");
        assertEquals(8, DataStore.getEnderChestInventory().get(0).getCount());

        // the player moves the gold from slot 0 to slot 5
        int id = MC.player.containerMenu.containerId;
        // Two PICKUP clicks with button 0: the first lifts the 8 gold from slot 0 onto the cursor,
        // the second puts it down in slot 5, so slot 5 should then hold 8.
        MC.gameMode.handleContainerInput(id, 0, 0, ContainerInput.PICKUP, MC.player);
        MC.gameMode.handleContainerInput(id, 5, 0, ContainerInput.PICKUP, MC.player);
        NonNullList<ItemStack> stored = DataStore.getEnderChestInventory();
        assertEquals(8, stored.get(5).getCount());
        // The stored stack must be a separate object from the slot's stack, or later changes to
        // the open menu would alter the stored list.
        assertNotSame(MC.player.containerMenu.getSlot(5).getItem(), stored.get(5), "a copy");

        // a slot the server changes is stored when the screen closes
        serverPlayer.connection.send(new ClientboundContainerSetSlotPacket(id, 3, 7, new ItemStack(Items.COAL, 3)));
        // Slot 7 changes only through the server packet, so the coal can reach the list only
        // through the capture when the screen closes.
        close();
        NonNullList<ItemStack> first = DataStore.getEnderChestInventory();
        assertEquals(Items.COAL, first.get(7).getItem());

        // another server (singleplayer) has its own; the first one's list is left alone
        join(true);
        // under another title the clicked block tells the ender chest, at the close too
        openEnderChest(new ItemStack(Items.BRICK, 2), "Personal Vault");
        // The singleplayer server gets a new list object rather than reusing the first server's.
        assertNotSame(first, DataStore.getEnderChestInventory());
        assertEquals(Items.COAL, first.get(7).getItem());
        serverPlayer.connection.send(new ClientboundContainerSetSlotPacket(MC.player.containerMenu.containerId, 3, 9, new ItemStack(Items.COAL)));
        close();
        assertEquals(Items.COAL, DataStore.getEnderChestInventory().get(9).getItem());
    }
}
