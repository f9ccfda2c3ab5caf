/*
 * Draws a container's items as a grid over a tinted background sprite. The grid uses either the
 * layout the tooltip supplies or, in compact mode, the list from ShulkerBoxUtils.compactItems laid
 * out nine per row. The constructor fixes the grid size and item list, and getWidth and getHeight
 * report that size. extractImage draws in screen space and, while TooltipLockManager is locked,
 * writes the slot under the mouse into that class's static fields. renderAtScale draws the same
 * grid under a pose transform with no hover handling.
 */
package com.garnerio.tooltips;

import com.garnerio.config.GarnerioConfig;
import com.garnerio.utils.ShulkerBoxUtils;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class ClientContainerTooltip implements ClientTooltipComponent {
    /**
     * Each slot cell is 18 pixels; the background adds 14 pixels to the grid, and slots start 8
     * pixels in, leaving 6 on the far side.
     */
    private static final int BASE_SLOT = 18;
    private static final int PADDING = 14;
    private static final int SLOT_OFFSET = 8;

    private static final Identifier BACKGROUND_SPRITE = Identifier.fromNamespaceAndPath("garnerio", "shulker_box_tooltip");

    private final int gridWidth;
    private final int gridHeight;
    private final NonNullList<ItemStack> items;
    private final int tintColor;

    /**
     * Copied from the tooltip for outside callers; nothing in this class reads it.
     */
    public final int originalSlotCount;

    public boolean isCompact = false;

    public ClientContainerTooltip(ContainerTooltip tooltip) {
        this(tooltip, false);
    }

    public ClientContainerTooltip(ContainerTooltip tooltip, boolean isWorld) {
        // The world flag selects which configured tooltip mode decides the layout.
        boolean isCompact = ShulkerBoxUtils.getCurrentTooltipsMode(isWorld) == GarnerioConfig.TooltipsMode.COMPACT;
        this.isCompact = isCompact;

        if (isCompact) {
            this.items = ShulkerBoxUtils.compactItems(tooltip.getItems());
            // Example: 12 compacted stacks give width min(9, 12) = 9 and ceil(12 / 9) = 2 rows; an
            // empty list gives width 1 and 0 rows, raised to 1.
            this.gridWidth = Math.min(9, Math.max(1, items.size()));
            int gridRows = (int) Math.ceil(items.size() / 9.0);
            this.gridHeight = gridRows == 0 ? 1 : gridRows;
        } else {
            this.gridWidth = tooltip.getWidth();
            this.gridHeight = tooltip.getHeight();
            this.items = tooltip.getItems();
        }

        this.tintColor = tooltip.getTintColor();
        this.originalSlotCount = tooltip.originalSlotCount;
    }

    @Override
    public int getHeight(Font font) {
        // Four pixels more than the background drawn in extractImage: with 2 rows this reports 54
        // while the sprite is 50 tall.
        return gridHeight * BASE_SLOT + PADDING + 4;
    }

    @Override
    public int getWidth(Font font) {
        return gridWidth * BASE_SLOT + PADDING;
    }

    @Override
    public void extractImage(Font font, int x, int y, int w, int h, GuiGraphicsExtractor g) {
        int totalW = getWidth(font);
        int totalH = gridHeight * BASE_SLOT + PADDING;

        // The sprite is sized from the grid, not from the w and h passed in.
        g.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND_SPRITE, x, y, totalW, totalH, tintColor);

        int slotId = 0;
        boolean foundHover = false;

        // Compact mode is read again here, in the non-world mode, only to choose how counts are
        // formatted.
        boolean isCompact = ShulkerBoxUtils.getCurrentTooltipsMode(false) == GarnerioConfig.TooltipsMode.COMPACT;

        for (int row = 0; row < gridHeight; row++) {
            for (int col = 0; col < gridWidth; col++) {
                int px = x + SLOT_OFFSET + col * BASE_SLOT;
                int py = y + SLOT_OFFSET + row * BASE_SLOT;

                boolean isHovered = false;
                // Hover is tested only while locked; the half-open bounds keep a mouse on a shared
                // edge from matching two neighbouring cells.
                if (TooltipLockManager.isLocked) {
                    int mx = TooltipLockManager.currentMouseX;
                    int my = TooltipLockManager.currentMouseY;
                    if (mx >= px && mx < px + BASE_SLOT && my >= py && my < py + BASE_SLOT) {
                        isHovered = true;
                        foundHover = true;
                        // Cells past the end of the list report EMPTY but still record their
                        // index.
                        TooltipLockManager.hoveredSubItem = slotId < items.size() ? items.get(slotId) : ItemStack.EMPTY;
                        TooltipLockManager.hoveredInnerSlotIndex = slotId;
                    }
                }

                renderSlot(px, py, slotId, font, g, isCompact, isHovered);
                slotId++;
            }
        }

        // If locked and no cell matched, the hover state is cleared; while unlocked the previous
        // values are left as they were.
        if (!foundHover && TooltipLockManager.isLocked) {
            TooltipLockManager.hoveredSubItem = null;
            TooltipLockManager.hoveredInnerSlotIndex = -1;
        }
    }

    /**
     * The grid is drawn at the origin after translating by (cx, cy) and scaling; the push and pop
     * keep the transform from leaking to later draws.
     */
    public void renderAtScale(Font font, float cx, float cy, float scale, GuiGraphicsExtractor g) {
        int totalW = gridWidth * BASE_SLOT + PADDING;
        int totalH = gridHeight * BASE_SLOT + PADDING;

        g.pose().pushMatrix();
        g.pose().translate(cx, cy);
        g.pose().scale(scale, scale);

        int startX = 0;
        int startY = 0;

        g.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND_SPRITE, startX, startY, totalW, totalH, tintColor);

        int slotId = 0;

        boolean isCompact = ShulkerBoxUtils.getCurrentTooltipsMode(true) == GarnerioConfig.TooltipsMode.COMPACT;

        for (int row = 0; row < gridHeight; row++) {
            for (int col = 0; col < gridWidth; col++) {
                int px = startX + SLOT_OFFSET + col * BASE_SLOT;
                int py = startY + SLOT_OFFSET + row * BASE_SLOT;

                renderSlot(px, py, slotId++, font, g, isCompact, false);
            }
        }

        g.pose().popMatrix();
    }

    private void renderSlot(int px, int py, int slotId, Font font, GuiGraphicsExtractor g, boolean isCompact, boolean isHovered) {
        // Padding cells beyond the item list resolve to EMPTY and draw nothing.
        ItemStack stack = slotId < items.size() ? items.get(slotId) : ItemStack.EMPTY;

        if (isHovered) {
            // One overlay goes under the item and another over it after the decorations, so a
            // hovered empty cell still shows the first.
            g.fill(px, py, px + 16, py + 16, 0x40FFFFFF);
        }

        if (!stack.isEmpty()) {
            g.item(stack, px, py, slotId);

            // Counts above 999 in compact mode use the text from formatCount; all other stacks use
            // the default decorations.
            if (isCompact && stack.getCount() > 999) {
                g.itemDecorations(font, stack, px, py, ShulkerBoxUtils.formatCount(stack.getCount()));
            } else {
                g.itemDecorations(font, stack, px, py);
            }

            if (isHovered) {
                g.fill(px, py, px + 16, py + 16, 0x1AFFFFFF);
            }
        }
    }
}
