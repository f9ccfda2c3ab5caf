package com.garnerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnerio.config.GarnerioConfig.WorldDisplayMode;
import com.garnerio.data.ContainerCache;
import com.garnerio.data.DataStore;
import com.garnerio.tooltips.ClientChestTooltip;
import com.garnerio.tooltips.ShulkerColors;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor.Element;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.entity.vehicle.boat.ChestBoat;
import net.minecraft.world.entity.vehicle.minecart.MinecartChest;
import net.minecraft.world.entity.vehicle.minecart.MinecartHopper;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static com.garnerio.events.WorldTooltipRenderer.ContainerType.*;

class WorldTooltipTest {
    private static final String ALT = "key.keyboard.left.alt", CTRL = "key.keyboard.left.control";

    @AfterEach
    void restoreConfig() {
        Garnerio.CONFIG.worldShulkerTooltipMode.set(WorldDisplayMode.ON);
        Garnerio.CONFIG.showRedstoneComponents.set(false);
        Garnerio.CONFIG.worldDisplayDistance.set(64);
        TestGame.MC.gameRenderer.mainCamera().setFov(70);
        for (int key = 0; key < 512; key++) InputConstants.release(key);
    }

    /** Joins, sets the mode, and waits out the renderer's 500 ms scan interval so the next frame scans afresh. */
    private static void start(boolean singleplayer, WorldDisplayMode mode, boolean redstone) {
        TestGame.join(singleplayer);
        Garnerio.CONFIG.worldShulkerTooltipMode.set(mode);
        Garnerio.CONFIG.showRedstoneComponents.set(redstone);
        TestGame.MC.player.setYRot(0);
        TestGame.MC.player.setXRot(0);
    }

    private static void waitForScan() {
        try { Thread.sleep(520); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /** Renders n frames as the game does and returns what the last one drew. */
    private static List<Element> frames(int n) {
        List<Element> drawn = null;
        for (int i = 0; i < n; i++) drawn = TestGame.MC.gameRenderer.render(DeltaTracker.of(1f), true).elements();
        return drawn;
    }

    private static List<Element> scanFrames(int n) {
        waitForScan();
        return frames(n);
    }

    private static void key(String name, boolean down) {
        int code = InputConstants.getKey(name).getValue();
        if (down) InputConstants.press(code); else InputConstants.release(code);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Container> T put(BlockPos pos, Block block, Item item, int count) {
        T c = (T) TestGame.place(pos, block.defaultBlockState());
        if (item != null) c.setItem(0, new ItemStack(item, count));
        return c;
    }

    /** Adds the entity to the server's level and its copy (same id and UUID) to the client's. */
    private static <T extends Entity> T spawn(Function<Level, T> make, Consumer<T> setup, double x, double y, double z) {
        T s = make.apply(TestGame.server.overworld()), c = make.apply(TestGame.MC.level);
        c.setId(s.getId());
        c.setUUID(s.getUUID());
        for (T e : List.of(s, c)) {
            setup.accept(e);
            e.setPos(x, y, z);
            e.level().addFreshEntity(e);
        }
        return s;
    }

    private static Element item(List<Element> drawn, Item item) {
        String id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item).toString();
        return drawn.stream().filter(e -> e.kind().equals("item") && e.id().equals(id)).findFirst().orElse(null);
    }

    private static long count(List<Element> drawn, String kind) {
        return drawn.stream().filter(e -> e.kind().equals(kind)).count();
    }

    private static boolean hasText(List<Element> drawn, String text) {
        return drawn.stream().anyMatch(e -> e.kind().equals("text") && e.text().contains(text));
    }

    /** Colours of the fills and sprites drawn before the item that lie under its centre: its tooltip's panel. */
    private static Set<Integer> under(List<Element> drawn, Item item) {
        Element it = item(drawn, item);
        assertNotNull(it, item + " drawn");
        float cx = (it.x() + it.x2()) / 2, cy = (it.y() + it.y2()) / 2;
        Set<Integer> colours = new HashSet<>();
        for (Element e : drawn.subList(0, drawn.indexOf(it)))
            if ((e.kind().equals("fill") || e.kind().equals("sprite")) && e.x() <= cx && cx <= e.x2() && e.y() <= cy && cy <= e.y2())
                colours.add(e.color());
        return colours;
    }

    private static int inner(com.garnerio.events.WorldTooltipRenderer.ContainerType type) {
        return ClientChestTooltip.getTheme(type)[1];
    }

    @Test
    void aFrameWithTheShowKeyHeldDrawsAChestsItemsInItsPanelWithAnArrow() {
        start(true, WorldDisplayMode.ON, false);
        BlockPos pos = new BlockPos(0, 64, 5);
        put(pos, Blocks.CHEST, Items.IRON_INGOT, 5);
        key(ALT, true);

        List<Element> drawn = scanFrames(1);
        Element ingot = item(drawn, Items.IRON_INGOT);
        assertNotNull(ingot);
        assertEquals(5, ingot.count());
        assertTrue(under(drawn, Items.IRON_INGOT).contains(inner(CHEST)));
        // The arrow (last fills, in the chest's slot colour) points down at the chest, below the panel.
        Element tip = drawn.get(drawn.size() - 1);
        assertEquals(ClientChestTooltip.getTheme(CHEST)[5], tip.color());
        Vec3 anchor = TestGame.MC.gameRenderer.projectPointToScreen(new Vec3(0.5, 64.95, 5.5));
        assertEquals((anchor.x + 1) / 2 * 427, tip.x(), 2.0);
        assertTrue(tip.y() > ingot.y2());
        // Singleplayer reads the server's chest and writes it back to the cache.
        assertEquals(Items.IRON_INGOT, ContainerCache.get(pos).get(0).getItem());
    }

    @Test
    void modesAndTheShowKeyDecideWhatIsDrawn() {
        start(true, WorldDisplayMode.OFF, false);
        put(new BlockPos(0, 64, 6), Blocks.SHULKER_BOX, Items.GLASS, 1);
        put(new BlockPos(3, 64, 6), Blocks.CHEST, Items.BRICK, 1);
        put(new BlockPos(9, 64, 6), Blocks.BARREL, Items.CLAY, 1);
        put(new BlockPos(0, 64, -5), Blocks.BARREL, Items.STICK, 1);
        put(new BlockPos(-2, 64, 2), Blocks.CHEST, Items.COD, 1);
        key(ALT, true);
        assertTrue(scanFrames(1).isEmpty(), "OFF draws nothing");

        Garnerio.CONFIG.worldShulkerTooltipMode.set(WorldDisplayMode.ON);
        key(ALT, false);
        List<Element> drawn = scanFrames(1);
        assertNotNull(item(drawn, Items.GLASS), "ON: shulker boxes without the key");
        assertNull(item(drawn, Items.BRICK));
        key(ALT, true);
        assertNotNull(item(scanFrames(1), Items.BRICK), "ON: other containers while the key is held");

        Garnerio.CONFIG.worldShulkerTooltipMode.set(WorldDisplayMode.NEAR_CURSOR);
        drawn = scanFrames(1);
        assertNotNull(item(drawn, Items.GLASS));
        assertNotNull(item(drawn, Items.BRICK), "3 blocks beside the look ray");
        assertNull(item(drawn, Items.CLAY), "9 blocks beside the look ray");
        assertNull(item(drawn, Items.STICK), "behind the player");
        key(ALT, false);
        assertTrue(frames(1).isEmpty(), "releasing the key clears the tooltips");
        key(ALT, true);
        assertNotNull(item(frames(1), Items.BRICK), "pressing it again rebuilds at once");

        Garnerio.CONFIG.worldShulkerTooltipMode.set(WorldDisplayMode.FOCUSED);
        TestGame.MC.player.setYRot(45f); // looking at the chest at -2, 64, 2
        TestGame.MC.player.setXRot(21.6f);
        drawn = scanFrames(1);
        assertNotNull(item(drawn, Items.COD));
        assertNull(item(drawn, Items.GLASS));
        assertNull(item(drawn, Items.BRICK));
        TestGame.MC.player.setYRot(0);
        TestGame.MC.player.setXRot(10f);
        Donkey donkey = spawn(Donkey::new, d -> d.setChest(true), 0.5, 64, 2.5);
        ((com.garnerio.mixin.AbstractHorseAccessor) donkey).getInventory().setItem(0, new ItemStack(Items.SAND));
        drawn = scanFrames(1);
        assertNotNull(item(drawn, Items.SAND), "the entity under the crosshair");
        assertNull(item(drawn, Items.GLASS));
    }

    @Test
    void eachKindIsDrawnWithItsRendererAndTint() {
        start(true, WorldDisplayMode.ON, true);
        BlockPos left = new BlockPos(-9, 64, 9);
        TestGame.place(left, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
        TestGame.place(left.relative(Direction.EAST), Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT));
        ((Container) TestGame.server.overworld().getBlockEntity(left)).setItem(0, new ItemStack(Items.COAL));
        ((Container) TestGame.server.overworld().getBlockEntity(left.relative(Direction.EAST))).setItem(0, new ItemStack(Items.CHARCOAL));
        put(new BlockPos(-6, 64, 9), Blocks.TRAPPED_CHEST, Items.BRICK, 1);
        put(new BlockPos(-4, 64, 9), Blocks.WAXED_OXIDIZED_COPPER_CHEST, Items.IRON_INGOT, 1);
        put(new BlockPos(-2, 64, 9), Blocks.WAXED_COPPER_CHEST, Items.GOLD_INGOT, 1);
        put(new BlockPos(0, 64, 9), Blocks.WAXED_WEATHERED_COPPER_CHEST, Items.COPPER_INGOT, 1);
        put(new BlockPos(2, 64, 9), Blocks.BARREL, Items.CLAY, 1);
        put(new BlockPos(4, 64, 9), Blocks.RED_SHULKER_BOX, Items.GLASS, 1);
        put(new BlockPos(6, 64, 9), Blocks.FURNACE, Items.IRON_ORE, 1);
        put(new BlockPos(8, 64, 9), Blocks.SMOKER, Items.BEEF, 1);
        put(new BlockPos(-8, 67, 9), Blocks.BLAST_FURNACE, Items.GOLD_ORE, 1);
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.set(DataComponents.STORED_ENCHANTMENTS, new ItemEnchantments(Map.of(Identifier.withDefaultNamespace("sharpness"), 5)));
        ((Container) TestGame.place(new BlockPos(-6, 67, 9), Blocks.CHISELED_BOOKSHELF.defaultBlockState())).setItem(0, book);
        put(new BlockPos(-4, 67, 9), Blocks.DISPENSER, Items.BAMBOO, 1);
        put(new BlockPos(-2, 67, 9), Blocks.DROPPER, Items.KELP, 1);
        put(new BlockPos(0, 67, 9), Blocks.HOPPER, Items.NETHERRACK, 1);
        CrafterBlockEntity crafter = put(new BlockPos(2, 67, 9), Blocks.CRAFTER, null, 0);
        crafter.setItem(4, new ItemStack(Items.OAK_LOG));
        crafter.setSlotState(0, false);
        TestGame.place(new BlockPos(4, 67, 9), Blocks.ENDER_CHEST.defaultBlockState());
        spawn(MinecartChest::new, m -> m.setItem(0, new ItemStack(Items.COD)), -4.5, 62, 7);
        spawn(ChestBoat::new, b -> b.setItem(0, new ItemStack(Items.SALMON)), -1.5, 62, 7);
        spawn(MinecartHopper::new, m -> m.setItem(0, new ItemStack(Items.MUTTON)), 1.5, 62, 7);
        Donkey donkey = spawn(Donkey::new, d -> d.setChest(true), 4.5, 61, 7);
        ((com.garnerio.mixin.AbstractHorseAccessor) donkey).getInventory().setItem(14, new ItemStack(Items.POTATO));
        Llama llama = spawn(Llama::new, l -> l.setChest(true), 7.5, 61, 7);
        ((com.garnerio.mixin.AbstractHorseAccessor) llama).getInventory().setItem(8, new ItemStack(Items.RABBIT));
        DataStore.setEnderChestInventory(null); // the server's answer to the join handshake is forgotten
        key(ALT, true);

        List<Element> drawn = scanFrames(40);
        assertTrue(under(drawn, Items.COAL).contains(inner(CHEST)));
        assertEquals(1, drawn.stream().filter(e -> e.kind().equals("item") && e.id().equals("minecraft:charcoal")).count(), "double chest once");
        assertTrue(under(drawn, Items.CHARCOAL).contains(inner(CHEST)));
        assertTrue(under(drawn, Items.BRICK).contains(inner(CHEST)));
        assertTrue(drawn.stream().anyMatch(e -> e.color() == 0xFFFF6060), "trapped chest's red latch stripe");
        assertTrue(under(drawn, Items.IRON_INGOT).contains(inner(OXIDIZED_COPPER_CHEST)));
        assertTrue(under(drawn, Items.GOLD_INGOT).contains(inner(COPPER_CHEST)));
        assertTrue(under(drawn, Items.COPPER_INGOT).contains(inner(WEATHERED_COPPER_CHEST)));
        assertTrue(under(drawn, Items.CLAY).contains(0xFF835B35), "barrel planks");
        assertTrue(under(drawn, Items.GLASS).contains(ShulkerColors.dyeToArgb(DyeColor.RED)), "shulker sprite tinted red");
        assertTrue(under(drawn, Items.IRON_ORE).contains(0xFF6B6D6F), "furnace");
        assertTrue(under(drawn, Items.BEEF).contains(0xFF5B4A3A), "smoker");
        assertTrue(under(drawn, Items.GOLD_ORE).contains(0xFF4A4D4F), "blast furnace");
        assertTrue(hasText(drawn, "Sharpness V"), "bookshelf shows the enchantment");
        assertTrue(under(drawn, Items.BAMBOO).contains(inner(DISPENSER)));
        assertTrue(under(drawn, Items.KELP).contains(inner(DROPPER)));
        assertTrue(under(drawn, Items.NETHERRACK).contains(inner(HOPPER)));
        assertTrue(under(drawn, Items.OAK_LOG).contains(inner(CRAFTER)));
        assertEquals(4, item(drawn, Items.OAK_PLANKS).count(), "crafter result from the server's recipes");
        float slot = (item(drawn, Items.OAK_LOG).x2() - item(drawn, Items.OAK_LOG).x()) * 18 / 16;
        assertEquals(1, drawn.stream().filter(e -> e.color() == inner(CRAFTER) && Math.abs(e.x2() - e.x() - slot) < 0.01
                && Math.abs(e.y2() - e.y() - slot) < 0.01).count(), "one disabled crafter slot, filled flush");
        assertTrue(hasText(drawn, "Open to load"), "ender chest before its contents are known");
        assertTrue(under(drawn, Items.COD).contains(inner(CHEST)));
        assertTrue(under(drawn, Items.SALMON).contains(inner(CHEST)));
        assertTrue(under(drawn, Items.MUTTON).contains(inner(MINECART_HOPPER)));
        assertTrue(under(drawn, Items.POTATO).contains(inner(CHEST)));
        assertTrue(under(drawn, Items.RABBIT).contains(inner(CHEST)));

        NonNullList<ItemStack> ender = NonNullList.withSize(27, ItemStack.EMPTY);
        ender.set(0, new ItemStack(Items.DEEPSLATE));
        DataStore.setEnderChestInventory(ender);
        Garnerio.CONFIG.showRedstoneComponents.set(false);
        drawn = scanFrames(2);
        assertTrue(under(drawn, Items.DEEPSLATE).contains(inner(ENDER_CHEST)));
        for (Item redstone : new Item[] {Items.BAMBOO, Items.KELP, Items.NETHERRACK, Items.OAK_LOG, Items.MUTTON})
            assertNull(item(drawn, redstone), redstone + " needs showRedstoneComponents");
        assertNotNull(item(drawn, Items.COD));
    }

    @Test
    void multiplayerDrawsFromTheCachesAndSaysWhatIsUnknown() {
        start(false, WorldDisplayMode.ON, false);
        put(new BlockPos(-3, 64, 6), Blocks.CHEST, null, 0);
        BlockPos opened = new BlockPos(0, 64, 6), filled = new BlockPos(3, 64, 6);
        for (BlockPos pos : new BlockPos[] {opened, filled}) {
            Container chest = put(pos, Blocks.CHEST, pos == filled ? Items.IRON_INGOT : null, 7);
            TestGame.click(pos, Direction.NORTH);
            TestGame.serverPlayer.openMenu((net.minecraft.world.MenuProvider) chest);
            TestGame.MC.player.clientSideCloseContainer();
            TestGame.serverPlayer.closeContainer();
        }
        spawn(MinecartChest::new, m -> { }, 6.5, 64, 6.5);
        key(ALT, true);

        List<Element> drawn = scanFrames(1);
        assertEquals(2, drawn.stream().filter(e -> "Open to load".equals(e.text())).count(), "the unopened chest and minecart");
        assertEquals(1, drawn.stream().filter(e -> "Empty".equals(e.text())).count(), "the chest opened empty");
        assertEquals(7, item(drawn, Items.IRON_INGOT).count(), "contents from the cache");
    }

    @Test
    void wallsDistanceFovOverlapCompactAndTheLimitShapeTheTooltips() {
        start(true, WorldDisplayMode.ON, true);
        for (int y = 63; y <= 67; y++) {
            for (int z = -1; z <= 3; z++) TestGame.place(new BlockPos(-1, y, z), Blocks.STONE.defaultBlockState());
            for (int x = -1; x <= 0; x++) TestGame.place(new BlockPos(x, y, 4), Blocks.STONE.defaultBlockState());
        }
        put(new BlockPos(0, 64, 7), Blocks.CHEST, Items.COAL, 1);        // 6.6 away, behind the wall
        put(new BlockPos(-2, 64, 1), Blocks.CHEST, Items.CHARCOAL, 1);   // 2.5 away, behind the wall
        put(new BlockPos(0, 64, 1), Blocks.CHEST, Items.OAK_LOG, 1);     // 1.5 away
        put(new BlockPos(4, 64, 7), Blocks.CHEST, Items.IRON_INGOT, 1);  // 8.1 away
        put(new BlockPos(6, 64, 22), Blocks.CHEST, Items.GOLD_INGOT, 1); // 22.7 away
        Container chest = put(new BlockPos(8, 64, 9), Blocks.CHEST, Items.STICK, 10);
        chest.setItem(5, new ItemStack(Items.STICK, 10));
        chest.setItem(9, new ItemStack(Items.STICK, 10));
        CrafterBlockEntity crafter = put(new BlockPos(10, 64, 11), Blocks.CRAFTER, Items.BAMBOO, 1);
        crafter.setItem(1, new ItemStack(Items.BAMBOO));
        key(ALT, true);

        List<Element> drawn = scanFrames(1);
        assertNull(item(drawn, Items.COAL), "hidden behind the wall");
        assertNotNull(item(drawn, Items.CHARCOAL), "within 3 blocks a wall does not hide");
        assertEquals(16 * 2.0f * 0.7f, width(drawn, Items.OAK_LOG), 0.01, "scale clamped at 2.0");
        assertEquals(16 * 3.5f / distance(4, 64, 7) * 0.7f, width(drawn, Items.IRON_INGOT), 0.01);
        assertEquals(16 * 0.3f * 0.7f, width(drawn, Items.GOLD_INGOT), 0.01, "scale clamped at 0.3");
        assertEquals(3, drawn.stream().filter(e -> e.kind().equals("item") && e.id().equals("minecraft:stick")).count());
        key(CTRL, true);
        drawn = frames(1);
        List<Element> sticks = drawn.stream().filter(e -> e.kind().equals("item") && e.id().equals("minecraft:stick")).toList();
        assertEquals(1, sticks.size(), "compact merges the stacks");
        assertEquals(30, sticks.get(0).count());
        assertEquals(2, drawn.stream().filter(e -> e.kind().equals("item") && e.id().equals("minecraft:bamboo")).count(), "crafters are never compacted");
        key(CTRL, false);
        TestGame.MC.gameRenderer.mainCamera().setFov(35);
        assertEquals(2 * 16 * 3.5f / distance(4, 64, 7) * 0.7f, width(frames(60), Items.IRON_INGOT), 0.01, "FOV 35 doubles");

        // Two shulker boxes side by side: their boxes are moved apart, and each has its arrow.
        start(true, WorldDisplayMode.ON, false);
        put(new BlockPos(0, 64, 8), Blocks.SHULKER_BOX, Items.STONE, 1);
        put(new BlockPos(1, 64, 8), Blocks.SHULKER_BOX, Items.STONE, 1);
        drawn = scanFrames(30);
        List<Element> boxes = drawn.stream().filter(e -> e.kind().equals("sprite")).toList();
        assertEquals(2, boxes.size());
        Element a = boxes.get(0), b = boxes.get(1);
        assertFalse(a.x() < b.x2() && b.x() < a.x2() && a.y() < b.y2() && b.y() < a.y2(), "no overlap");
        assertEquals(2 * 12, drawn.stream().filter(e -> e.color() == 0xFF664666).count(), "12 arrow rows each, darkened tint");

        // 60 shulker boxes: the nearest 50 are drawn; then only those within worldDisplayDistance.
        start(true, WorldDisplayMode.ON, false);
        List<BlockPos> wall = new java.util.ArrayList<>();
        for (int x = -5; x <= 4; x++) for (int y = 61; y <= 66; y++) wall.add(new BlockPos(x, y, 12));
        wall.sort(java.util.Comparator.comparingDouble(p -> distance(p.getX(), p.getY(), p.getZ())));
        for (int i = 0; i < wall.size(); i++) put(wall.get(i), Blocks.SHULKER_BOX, i == 0 ? Items.GLASS : i < 50 ? Items.STONE : Items.COD, 1);
        drawn = scanFrames(1);
        assertEquals(50, count(drawn, "sprite"));
        assertNotNull(item(drawn, Items.GLASS));
        assertNull(item(drawn, Items.COD));
        Garnerio.CONFIG.worldDisplayDistance.set(13);
        assertEquals(wall.stream().filter(p -> distance(p.getX(), p.getY(), p.getZ()) <= 13).count(), count(scanFrames(1), "sprite"));
    }

    private static float width(List<Element> drawn, Item item) {
        Element e = item(drawn, item);
        assertNotNull(e, item + " drawn");
        return e.x2() - e.x();
    }

    /** From the player's eyes to the block's centre. */
    private static float distance(int x, int y, int z) {
        return (float) TestGame.MC.player.getEyePosition().distanceTo(new Vec3(x + 0.5, y + 0.5, z + 0.5));
    }
}
