/*
 * Checks that holding shift and control together freezes a container's tooltip in place, so the
 * pointer can move onto its inner slots. The tests use the chest helpers from InventoryTooltipTest
 * and the static state that TooltipLockManager exposes. Each test opens a chest, holds the keys,
 * hovers slots frame by frame, and reads the drawn tooltips, the requested cursor and the lock
 * flags.
 */
package com.garnerio;

import static com.garnerio.TestGame.*;
import static com.garnerio.InventoryTooltipTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.tooltips.TooltipLockManager;
import com.mojang.blaze3d.platform.cursor.CursorType;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.Element;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TooltipLockTest {
    static final String SHIFT = "key.keyboard.left.shift";
    static final String CTRL = "key.keyboard.left.control";

    @Test
    void lockComboFreezesTheTooltipSoItsInnerSlotsCanBeHovered() {
        openChest(box(Items.SHULKER_BOX, new ItemStack(Items.COAL, 12), ItemStack.EMPTY, new ItemStack(Items.IRON_INGOT, 5)), new ItemStack(Items.STONE, 3));
        // The box's slot centre is where the lock is taken, and every offset below counts from it.
        int[] at = slotCentre(0);
        press(SHIFT);
        press(CTRL);
        hover(0);
        assertTrue(TooltipLockManager.isLocked);

        // Still over the box: the screen's cursor request is dropped while locked.
        assertEquals(CursorType.DEFAULT, hover(0).requestedCursor());

        // The pointer moves onto inner slot 2 (iron): the tooltip stays where it was locked.
        // The tooltip sits at (+12, -12) from the lock point, its grid under the 10 px name line,
        // cells from +8 in steps of 18; aim at the centre of cell 2.
        int cellX = at[0] + 12 + 8 + 2 * 18 + 8, cellY = at[1] - 12 + 10 + 8 + 8;
        // cellX works out to at[0] + 64 and cellY to at[1] + 14; one cell to the left, at at[0] +
        // 46, is the empty inner slot.
        List<Element> tips = kind(frameAt(cellX, cellY), "tooltip");
        assertEquals(List.of("Shulker Box\nCoal x12\nIron Ingot x5", "Iron Ingot"), tips.stream().map(Element::text).toList());
        // The tooltip's x stays at the lock point's +12 even though the pointer has moved 64 to
        // the right.
        assertEquals(at[0] + 12, tips.get(0).x(), 0.01f);

        // An empty inner cell shows no item tooltip.
        assertEquals(1, kind(frameAt(cellX - 18, cellY), "tooltip").size());

        // Releasing the combination unlocks and clears the hover state; cursor requests pass again.
        release(CTRL);
        // A frame must be drawn after the release for the lock state to change.
        frameAt(cellX, cellY);
        assertFalse(TooltipLockManager.isLocked);
        assertNull(TooltipLockManager.hoveredSubItem);
        assertEquals(CursorType.POINTING_HAND, hover(1).requestedCursor());
    }

    @Test
    void onlyAStackWithContentsLocksAndTheLockStaysOnItsSlot() {
        openChest(box(Items.SHULKER_BOX), box(Items.SHULKER_BOX, new ItemStack(Items.COAL, 1)), new ItemStack(Items.STONE, 3));
        hover(1); // a frame without the keys, so no earlier lock carries over
        press(SHIFT);
        press(CTRL);
        hover(0);
        assertFalse(TooltipLockManager.isLocked, "an empty box");
        hover(1);
        assertTrue(TooltipLockManager.isLocked);
        // While the lock holds on slot 1, hovering the stone in slot 2 still shows the box's
        // tooltip, not the stone's.
        assertEquals("Shulker Box\nCoal x1", kind(hover(2), "tooltip").get(0).text());
        release(SHIFT);
        hover(2);
        assertFalse(TooltipLockManager.isLocked, "either key released unlocks");
    }
}
