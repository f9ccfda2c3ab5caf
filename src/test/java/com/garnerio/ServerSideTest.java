package com.garnerio;

import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.config.GarnerioConfig.WorldDisplayMode;
import com.garnerio.data.ContainerCache;
import com.garnerio.data.DataStore;
import com.garnerio.network.EnderChestUpdatePayload;
import com.garnerio.network.GarnerioPayloads.DummyPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.PlayPayloadHandler;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor.Element;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.Connection;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.junit.jupiter.api.Test;

class ServerSideTest {
    private static Connection client() {
        return TestGame.MC.getConnection().getConnection();
    }

    private static void handshake() {
        ClientPlayNetworking.send(new DummyPayload(DummyPayload.C2S_HANDSHAKE_ID));
    }

    /** Joins and gives the server a smelting recipe for each pair of items (input, result). */
    private static void joinWithSmelting(Item... pairs) {
        TestGame.join(false);
        for (int i = 0; i < pairs.length; i += 2) {
            Item in = pairs[i], out = pairs[i + 1];
            TestGame.server.getRecipeManager().add("smelt_" + i, new Recipe<RecipeInput>() {
                public boolean matches(RecipeInput input, Level level) { return input.getItem(0).getItem() == in; }
                public ItemStack assemble(RecipeInput input) { return new ItemStack(out); }
                public RecipeType<? extends Recipe<RecipeInput>> getType() { return AbstractFurnaceBlockEntity.SMELTING; }
            });
        }
    }

    /** Ticks the server; returns the game time of each packet the client received, once per packet. */
    private static List<Long> packetsOverTicks(int ticks) {
        List<Long> times = new ArrayList<>();
        for (int t = 0; t < ticks; t++) {
            int before = client().getReceivedPackets();
            TestGame.server.tickServer();
            for (int i = before; i < client().getReceivedPackets(); i++) times.add(TestGame.server.overworld().getGameTime());
        }
        return times;
    }

    @Test
    void theJoinHandshakeBringsThePlayersEnderChestToTheWorldTooltip() {
        TestGame.join(false);
        assertEquals(1, client().getReceivedPackets(), "the server answered the handshake sent on join");
        NonNullList<ItemStack> atJoin = DataStore.getEnderChestInventory();
        assertEquals(27, atJoin.size());
        assertTrue(atJoin.stream().allMatch(ItemStack::isEmpty));

        ItemStack gold = new ItemStack(Items.GOLD_INGOT, 5);
        TestGame.serverPlayer.getEnderChestInventory().setItem(3, gold);
        handshake();
        NonNullList<ItemStack> items = DataStore.getEnderChestInventory();
        assertEquals(27, items.size());
        assertEquals(Items.GOLD_INGOT, items.get(3).getItem());
        assertEquals(5, items.get(3).getCount());
        assertNotSame(gold, items.get(3), "the stack crossed as bytes");
        assertTrue(items.get(0).isEmpty() && items.get(26).isEmpty());

        TestGame.place(new BlockPos(0, 64, 3), Blocks.ENDER_CHEST.defaultBlockState());
        WorldDisplayMode mode = Garnerio.CONFIG.worldShulkerTooltipMode.get();
        Garnerio.CONFIG.worldShulkerTooltipMode.set(WorldDisplayMode.ON);
        try {
            TestGame.press("key.keyboard.left.alt");
            Thread.sleep(510);
            List<Element> drawn = TestGame.MC.gameRenderer.render(DeltaTracker.of(1f), true).elements();
            assertTrue(drawn.stream().anyMatch(e -> e.kind().equals("item") && "minecraft:gold_ingot".equals(e.id()) && e.count() == 5), drawn::toString);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            Garnerio.CONFIG.worldShulkerTooltipMode.set(mode);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void aClientWithoutTheEnderChestReceiverGetsNoAnswer() {
        PlayPayloadHandler<?> receiver = ClientPlayNetworking.unregisterGlobalReceiver(EnderChestUpdatePayload.TYPE.id());
        try {
            TestGame.join(false);
            TestGame.serverPlayer.getEnderChestInventory().setItem(0, new ItemStack(Items.COAL));
            handshake();
            assertEquals(0, client().getReceivedPackets());
        } finally {
            ClientPlayNetworking.registerGlobalReceiver(EnderChestUpdatePayload.TYPE, (PlayPayloadHandler<EnderChestUpdatePayload>) receiver);
        }
        handshake();
        assertEquals(1, client().getReceivedPackets());
    }

    @Test
    void aLitFurnaceSendsItsUpdateToTrackingPlayersEveryFifthTick() {
        joinWithSmelting(Items.RAW_IRON, Items.IRON_INGOT);
        BlockPos pos = new BlockPos(0, 64, 3);
        AbstractFurnaceBlockEntity furnace = TestGame.place(pos, Blocks.FURNACE.defaultBlockState());
        furnace.setItem(AbstractFurnaceBlockEntity.SLOT_INPUT, new ItemStack(Items.RAW_IRON, 3));
        furnace.setItem(AbstractFurnaceBlockEntity.SLOT_FUEL, new ItemStack(Items.COAL, 1));
        ContainerCache.clear();

        // Tick 1 lights the coal (setChanged pushes that); then every 5th tick while it burns.
        assertEquals(List.of(1L, 5L, 10L, 15L, 20L), packetsOverTicks(20));
        NonNullList<ItemStack> cached = ContainerCache.get(pos);
        assertEquals(3, cached.get(AbstractFurnaceBlockEntity.SLOT_INPUT).getCount());
        assertTrue(cached.get(AbstractFurnaceBlockEntity.SLOT_FUEL).isEmpty(), "the coal was burnt");
    }

    @Test
    void idleAndUntrackedFurnacesSendNothing() {
        joinWithSmelting(Items.RAW_IRON, Items.IRON_INGOT);
        AbstractFurnaceBlockEntity idle = TestGame.place(new BlockPos(2, 64, 3), Blocks.FURNACE.defaultBlockState());
        idle.setItem(AbstractFurnaceBlockEntity.SLOT_INPUT, new ItemStack(Items.RAW_IRON, 3));
        AbstractFurnaceBlockEntity far = TestGame.place(new BlockPos(400, 64, 3), Blocks.FURNACE.defaultBlockState());
        far.setItem(AbstractFurnaceBlockEntity.SLOT_INPUT, new ItemStack(Items.RAW_IRON, 3));
        far.setItem(AbstractFurnaceBlockEntity.SLOT_FUEL, new ItemStack(Items.COAL, 1));

        assertEquals(List.of(), packetsOverTicks(12));
        assertTrue(far.getItem(AbstractFurnaceBlockEntity.SLOT_FUEL).isEmpty(), "the far furnace burns, but nobody tracks it");
    }

    @Test
    void anUnlitFurnaceSendsWhileItsCookingProgressFallsBack() {
        joinWithSmelting(Items.RAW_IRON, Items.IRON_INGOT, Items.RAW_GOLD, Items.GOLD_INGOT);
        AbstractFurnaceBlockEntity furnace = TestGame.place(new BlockPos(0, 64, 3), Blocks.FURNACE.defaultBlockState());
        furnace.setItem(AbstractFurnaceBlockEntity.SLOT_INPUT, new ItemStack(Items.RAW_IRON, 3));
        furnace.setItem(AbstractFurnaceBlockEntity.SLOT_FUEL, new ItemStack(Items.COAL, 1));
        packetsOverTicks(150);
        // Swapped input starts over, so the coal (1600 ticks) runs out with the gold 50 ticks cooked.
        furnace.setItem(AbstractFurnaceBlockEntity.SLOT_INPUT, new ItemStack(Items.RAW_GOLD, 64));
        packetsOverTicks(1600 - 150);
        // Tick 1601 goes out (setChanged); the progress falls by 2 a tick, 0 at tick 1625.
        assertEquals(List.of(1601L, 1605L, 1610L, 1615L, 1620L), packetsOverTicks(40));
    }

    @Test
    void setChangedOnTheServerPushesFurnaceBrewingStandBookshelfAndCrafterButNotAChest() {
        TestGame.join(false);
        Block[] blocks = {Blocks.FURNACE, Blocks.BREWING_STAND, Blocks.CHISELED_BOOKSHELF, Blocks.CRAFTER, Blocks.CHEST};
        for (int i = 0; i < blocks.length; i++) {
            BlockPos pos = new BlockPos(2 * i - 4, 64, 4);
            Container onServer = TestGame.place(pos, blocks[i].defaultBlockState());
            int before = client().getReceivedPackets();
            onServer.setItem(0, new ItemStack(Items.BOOK));
            boolean pushed = blocks[i] != Blocks.CHEST;
            String name = blocks[i].toString();
            assertEquals(pushed ? 1 : 0, client().getReceivedPackets() - before, name);
            assertEquals(pushed ? Items.BOOK : Items.AIR, ((Container) TestGame.MC.level.getBlockEntity(pos)).getItem(0).getItem(), name);
        }
    }
}
