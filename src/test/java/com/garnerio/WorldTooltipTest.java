/*
 * Checks the tooltips drawn over containers in the world: which modes and keys show them, how each
 * kind of block or entity is styled, and where contents come from in singleplayer and in
 * multiplayer. It also checks how walls, distance, field of view, compacting, overlap and the
 * count limit change what is drawn. Each test joins through start, places containers with put,
 * place and spawn on both server and client, holds the show key, draws frames, then inspects the
 * drawn elements by kind, item id, colour and bounds. The config is shared static state, so
 * restore puts the mode, redstone and distance back after every test.
 */
package com.garnerio;

import static com.garnerio.TestGame.*;
import static com.garnerio.events.WorldTooltipRenderer.ContainerType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.config.GarnerioConfig.WorldDisplayMode;
import com.garnerio.data.ContainerCache;
import com.garnerio.data.DataStore;
import com.garnerio.mixin.AbstractHorseAccessor;
import com.garnerio.tooltips.ClientChestTooltip;
import com.garnerio.tooltips.ShulkerColors;

import java.util.*;
import java.util.function.*;

import net.minecraft.client.gui.GuiGraphicsExtractor.Element;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.entity.animal.equine.*;
import net.minecraft.world.entity.vehicle.minecart.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WorldTooltipTest {
    private static final String ALT = "key.keyboard.left.alt", CTRL = "key.keyboard.left.control";

    @AfterEach
    void restore() {
        // The restore joins a remote server, not singleplayer; the next test's start joins again
        // anyway.
        start(false, WorldDisplayMode.ON, false);
        Garnerio.CONFIG.worldDisplayDistance.set(64);
    }

    /** Joins with the mode and option set, all keys up, looking south with FOV 70. */
    private static void start(boolean singleplayer, WorldDisplayMode mode, boolean redstone) {
        join(singleplayer);
        Garnerio.CONFIG.worldShulkerTooltipMode.set(mode);
        Garnerio.CONFIG.showRedstoneComponents.set(redstone);
        // Yaw 0 and pitch 0 look level along positive z, where most containers in these tests are
        // placed.
        look(0, 0);
        MC.gameRenderer.mainCamera().setFov(70);
    }

    private static void look(float yRot, float xRot) {
        MC.player.setYRot(yRot);
        MC.player.setXRot(xRot);
    }

    /** Places the block in both levels and puts the stack in slot 0 of the server's container. */
    @SuppressWarnings("unchecked")
    private static <T> T put(BlockPos pos, Block block, Item item, int count) {
        // Placing the default state gives a block entity. The unchecked cast lets callers take it
        // as a Container, or as a MenuProvider when it is passed to open.
        Object c = place(pos, block.defaultBlockState());
        // A null item leaves the container empty; the stack goes only into the server's container,
        // never the client's.
        if (item != null) ((Container) c).setItem(0, new ItemStack(item, count));
        return (T) c;
    }

    /** Gives the animal a chest with the item in that slot. */
    private static void chested(AbstractChestedHorse animal, int slot, Item item) {
        // setChest comes first; the accessor then reaches the animal's inventory to put the item
        // in the given slot.
        animal.setChest(true);
        ((AbstractHorseAccessor) animal).getInventory().setItem(slot, new ItemStack(item));
    }

    private static List<Element> items(List<Element> drawn, Item item) {
        // Items are matched by their registry id string, as the elements record it.
        String id = BuiltInRegistries.ITEM.getKey(item).toString();
        return drawn.stream().filter(e -> e.kind().equals("item") && e.id().equals(id)).toList();
    }

    private static Element item(List<Element> drawn, Item item) {
        List<Element> found = items(drawn, item);
        return found.isEmpty() ? null : found.get(0);
    }

    private static long count(List<Element> drawn, Predicate<Element> test) {
        return drawn.stream().filter(test).count();
    }

    /** Colours of the fills and sprites drawn before the item under its centre: its tooltip's panel. */
    private static Set<Integer> under(List<Element> drawn, Item item) {
        Element it = item(drawn, item);
        assertNotNull(it, item + " drawn");
        // The item's centre is the midpoint of its bounds. Every earlier non-text element whose
        // box contains that point adds its colour, so the panel and slot fills behind the item are
        // found.
        float cx = (it.x() + it.x2()) / 2, cy = (it.y() + it.y2()) / 2;
        Set<Integer> colours = new HashSet<>();
        for (Element e : drawn.subList(0, drawn.indexOf(it)))
            if (!e.kind().equals("text") && e.x() <= cx && cx <= e.x2() && e.y() <= cy && cy <= e.y2()) colours.add(e.color());
        return colours;
    }

    private static int inner(com.garnerio.events.WorldTooltipRenderer.ContainerType type) {
        // Index 1 of the type's theme is the colour the tests look for under items.
        return ClientChestTooltip.getTheme(type)[1];
    }

    private static float width(List<Element> drawn, Item item) {
        // Only the first drawn element of that item is measured.
        return item(drawn, item).x2() - item(drawn, item).x();
    }

    /** From the player's eyes to the block's centre. */
    private static float distance(BlockPos p) {
        return (float) MC.player.getEyePosition().distanceTo(new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5));
    }

    @Test
    void aFrameWithTheShowKeyHeldDrawsADoubleChestOnceBetweenItsHalvesWithAnArrow() {
        start(true, WorldDisplayMode.ON, false);
        BlockPos left = new BlockPos(0, 64, 5), right = new BlockPos(1, 64, 5);
        put(left, Blocks.CHEST, Items.IRON_INGOT, 5);
        // Re-placing with TYPE LEFT, and then RIGHT, joins the two single chests into one double
        // chest after put has stored their items.
        place(left, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
        put(right, Blocks.CHEST, Items.COAL, 1);
        place(right, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT));
        press(ALT);

        List<Element> drawn = frames(true, 1);
        // Coal appears once, so the pair is drawn as one tooltip rather than one per half.
        assertEquals(1, items(drawn, Items.COAL).size());
        // The arrow's last row points down at the middle of the two halves.
        Element tip = drawn.get(drawn.size() - 1);
        // x = 1.0 is the shared edge of the halves at x 0 and 1, z = 5.5 is their centre, and y is
        // just under 65. The projection gives x in -1..1, which (x + 1) / 2 × 427 maps onto 0..427
        // for comparison with the drawn tip, within 2.
        Vec3 anchor = MC.gameRenderer.projectPointToScreen(new Vec3(1.0, 64.95, 5.5));
        assertEquals((anchor.x + 1) / 2 * 427, tip.x(), 2.0);
        // Singleplayer reads the server's chests and writes the 54 slots back to the cache, the RIGHT half first.
        assertEquals(Items.IRON_INGOT, ContainerCache.get(left).get(27).getItem());
    }

    @Test
    void modesAndTheShowKeyDecideWhatIsDrawn() {
        start(true, WorldDisplayMode.OFF, false);
        put(new BlockPos(0, 64, 6), Blocks.SHULKER_BOX, Items.GLASS, 1);
        put(new BlockPos(3, 64, 6), Blocks.CHEST, Items.BRICK, 1);
        put(new BlockPos(9, 64, 6), Blocks.BARREL, Items.CLAY, 1);
        put(new BlockPos(0, 64, -5), Blocks.BARREL, Items.STICK, 1);
        put(new BlockPos(-2, 64, 2), Blocks.CHEST, Items.COD, 1);
        press(ALT);
        // In OFF nothing is drawn, even with the key held and after a full rescan.
        assertTrue(frames(true, 1).isEmpty(), "OFF");

        Garnerio.CONFIG.worldShulkerTooltipMode.set(WorldDisplayMode.ON);
        release(ALT);
        // ALT is released here, so only kinds shown without the key can appear.
        List<Element> drawn = frames(true, 1);
        assertNotNull(item(drawn, Items.GLASS), "ON: shulker boxes without the key");
        assertNull(item(drawn, Items.BRICK), "ON: the rest only while the key is held");
        press(ALT);

        // ALT stays held. The placements at x 3, at x 9 and at z -5 test the distance from the
        // look ray and being behind the player.
        Garnerio.CONFIG.worldShulkerTooltipMode.set(WorldDisplayMode.NEAR_CURSOR);
        drawn = frames(true, 1);
        assertNotNull(item(drawn, Items.BRICK), "3 blocks beside the look ray");
        assertNull(item(drawn, Items.CLAY), "9 blocks beside it");
        assertNull(item(drawn, Items.STICK), "behind the player");
        release(ALT);
        // frames(false) skips the rescan wait, so clearing and rebuilding happen on the key change
        // itself, not on the next scan.
        assertTrue(frames(false, 1).isEmpty(), "releasing the key clears");
        press(ALT);
        assertNotNull(item(frames(false, 1), Items.BRICK), "pressing it again rebuilds at once");

        Garnerio.CONFIG.worldShulkerTooltipMode.set(WorldDisplayMode.FOCUSED);
        look(45, 21.6f); // the chest at -2, 64, 2
        drawn = frames(true, 1);
        assertNotNull(item(drawn, Items.COD));
        assertNull(item(drawn, Items.GLASS));
        // Pitch 10 looks down toward the donkey placed at (0.5, 64, 2.5).
        look(0, 10);
        spawn(Donkey::new, d -> chested(d, 0, Items.SAND), 0.5, 64, 2.5);
        assertNotNull(item(frames(true, 1), Items.SAND), "the entity under the crosshair");
    }

    @Test
    void eachKindIsDrawnWithItsRendererAndTint() {
        start(true, WorldDisplayMode.ON, true);
        // Triples of block, item put in slot 0, and the colour expected under that item; the
        // crafter's triple has no item and is checked separately.
        Object[] kinds = {
            Blocks.TRAPPED_CHEST, Items.BRICK, inner(CHEST),
            Blocks.WAXED_OXIDIZED_COPPER_CHEST, Items.IRON_INGOT, inner(OXIDIZED_COPPER_CHEST),
            Blocks.BARREL, Items.CLAY, 0xFF835B35,
            Blocks.RED_SHULKER_BOX, Items.GLASS, ShulkerColors.dyeToArgb(DyeColor.RED),
            Blocks.FURNACE, Items.IRON_ORE, 0xFF6B6D6F,
            Blocks.DISPENSER, Items.BAMBOO, inner(DISPENSER),
            Blocks.HOPPER, Items.NETHERRACK, inner(HOPPER),
            Blocks.CRAFTER, null, 0};
        // With k = i / 3, x = k % 7 × 2 - 7 and y = 64 + i / 21 × 3. The first seven run along y
        // 64 from x -7 to 5, and the eighth, the crafter, wraps to (-7, 67, 9), which is read back
        // below.
        for (int i = 0; i < kinds.length; i += 3)
            put(new BlockPos(i / 3 % 7 * 2 - 7, 64 + i / 21 * 3, 9), (Block) kinds[i], (Item) kinds[i + 1], 1);
        CrafterBlockEntity crafter = (CrafterBlockEntity) server.overworld().getBlockEntity(new BlockPos(-7, 67, 9));
        crafter.setItem(4, new ItemStack(Items.OAK_LOG));
        // Disabling slot 0 is what the single flush fill checked below counts.
        crafter.setSlotState(0, false);
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.set(DataComponents.STORED_ENCHANTMENTS, new ItemEnchantments(Map.of(Identifier.withDefaultNamespace("sharpness"), 5)));
        ((Container) put(new BlockPos(-5, 67, 9), Blocks.CHISELED_BOOKSHELF, null, 0)).setItem(0, book);
        put(new BlockPos(-3, 67, 9), Blocks.ENDER_CHEST, null, 0);
        spawn(MinecartChest::new, m -> m.setItem(0, new ItemStack(Items.COD)), -4.5, 62, 7);
        spawn(MinecartHopper::new, m -> m.setItem(0, new ItemStack(Items.MUTTON)), 1.5, 62, 7);
        spawn(Donkey::new, d -> chested(d, 14, Items.POTATO), 4.5, 61, 7);
        DataStore.setEnderChestInventory(null); // the server's answer to the join handshake is forgotten
        press(ALT);

        List<Element> drawn = frames(true, 40);
        // Stopping three short of the end leaves out the crafter's triple, whose null item under()
        // could not find.
        for (int i = 0; i < kinds.length - 3; i += 3) assertTrue(under(drawn, (Item) kinds[i + 1]).contains(kinds[i + 2]), kinds[i] + "");
        assertTrue(drawn.stream().anyMatch(e -> e.color() == 0xFFFF6060), "trapped chest's red latch stripe");
        assertTrue(under(drawn, Items.OAK_LOG).contains(inner(CRAFTER)));
        assertEquals(4, item(drawn, Items.OAK_PLANKS).count(), "crafter result from the server's recipes");
        // An item is drawn 16 wide in an 18-wide slot, so scaling its width by 18 / 16 gives the
        // slot size a flush fill must match within 0.01.
        float slot = width(drawn, Items.OAK_LOG) * 18 / 16;
        assertEquals(1, count(drawn, e -> e.color() == inner(CRAFTER) && Math.abs(e.x2() - e.x() - slot) < 0.01 && Math.abs(e.y2() - e.y() - slot) < 0.01),
                "one disabled crafter slot, filled flush");
        assertTrue(count(drawn, e -> e.text() != null && e.text().startsWith("§bSharpness V")) > 0, "bookshelf");
        assertEquals(1, count(drawn, e -> "Open to load".equals(e.text())), "ender chest while unknown");
        // The chest minecart and the donkey both show the chest's panel colour.
        for (Item it : new Item[] {Items.COD, Items.POTATO}) assertTrue(under(drawn, it).contains(inner(CHEST)), it + "");
        assertTrue(under(drawn, Items.MUTTON).contains(inner(MINECART_HOPPER)));

        NonNullList<ItemStack> ender = NonNullList.withSize(27, ItemStack.EMPTY);
        ender.set(0, new ItemStack(Items.DEEPSLATE));
        // A 27-slot list in the store lets the ender chest be drawn from it on the next rescan.
        DataStore.setEnderChestInventory(ender);
        Garnerio.CONFIG.showRedstoneComponents.set(false);
        drawn = frames(true, 1);
        assertTrue(under(drawn, Items.DEEPSLATE).contains(inner(ENDER_CHEST)));
        // With showRedstoneComponents off, the contents of the dispenser, hopper, crafter and
        // hopper minecart are all gone.
        for (Item it : new Item[] {Items.BAMBOO, Items.NETHERRACK, Items.OAK_LOG, Items.MUTTON}) assertNull(item(drawn, it), it + " is redstone");
    }

    @Test
    void multiplayerDrawsFromTheCachesAndSaysWhatIsUnknown() {
        // With a remote join, the chest at x -3 and the minecart are never opened and show Open to
        // load. The two chests opened and closed below show what they held.
        start(false, WorldDisplayMode.ON, false);
        put(new BlockPos(-3, 64, 6), Blocks.CHEST, null, 0);
        BlockPos opened = new BlockPos(0, 64, 6), filled = new BlockPos(3, 64, 6);
        for (BlockPos pos : new BlockPos[] {opened, filled}) {
            // pos == filled compares references, which works because the loop walks the same two
            // objects. Only the filled chest gets 7 iron, and put returns the chest as the
            // MenuProvider that open needs.
            open(pos, put(pos, Blocks.CHEST, pos == filled ? Items.IRON_INGOT : null, 7));
            close();
        }
        spawn(MinecartChest::new, m -> { }, 6.5, 64, 6.5);
        press(ALT);

        List<Element> drawn = frames(true, 1);
        assertEquals(2, count(drawn, e -> "Open to load".equals(e.text())), "the unopened chest and minecart");
        assertEquals(1, count(drawn, e -> "Empty".equals(e.text())), "the chest opened empty");
        assertEquals(7, item(drawn, Items.IRON_INGOT).count(), "contents from the cache");
    }

    @Test
    void wallsDistanceFovCompactOverlapAndTheLimit() {
        start(true, WorldDisplayMode.ON, true);
        // Stone walls: one at x -1 for z -1 to 3, and one at z 4 for x -1 to 0, each from y 63 to
        // 67.
        for (int y = 63; y <= 67; y++) {
            for (int z = -1; z <= 3; z++) put(new BlockPos(-1, y, z), Blocks.STONE, null, 0);
            for (int x = -1; x <= 0; x++) put(new BlockPos(x, y, 4), Blocks.STONE, null, 0);
        }
        BlockPos mid = new BlockPos(4, 64, 7);
        put(new BlockPos(0, 64, 7), Blocks.CHEST, Items.COAL, 1);        // 6.6 away, behind the wall
        put(new BlockPos(-2, 64, 1), Blocks.CHEST, Items.CHARCOAL, 1);   // 2.5 away, behind the wall
        put(new BlockPos(0, 64, 1), Blocks.CHEST, Items.OAK_LOG, 1);     // 1.5 away
        put(mid, Blocks.CHEST, Items.IRON_INGOT, 1);                     // 8.1 away
        Container chest = put(new BlockPos(8, 64, 9), Blocks.CHEST, Items.STICK, 10);
        chest.setItem(5, new ItemStack(Items.STICK, 10));
        chest.setItem(9, new ItemStack(Items.STICK, 10));
        put(new BlockPos(10, 64, 11), Blocks.CRAFTER, Items.BAMBOO, 1);
        ((Container) server.overworld().getBlockEntity(new BlockPos(10, 64, 11))).setItem(1, new ItemStack(Items.BAMBOO));
        press(ALT);

        List<Element> drawn = frames(true, 1);
        assertNull(item(drawn, Items.COAL), "hidden behind the wall");
        assertNotNull(item(drawn, Items.CHARCOAL), "within 3 blocks a wall does not hide");
        // The oak-log chest is 1.5 away, so 3.5 / 1.5 ≈ 2.33 is clamped to 2.0, and the width is
        // 16 × 2.0 × 0.7 = 22.4.
        assertEquals(16 * 2.0f * 0.7f, width(drawn, Items.OAK_LOG), 0.01, "scale clamped at 2.0");
        // At 8.1 away the scale is 3.5 / 8.1 ≈ 0.43, for a width of about 16 × 0.43 × 0.7 ≈ 4.84.
        assertEquals(16 * 3.5f / distance(mid) * 0.7f, width(drawn, Items.IRON_INGOT), 0.01);
        press(CTRL);
        drawn = frames(false, 1);
        // Three stacks of 10 sticks, in slots 0, 5 and 9, merge into one of 30.
        assertEquals(30, items(drawn, Items.STICK).get(0).count(), "compact merges the stacks");
        assertEquals(2, items(drawn, Items.BAMBOO).size(), "crafters are never compacted");
        release(CTRL);
        MC.gameRenderer.mainCamera().setFov(35);
        // Halving the FOV from 70 to 35 doubles the expected width, to about 9.68 at 8.1 away.
        assertEquals(2 * 16 * 3.5f / distance(mid) * 0.7f, width(frames(false, 60), Items.IRON_INGOT), 0.01, "FOV 35 doubles");

        // A shulker box behind and above another: the tooltips would overlap, the farther one moves up, each keeps its arrow.
        start(true, WorldDisplayMode.ON, false);
        put(new BlockPos(0, 64, 8), Blocks.SHULKER_BOX, Items.STONE, 1);
        put(new BlockPos(0, 65, 9), Blocks.SHULKER_BOX, Items.STONE, 1);
        drawn = frames(true, 30);
        // Each shulker box tooltip is found by its sprite, and the two sprites' bounds must not
        // intersect on both axes at once.
        List<Element> boxes = drawn.stream().filter(e -> e.kind().equals("sprite")).toList();
        Element a = boxes.get(0), b = boxes.get(1);
        assertFalse(a.x() < b.x2() && b.x() < a.x2() && a.y() < b.y2() && b.y() < a.y2(), "no overlap");

        // 60 shulker boxes: the nearest 50 are drawn; then only those within worldDisplayDistance.
        start(true, WorldDisplayMode.ON, false);
        List<BlockPos> wall = new ArrayList<>();
        // Ten columns by six rows make 60 boxes at z 12. Sorted nearest first, the first 50 hold
        // stone and the farther 10 hold cod.
        for (int x = -6; x <= 3; x++) for (int y = 61; y <= 66; y++) wall.add(new BlockPos(x, y, 12));
        wall.sort(Comparator.comparingDouble(WorldTooltipTest::distance));
        for (int i = 0; i < wall.size(); i++) put(wall.get(i), Blocks.SHULKER_BOX, i < 50 ? Items.STONE : Items.COD, 1);
        drawn = frames(true, 1);
        assertEquals(50, count(drawn, e -> e.kind().equals("sprite")));
        assertNull(item(drawn, Items.COD));
        Garnerio.CONFIG.worldDisplayDistance.set(13);
        // The expected count uses the same eye-to-centre distance as the sort, so only boxes
        // within 13 remain.
        assertEquals(wall.stream().filter(p -> distance(p) <= 13).count(), count(frames(true, 1), e -> e.kind().equals("sprite")));
    }
}
