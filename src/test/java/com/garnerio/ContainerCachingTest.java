/*
 * Tests how opening containers fills the client caches. Blocks are keyed by position in
 * ContainerCache, entities by UUID in EntityContainerCache, and furnace and crafter data go to
 * FurnaceCache and CrafterCache. A menu whose size does not fit its target is refused, and the
 * clicked target is dropped. Slot and data packets only patch entries that already exist. Closing
 * a menu copies its contents back. Menus opened over another menu, right after a close, or long
 * after the click are not cached. Block entity data packets with an items list are cached as well,
 * except for bookshelves. Each test starts with join(false).
 */
package com.garnerio;

import static com.garnerio.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.data.*;
import com.garnerio.events.WorldTooltipRenderer.ContainerType;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.vehicle.minecart.MinecartChest;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.EntityHitResult;

import org.junit.jupiter.api.Test;

class ContainerCachingTest {
    /**
     * One position shared by the tests; each test joins again before reusing it.
     */
    private static final BlockPos POS = new BlockPos(2, 64, 4);

    @Test
    void chestsSingleAndDoubleAreCachedAndAMisfittingContentPacketIsRefused() {
        join(false);
        BlockPos west = POS.relative(Direction.WEST);
        // The barrel is cached first, so the chest's check below can show whether its list spread
        // to the neighbour.
        BaseContainerBlockEntity barrel = place(west, Blocks.BARREL.defaultBlockState());
        barrel.setItem(0, new ItemStack(Items.SAND, 3));
        open(west, barrel);
        close();
        BaseContainerBlockEntity chest = place(POS, Blocks.CHEST.defaultBlockState());
        chest.setItem(4, new ItemStack(Items.IRON_INGOT, 5));
        open(POS, chest);
        assertEquals(5, ContainerCache.get(POS).get(4).getCount());
        // the single chest's list stays at its own position: the barrel beside it keeps its sand
        assertEquals(Items.SAND, ContainerCache.get(west).get(0).getItem());
        close();

        // a double chest: LEFT half at A, its partner RIGHT half east of it (facing north)
        BlockPos a = new BlockPos(6, 64, 4), b = a.relative(Direction.EAST);
        place(a, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
        place(b, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT));
        // A six-row menu opened from the LEFT half covers both halves.
        open(a, provider("Large Chest", (id, inv) -> ChestMenu.sixRows(id, inv)));
        // Both halves map to the same list object, not to two copies.
        assertSame(ContainerCache.get(a), ContainerCache.get(b));
        close();

        // 90 stacks (54 + 36) for a single chest: the click target is dropped, nothing cached
        BlockPos single = new BlockPos(10, 64, 4);
        place(single, Blocks.CHEST.defaultBlockState());
        // The six-row menu gives 90 stacks against the 27 + 36 a single chest would give.
        open(single, provider("Plugin", (id, inv) -> ChestMenu.sixRows(id, inv)));
        assertFalse(ContainerCache.has(single));
        // The refusal also forgets the clicked block, so a later menu cannot be matched to it.
        assertNull(DataStore.lastClickedBlock);
    }

    @Test
    void otherContainersByTheirSizeWithSlotDataAndClosePackets() {
        join(false);
        BaseContainerBlockEntity hopper = place(POS, Blocks.HOPPER.defaultBlockState());
        open(POS, hopper);
        // The hopper's entry has its 5 slots.
        assertEquals(5, ContainerCache.get(POS).size());
        // a slot packet patches an entry but never creates one
        int id = MC.player.containerMenu.containerId;
        // The packet's arguments are container id, state id, slot and stack; slot 0 is patched.
        serverPlayer.connection.send(new ClientboundContainerSetSlotPacket(id, 1, 0, new ItemStack(Items.CLAY_BALL)));
        assertEquals(Items.CLAY_BALL, ContainerCache.get(POS).get(0).getItem());
        ContainerCache.clear();
        serverPlayer.connection.send(new ClientboundContainerSetSlotPacket(id, 2, 0, new ItemStack(Items.CLAY_BALL)));
        // After the clear, the same kind of packet leaves no entry behind.
        assertFalse(ContainerCache.has(POS));
        close();
    }

    @Test
    void furnaceAndCrafterDataArriveAndCloseCopiesTheMenuBack() {
        join(false);
        Block[] furnaces = {Blocks.FURNACE, Blocks.SMOKER, Blocks.BLAST_FURNACE};
        ContainerType[] types = {ContainerType.FURNACE, ContainerType.SMOKER, ContainerType.BLAST_FURNACE};
        for (int i = 0; i < 3; i++) {
            BlockPos pos = new BlockPos(i * 2, 64, 8);
            BaseContainerBlockEntity furnace = place(pos, furnaces[i].defaultBlockState());
            CompoundTag tag = new CompoundTag();
            tag.putInt("lit_time_remaining", 100);
            tag.putInt("cooking_time_spent", 50);
            // Sets the burn time left to 100 and the cooking time to 50 through saved data, as a
            // loaded furnace would have them.
            furnace.loadWithComponents(tag, server.registryAccess());
            open(pos, furnace);
            assertEquals(types[i], FurnaceCache.get(pos).type);
            // The cache is cleared before the close, so the entry asserted next must come from the
            // close itself.
            FurnaceCache.clear();
            close();
            // 100 and 50 end up at indices 0 and 2; the two values the tag does not set stay 0.
            assertArrayEquals(new int[] {100, 0, 50, 0}, FurnaceCache.get(pos).data, "stored at close");
        }

        BlockPos pos = new BlockPos(0, 64, 10);
        CrafterBlockEntity crafter = place(pos, Blocks.CRAFTER.defaultBlockState());
        crafter.setItem(0, new ItemStack(Items.OAK_PLANKS, 1));
        open(pos, crafter);
        assertEquals(10, ContainerCache.get(pos).size(), "a crafter is checked against 10 slots");
        // the server disables grid slot 4
        int id = MC.player.containerMenu.containerId;
        // The data packet sets property 4 to 1, which marks grid slot 4 as disabled.
        serverPlayer.connection.send(new ClientboundContainerSetDataPacket(id, 4, 1));
        assertEquals(1, CrafterCache.get(pos)[4]);
        // the player moves the planks from grid slot 0 to 2, then closes
        MC.gameMode.handleContainerInput(id, 0, 0, ContainerInput.PICKUP, MC.player);
        MC.gameMode.handleContainerInput(id, 2, 0, ContainerInput.PICKUP, MC.player);
        // Clearing before the close shows that the close rebuilds both caches from the menu: the
        // planks now sit at 2, and slot 4 is still disabled.
        CrafterCache.clear();
        close();
        assertEquals(Items.OAK_PLANKS, ContainerCache.get(pos).get(2).getItem());
        assertArrayEquals(new int[] {0, 0, 0, 0, 1, 0, 0, 0, 0}, CrafterCache.get(pos));
    }

    @Test
    void menusOverMenusRecentClosesAndStaleClicksAreNotCached() {
        join(false);
        BaseContainerBlockEntity chest = place(POS, Blocks.CHEST.defaultBlockState());
        chest.setItem(0, new ItemStack(Items.STONE, 7));
        open(POS, chest);
        // a screen the server opens over the open menu is a dummy: the chest keeps its stone
        serverPlayer.openMenu(provider("Sub menu", (id, inv) -> ChestMenu.threeRows(id, inv)));
        assertEquals(Items.STONE, ContainerCache.get(POS).get(0).getItem());
        close();
        ContainerCache.clear();
        // the close ends the dummy: a chested donkey's own screen after it is cached
        Donkey donkey = spawn(Donkey::new, d -> d.setChest(true), 0, 0, 0);
        interact(donkey);
        // The donkey's screen is opened from the server side, after the client has interacted with
        // it.
        donkey.openCustomInventoryScreen(serverPlayer);
        assertTrue(EntityContainerCache.has(donkey.getUUID()));
        close();

        // a screen within 3 s of a close that came after the click
        long now = System.currentTimeMillis();
        // The click happened 1000 ms ago and the close 500 ms ago, so the close came after the
        // click and lies within 3 s.
        click(POS, Direction.NORTH);
        DataStore.lastClickedTime = now - 1000;
        DataStore.lastContainerCloseTime = now - 500;
        serverPlayer.openMenu(chest);
        assertFalse(ContainerCache.has(POS));
        close();

        // a click older than 1.5 s is stale
        click(POS, Direction.NORTH);
        // 1600 ms is past the 1.5 s limit; a close time of 0 takes the close rule out of play, so
        // only the age of the click counts.
        DataStore.lastClickedTime = now - 1600;
        DataStore.lastContainerCloseTime = 0;
        serverPlayer.openMenu(chest);
        assertFalse(ContainerCache.has(POS));
        close();
    }

    @Test
    void blockEntityDataWithAnItemsListIsCachedExceptForBookshelves() {
        join(false);
        place(POS, Blocks.HOPPER.defaultBlockState());
        // 256 slots, so the last index is written as a Slot byte that lies outside the hopper's
        // range.
        NonNullList<ItemStack> items = NonNullList.withSize(256, ItemStack.EMPTY);
        items.set(4, new ItemStack(Items.BRICK, 6));
        items.set(255, new ItemStack(Items.STONE)); // Slot byte -1, past the hopper's 5
        // saveAllItems writes only non-empty stacks, each with its Slot byte.
        CompoundTag tag = ContainerHelper.saveAllItems(new CompoundTag(), items, server.registryAccess());
        // The packet goes to the client as if the server had pushed the hopper's data.
        serverPlayer.connection.send(new ClientboundBlockEntityDataPacket(POS, BlockEntityType.HOPPER, tag));
        assertEquals(Items.BRICK, ContainerCache.get(POS).get(4).getItem());
        // serialize moves the cache into DataStore as tags, EndTag where a slot is empty
        ContainerCache.serialize(server.registryAccess());
        // After serialize, the entry lives only in DataStore and is gone from ContainerCache.
        assertFalse(ContainerCache.has(POS));
        assertSame(EndTag.INSTANCE, DataStore.serializedContainerCache.get(POS).get(0));
        assertNotSame(EndTag.INSTANCE, DataStore.serializedContainerCache.get(POS).get(4));

        BlockPos shelf = POS.relative(Direction.EAST);
        ChiseledBookShelfBlockEntity bookshelf = place(shelf, Blocks.CHISELED_BOOKSHELF.defaultBlockState());
        // Changing the shelf makes the server send its update, which must not create a
        // ContainerCache entry.
        bookshelf.setItem(1, new ItemStack(Items.BOOK)); // the server pushes its update packet
        assertFalse(ContainerCache.has(shelf));
    }

    /** The player interacts with the client's copy of the entity; returns that copy. */
    static Entity interact(Entity server) {
        // Looked up by network id, because the server and client hold separate entity objects.
        Entity client = MC.level.getEntity(server.getId());
        MC.gameMode.interact(MC.player, client, new EntityHitResult(client), InteractionHand.MAIN_HAND);
        return client;
    }

    @Test
    void entityContainersByUuidWithTheirSizeRules() {
        join(false);
        // a Container entity must match its size
        MinecartChest cart = spawn(MinecartChest::new);
        interact(cart);
        // A six-row menu does not match the 27 slots of a chest minecart, so nothing is stored for
        // it.
        serverPlayer.openMenu(provider("Plugin", (id, inv) -> ChestMenu.sixRows(id, inv)));
        assertFalse(EntityContainerCache.has(cart.getUUID()));
        close();

        // a chested donkey: 2 + 15 slots through its own screen
        Donkey donkey = spawn(Donkey::new, d -> d.setChest(true), 0, 0, 0);
        interact(donkey);
        donkey.openCustomInventoryScreen(serverPlayer);
        // Keyed by the donkey's UUID: 2 slots plus 15 chest slots.
        assertEquals(17, EntityContainerCache.get(donkey.getUUID()).size());
        close();
        EntityContainerCache.clear();

        // a chest screen while the donkey is the target is refused and drops the target, unless ridden
        for (boolean ride : new boolean[] {false, true}) {
            // The client-side copy is what the player rides in the second round.
            Entity target = interact(donkey);
            if (ride) MC.player.startRiding(target);
            serverPlayer.openMenu(provider("Chest", (id, inv) -> ChestMenu.threeRows(id, inv)));
            assertFalse(EntityContainerCache.has(donkey.getUUID()));
            // The refusal drops the clicked entity only when the player is not riding it; while
            // riding, its UUID is kept.
            assertEquals(ride ? donkey.getUUID() : null, DataStore.lastClickedEntityUUID);
            // Stops riding so that the next round starts on foot.
            MC.player.stopRiding();
            close();
        }
    }
}
