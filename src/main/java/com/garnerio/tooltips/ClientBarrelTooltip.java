/*
 * Draws a barrel-styled preview of a container grid. Its size comes from the grid dimensions
 * passed in, and renderAtScale paints, in local pixels under a translated and scaled pose, an
 * outlined plank background with centered dividers, a metal band at top and bottom, a beveled slot
 * grid and then each non-empty stack in row-major order. Each fill overwrites what lies beneath,
 * so the drawing order decides what is visible.
 */
package com.garnerio.tooltips;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class ClientBarrelTooltip {
    /**
     * Each slot cell is 18 px: a 1 px shadow line, 16 px for the item and a 1 px highlight line.
     */
    private static final int BASE_SLOT = 18;
    private static final int PAD = 7; // 7px padding
    private static final int TOP_PAD = 10; // 10px top padding
    private static final int BOTTOM_PAD = 10; // 10px bottom padding
    private final int gridWidth;
    private final int gridHeight;
    private final NonNullList<ItemStack> items;

    // COLORS - PLANKS
    private static final int COL_OUTER = 0xFF14100D;     // Outline
    private static final int COL_PLANK_1 = 0xFF835B35;   // Main plank
    private static final int COL_PLANK_2 = 0xFF744E2B;   // Darker plank
    private static final int COL_PLANK_LINE = 0xFF4F341A; // Dividers

    // COLORS - BANDS
    private static final int COL_BAND_BASE = 0xFF393431;   // Band face
    private static final int COL_BAND_SHADOW = 0xFF25201D; // Band shadow
    private static final int COL_BAND_HIGH = 0xFF4B4440;   // Band highlight

    // COLORS - SLOTS
    private static final int COL_SLOT_CENTER = 0xFF634A2F; // Interior
    private static final int COL_SLOT_HIGH   = 0xFF9A744A; // Bottom Right Highlight
    private static final int COL_SLOT_SHADOW = 0xFF42301D; // Top Left Shadow

    private static final int PLANK_WIDTH = 5; // px interval between dividers

    public ClientBarrelTooltip(int gridWidth, int gridHeight, NonNullList<ItemStack> items) {
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.items = items;
    }

    public int getWidth() {
        // Adds 7 px padding per side; e.g. 9 columns give 162 + 14 = 176.
        return (gridWidth * BASE_SLOT) + 14;
    }

    public int getHeight() {
        return TOP_PAD + (gridHeight * BASE_SLOT) + BOTTOM_PAD;
    }

    // Helper to blend colors
    private static int averageColor(int c1, int c2) {
        // Shifting then masking with 0xFF isolates each ARGB channel even for opaque colours,
        // which are negative ints; each channel average rounds down.
        int a1 = (c1 >> 24) & 0xFF, r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
        int a2 = (c2 >> 24) & 0xFF, r2 = (c2 >> 16) & 0xFF, g2 = (c2 >> 8) & 0xFF, b2 = c2 & 0xFF;
        return (((a1 + a2) / 2) << 24) | (((r1 + r2) / 2) << 16) | (((g1 + g2) / 2) << 8) | ((b1 + b2) / 2);
    }

    public void renderAtScale(Font font, float cx, float cy, float scale, GuiGraphicsExtractor g) {
        int w = getWidth();
        int h = getHeight();
        g.pose().pushMatrix();
        // Translating before scaling places the preview at cx, cy in the caller's coordinates
        // while everything below is drawn in unscaled local pixels; popMatrix at the end restores
        // the caller's pose.
        g.pose().translate(cx, cy);
        g.pose().scale(scale, scale);

        // BACKGROUND ENVIRONMENT
        g.fill(0, 0, w, h, COL_OUTER);
        g.fill(1, 1, w - 1, h - 1, COL_PLANK_1);

        // Plank Dividers
        int innerW = (w - 1) - 1;
        // Picks an even divider count and centers the dividers: for w = 176, innerW = 174, n = 35
        // drops to 34 and p = 4, so dividers run at x = 5, 10, ... 170 with equal plank margins on
        // both sides.
        int n = (innerW + 2) / PLANK_WIDTH;
        if (n % 2 != 0) n--;
        int p = (innerW + 4 - PLANK_WIDTH * n) / 2;

        for (int px = 1 + p; px < w - 1; px += PLANK_WIDTH) {
            g.fill(px, 1, px + 1, h - 1, COL_PLANK_LINE);
        }

        // --- METAL BANDS (4 Rows) ---
        
        // Top Band (4px)
        int topBandY = 1;
        g.fill(1, topBandY,     w - 1, topBandY + 1, COL_BAND_SHADOW); // Row 0: Top Shadow
        g.fill(1, topBandY + 1, w - 1, topBandY + 3, COL_BAND_BASE);   // Rows 1,2: Base Face
        g.fill(1, topBandY + 3, w - 1, topBandY + 4, COL_BAND_HIGH);   // Row 3: Bottom Highlight

        // Bottom Band (4px)
        int botBandY = h - 5;
        // The bottom band fills the four rows just above the bottom outline, mirroring the top
        // band's shading; for h = 74 that is rows 69 to 72.
        g.fill(1, botBandY,     w - 1, botBandY + 1, COL_BAND_HIGH);   // Row 0: Top Highlight
        g.fill(1, botBandY + 1, w - 1, botBandY + 3, COL_BAND_BASE);   // Rows 1,2: Base Face
        g.fill(1, botBandY + 3, w - 1, botBandY + 4, COL_BAND_SHADOW); // Row 3: Shadow Border

        // Slot grid bounds
        int gridStartX = PAD;
        int gridStartY = TOP_PAD;
        // w - PAD equals PAD + gridWidth * 18, so the grid area exactly spans the slot columns; h
        // - BOTTOM_PAD does the same vertically.
        int gridEndX = w - PAD;
        int gridEndY = h - BOTTOM_PAD;

        // --- BEVELED SLOTS ---
        int themedBlend = averageColor(averageColor(COL_SLOT_SHADOW, COL_SLOT_HIGH), COL_SLOT_SHADOW);
        g.fill(gridStartX, gridStartY, gridEndX, gridEndY, COL_SLOT_CENTER);

        // Horizontal then vertical bevel lines
        for (int row = 0; row < gridHeight; row++) {
            int sy = gridStartY + row * BASE_SLOT;
            g.fill(gridStartX, sy, gridEndX, sy + 1, COL_SLOT_SHADOW);
            g.fill(gridStartX, sy + 17, gridEndX, sy + 18, COL_SLOT_HIGH);
        }
        for (int col = 0; col < gridWidth; col++) {
            int sx = gridStartX + col * BASE_SLOT;
            g.fill(sx, gridStartY, sx + 1, gridEndY, COL_SLOT_SHADOW);
            g.fill(sx + 17, gridStartY, sx + 18, gridEndY, COL_SLOT_HIGH);
        }

        // Inter-Slot Corners
        for (int row = 0; row < gridHeight; row++) {
            for (int col = 0; col < gridWidth; col++) {
                int sx = gridStartX + col * BASE_SLOT;
                int sy = gridStartY + row * BASE_SLOT;
                // The top-right and bottom-left pixels of each slot sit where a highlight line
                // crosses a shadow line, so they take the blend.
                g.fill(sx + 17, sy, sx + 18, sy + 1, themedBlend);
                g.fill(sx, sy + 17, sx + 1, sy + 18, themedBlend);
            }
        }

        // ITEM STACKS
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (!stack.isEmpty()) {
                // Row-major placement 1 px inside the bevel: with gridWidth 9, index 10 gives col
                // 1, row 1, so sx = 7 + 18 + 1 = 26 and sy = 10 + 18 + 1 = 29.
                int col = i % gridWidth;
                int row = i / gridWidth;
                int sx = gridStartX + col * BASE_SLOT + 1;
                int sy = gridStartY + row * BASE_SLOT + 1;
                
                g.item(stack, sx, sy, i);
                g.itemDecorations(font, stack, sx, sy);
            }
        }

        g.pose().popMatrix();
    }
}
