/*
 * Tests the inventory tooltips of items that hold other items, using helpers that other test
 * classes import statically. A chest holding the given stacks is opened by the server, the pointer
 * is moved over a slot, one frame is recorded, and its elements are searched by kind. Without the
 * show key a container item's tooltip is text only: its name and a summary that merges equal
 * items. With the show key a ClientContainerTooltip grid is drawn. The compact key or the compact
 * config mode merges cells and shortens counts.
 */
package com.garnerio;

import static com.garnerio.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.config.GarnerioConfig;
import com.garnerio.tooltips.ClientContainerTooltip;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Element;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class InventoryTooltipTest {
    static final String SHOW = "key.keyboard.left.shift";

    /** Joins, places a chest holding the stacks in slots 0.., and the server opens it for the player. */
    static void openChest(ItemStack... stacks) {
        // Opens the chest in a singleplayer world by default.
        openChest(true, stacks);
    }

    static void openChest(boolean singleplayer, ItemStack... stacks) {
        TestGame.join(singleplayer);
        // Every call places the chest at the same position after a fresh join.
        BlockPos pos = new BlockPos(0, 64, 3);
        ChestBlockEntity chest = place(pos, Blocks.CHEST.defaultBlockState());
        for (int i = 0; i < stacks.length; i++) chest.setItem(i, stacks[i]);
        // The server opens the menu, so the client's screen comes from the normal menu packets.
        serverPlayer.openMenu(chest);
    }

    /** Moves the pointer (GUI pixels) and draws one frame. */
    static GuiGraphicsExtractor frameAt(int guiX, int guiY) {
        int scale = MC.getWindow().getGuiScale();
        // setPosition takes window pixels, so GUI coordinates are multiplied by the GUI scale; GUI
        // point (100, 50) at scale 2 becomes (200, 100).
        MC.mouseHandler.setPosition(guiX * scale, guiY * scale);
        return render(false);
    }

    /** The centre of a menu slot of the open 3-row chest screen (176x168, centred), in GUI pixels. */
    static int[] slotCentre(int index) {
        Slot slot = MC.player.containerMenu.slots.get(index);
        // The left edge of the centred 176-wide screen is (width - 176) / 2, and slot.x and slot.y
        // are relative to it. Adding 8 reaches the middle of the 16-pixel slot: with width 320 the
        // edge is 72, so a slot at x 8 is centred at 88.
        return new int[] {(MC.screen.width - 176) / 2 + slot.x + 8, (MC.screen.height - 168) / 2 + slot.y + 8};
    }

    static GuiGraphicsExtractor hover(int index) {
        int[] c = slotCentre(index);
        return frameAt(c[0], c[1]);
    }

    static List<Element> kind(GuiGraphicsExtractor g, String kind) {
        return g.elements().stream().filter(e -> e.kind().equals(kind)).toList();
    }

    static Element tooltip(GuiGraphicsExtractor g) {
        List<Element> tips = kind(g, "tooltip");
        // Returns the first tooltip element, or null when the frame drew none.
        return tips.isEmpty() ? null : tips.get(0);
    }

    static ItemStack box(Item item, ItemStack... contents) {
        ItemStack box = new ItemStack(item);
        // The stacks go into the CONTAINER component in order, empty ones included, so a position
        // in the array is the slot number.
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(contents)));
        return box;
    }

    /** The item elements drawn inside the tooltip image that starts at the tooltip's second line. */
    static List<Element> gridItems(GuiGraphicsExtractor g) {
        Element tip = tooltip(g);
        // Filters by position only: keeps item elements drawn at or to the right of, and at or
        // below, the tooltip's top-left corner.
        return kind(g, "item").stream().filter(e -> e.x() >= tip.x() && e.y() >= tip.y()).toList();
    }

    @Test
    void shulkerBoxShowsItsSummaryOnceAndWithTheShowKeyItsGridTintedByDye() {
        openChest(box(Items.SHULKER_BOX, new ItemStack(Items.COAL, 12), ItemStack.EMPTY, new ItemStack(Items.IRON_INGOT, 5), new ItemStack(Items.COAL, 3)),
                box(Items.RED_SHULKER_BOX, new ItemStack(Items.STONE, 64)));

        Element tip = tooltip(hover(0));
        // The 12 and 3 coal in slots 0 and 3 merge into "Coal x15"; the empty slot 1 adds no line.
        assertEquals("Shulker Box\nCoal x15\nIron Ingot x5", tip.text(), "the summary, never vanilla's list as well");
        assertNull(tip.id(), "no grid without the show key");

        press(SHOW);
        GuiGraphicsExtractor g = hover(0);
        assertEquals(ClientContainerTooltip.class.getName(), tooltip(g).id());
        Element sprite = kind(g, "sprite").get(0);
        assertEquals(0xFF976797, sprite.color(), "undyed tint");
        // Each item at its own slot of the 9x3 grid: iron in slot 2.
        List<Element> items = gridItems(g);
        // The normal grid keeps each stack in its own cell, so the coal shows as 12 and 3 rather
        // than 15.
        assertEquals(List.of(12, 5, 3), items.stream().map(Element::count).toList());
        // Cells are 18 wide and start 8 to the right of the sprite. The iron is in box slot 2, so
        // its x is sprite.x + 8 + 36.
        assertEquals(sprite.x() + 8 + 2 * 18, items.get(1).x());

        // Hovering slot 1 shows the red box, whose grid sprite gets a different tint.
        assertEquals(0xFFB02E26, kind(hover(1), "sprite").get(0).color(), "red dye tint");
    }

    @Test
    void emptyBoxesAddNothingAndOtherContainerItemsGetTheSameSummary() {
        ItemStack[] kinds = {new ItemStack(Items.COAL), new ItemStack(Items.STONE), new ItemStack(Items.SAND), new ItemStack(Items.CLAY),
                new ItemStack(Items.BRICK), new ItemStack(Items.STICK), new ItemStack(Items.BOOK, 2)};
        openChest(box(Items.SHULKER_BOX), box(Items.CHEST, new ItemStack(Items.STONE, 10)), box(Items.SHULKER_BOX, kinds), new ItemStack(Items.COAL, 4));
        press(SHOW);
        Element tip = tooltip(hover(0));
        assertEquals("Shulker Box", tip.text());
        // Even with the show key held, an empty box gets only its name and no grid.
        assertNull(tip.id(), "an empty box offers no grid");
        assertEquals("Chest\nStone x10", tooltip(hover(1)).text());
        // Seven kinds (the two books count as one): five are listed and the remaining two, stick
        // and book, become "and 2 more...".
        assertEquals("Shulker Box\nCoal x1\nStone x1\nSand x1\nClay x1\nBrick x1\nand 2 more...", tooltip(hover(2)).text());
        // A plain stack keeps its one-line vanilla tooltip.
        assertEquals("Coal", tooltip(hover(3)).text());
    }

    @Test
    void compactGridHasOneCellPerKindWithShortCounts() {
        ItemStack[] contents = new ItemStack[27];
        for (int i = 0; i < 26; i++) contents[i] = new ItemStack(Items.COBBLESTONE, 64);
        contents[26] = new ItemStack(Items.IRON_INGOT, 5);
        openChest(box(Items.SHULKER_BOX, contents));
        press(SHOW);
        // Without the compact key each of the 26 cobblestone stacks gets its own cell.
        assertEquals(26, gridItems(hover(0)).stream().filter(e -> e.id().equals("minecraft:cobblestone")).count());

        press("key.keyboard.left.alt");
        GuiGraphicsExtractor g = hover(0);
        // The 26 * 64 = 1664 cobblestone merge into one cell labelled "1.7k"; only decorations
        // below the tooltip's top are read.
        assertEquals(List.of("1.7k", "5"), kind(g, "decorations").stream().filter(e -> e.y() > tooltip(g).y()).map(Element::text).toList());
        // Two cells: 2 * 18 + 14 = 50 units of sprite width.
        assertEquals(2 * 18 + 14, kind(g, "sprite").get(0).x2() - kind(g, "sprite").get(0).x());

        // The configured compact mode applies without the compact key.
        release("key.keyboard.left.alt");
        Garnerio.CONFIG.tooltipsMode.set(GarnerioConfig.TooltipsMode.COMPACT);
        // The finally block sets the mode back to NORMAL so that later tests do not run in compact
        // mode.
        try {
            assertEquals(2, gridItems(hover(0)).size());
        } finally {
            Garnerio.CONFIG.tooltipsMode.set(GarnerioConfig.TooltipsMode.NORMAL);
        }
    }

    @Test
    void dataStringsAreDroppedFromTheNameOnlyWhenTheOptionIsOn() {
        ItemStack named = box(Items.SHULKER_BOX, new ItemStack(Items.COAL, 2));
        named.set(DataComponents.CUSTOM_NAME, Component.literal("\u00a7cRed Shop Shulker"));
        openChest(named);
        try {
            Garnerio.CONFIG.useShulkerBoxDataStrings.set(true);
            // With the option on, the section-sign formatting code is dropped from the shown name.
            assertEquals("Red Shop Shulker\nCoal x2", tooltip(hover(0)).text());
            // a styled name without data strings keeps its style
            named.set(DataComponents.CUSTOM_NAME, Component.literal("Shop").withStyle(ChatFormatting.ITALIC));
            assertTrue(named.getHoverName().getStyle().italic());
        } finally {
            Garnerio.CONFIG.useShulkerBoxDataStrings.set(false);
        }
        // With the option off again, the code stays in the name text.
        assertEquals("\u00a7cRed Shop Shulker\nCoal x2", tooltip(hover(0)).text());
    }
}
