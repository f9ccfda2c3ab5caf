/*
 * Draws a furnace panel for furnaces, blast furnaces and smokers entirely from filled rectangles,
 * in a colour theme chosen by container type. Items 0, 1 and 2 go in the top-left, bottom-left and
 * large right slots. The four data values, read as burn time, burn duration, cook progress and
 * cook total, set how much of a flame and an arrow, cut from pixel-rectangle tables, is shown.
 * updateData and updateItems overwrite the stored array and list in place, so one instance can be
 * redrawn with new state. renderAtScale draws everything under a translated and scaled pose.
 */
package com.garnerio.tooltips;

import com.garnerio.events.WorldTooltipRenderer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.NonNullList;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public class ClientFurnaceTooltip {
    private final NonNullList<ItemStack> items;
    private final WorldTooltipRenderer.ContainerType type;
    private final int[] data;

    /**
     * Each theme has five colours in the order pickTheme returns them: outer ring, panel fill,
     * highlight, corner blend and shadow.
     */
    private static final int COL_FURNACE_OUTER = 0xFF000000;
    private static final int COL_FURNACE_INNER = 0xFF6B6D6F;
    private static final int COL_FURNACE_BORDER_HIGH = 0xFF8F9194;
    private static final int COL_FURNACE_BORDER_BLEND = 0xFF525455;
    private static final int COL_FURNACE_BORDER_SHADOW = 0xFF2A2B2D;

    private static final int COL_BLAST_OUTER = 0xFF000000;
    private static final int COL_BLAST_INNER = 0xFF4A4D4F;
    private static final int COL_BLAST_BORDER_HIGH = 0xFF6A6E71;
    private static final int COL_BLAST_BORDER_BLEND = 0xFF3A3C3E;
    private static final int COL_BLAST_BORDER_SHADOW = 0xFF1D1F20;

    private static final int COL_SMOKER_OUTER = 0xFF000000;
    private static final int COL_SMOKER_INNER = 0xFF5B4A3A;
    private static final int COL_SMOKER_BORDER_HIGH = 0xFF77614B;
    private static final int COL_SMOKER_BORDER_BLEND = 0xFF46382C;
    private static final int COL_SMOKER_BORDER_SHADOW = 0xFF2A221A;

    /**
     * A pixel rectangle offset from a drawing origin; the col of 0 in the two unlit tables is
     * never read, since those are drawn in the theme's blend colour.
     */
    private static class Rect { int x, y, w, h, col; Rect(int x, int y, int w, int h, int col) { this.x = x; this.y = y; this.w = w; this.h = h; this.col = col; } }

    /**
     * Unlit flame outline relative to (fireX, fireY), covering rows 1–13.
     */
    private static final Rect[] EMPTY_FIRE_RECTS = {
        new Rect(2, 1, 1, 2, 0), new Rect(12, 1, 1, 2, 0), new Rect(3, 3, 1, 5, 0), new Rect(7, 3, 1, 2, 0),
        new Rect(11, 3, 1, 5, 0), new Rect(2, 5, 1, 9, 0), new Rect(8, 5, 1, 5, 0), new Rect(12, 5, 1, 9, 0),
        new Rect(1, 7, 1, 4, 0), new Rect(7, 7, 1, 7, 0), new Rect(13, 7, 1, 4, 0), new Rect(6, 9, 1, 5, 0),
        new Rect(3, 10, 1, 4, 0), new Rect(11, 10, 1, 4, 0), new Rect(8, 12, 1, 2, 0), new Rect(1, 13, 1, 1, 0), new Rect(13, 13, 1, 1, 0)
    };

    /**
     * Unlit arrow outline, one row lower than ARROW_RECTS because the lit arrow is drawn at arrowY
     * + 1, so the two line up.
     */
    private static final Rect[] EMPTY_ARROW_RECTS = {
        new Rect(1, 7, 14, 3, 0), new Rect(15, 1, 1, 15, 0), new Rect(16, 2, 1, 13, 0), new Rect(17, 3, 1, 11, 0),
        new Rect(18, 4, 1, 9, 0), new Rect(19, 5, 1, 7, 0), new Rect(20, 6, 1, 5, 0), new Rect(21, 7, 1, 3, 0),
        new Rect(22, 8, 1, 1, 0)
    };

    /**
     * Lit flame pixels over rows 0–13; renderAtScale reveals them from the bottom up and recolours
     * the 0xFF8B8B8B entries to the theme's blend colour.
     */
    private static final Rect[] FIRE_RECTS = {
        new Rect(1, 0, 1, 1, 0xFFD84C45), new Rect(11, 0, 1, 1, 0xFFD84C45),
        new Rect(1, 1, 2, 1, 0xFFFFB600), new Rect(6, 1, 1, 1, 0xFFD84C45), new Rect(10, 1, 2, 1, 0xFFFFB600), new Rect(12, 1, 1, 2, 0xFF8B8B8B),
        new Rect(2, 2, 1, 1, 0xFFFFB600), new Rect(6, 2, 1, 1, 0xFFFFB600), new Rect(10, 2, 1, 1, 0xFFFFB600),
        new Rect(1, 3, 1, 1, 0xFFD84C45), new Rect(2, 3, 1, 2, 0xFFFFFF1F), new Rect(3, 3, 1, 5, 0xFF8B8B8B), new Rect(6, 3, 1, 1, 0xFFFFFF1F), new Rect(7, 3, 1, 1, 0xFFD84C45), new Rect(10, 3, 1, 2, 0xFFFFFF1F), new Rect(11, 3, 1, 1, 0xFFD84C45),
        new Rect(1, 4, 1, 1, 0xFFFFB600), new Rect(7, 4, 1, 3, 0xFFFFB600), new Rect(11, 4, 1, 1, 0xFFFFB600),
        new Rect(1, 5, 2, 1, 0xFFFFFFFF), new Rect(6, 5, 1, 1, 0xFFD84C45), new Rect(8, 5, 1, 5, 0xFF8B8B8B), new Rect(10, 5, 2, 1, 0xFFFFFFFF), new Rect(12, 5, 1, 1, 0xFF8B8B8B),
        new Rect(0, 6, 1, 1, 0xFFD84C45), new Rect(2, 6, 1, 1, 0xFFFFB600), new Rect(6, 6, 1, 1, 0xFFFFFF1F), new Rect(10, 6, 1, 1, 0xFFFFB600), new Rect(12, 6, 1, 1, 0xFFD84C45),
        new Rect(0, 7, 1, 1, 0xFFFFB600), new Rect(1, 7, 1, 6, 0xFFFFFFFF), new Rect(2, 7, 1, 1, 0xFFD84C45), new Rect(5, 7, 2, 1, 0xFFFFFFFF), new Rect(7, 7, 1, 1, 0xFFFFFF1F), new Rect(10, 7, 1, 1, 0xFFD84C45), new Rect(12, 7, 1, 1, 0xFFFFB600), new Rect(13, 7, 1, 4, 0xFF8B8B8B),
        new Rect(0, 8, 1, 1, 0xFFFFFF1F), new Rect(2, 8, 1, 1, 0xFF8B8B8B), new Rect(5, 8, 1, 2, 0xFFFFB600), new Rect(6, 8, 1, 1, 0xFFFFFF1F), new Rect(7, 8, 1, 1, 0xFFD84C45), new Rect(11, 8, 1, 5, 0xFFFFFFFF), new Rect(12, 8, 1, 2, 0xFFFFFF1F),
        new Rect(0, 9, 1, 1, 0xFFFFFFFF), new Rect(2, 9, 1, 1, 0xFFFFB600), new Rect(6, 9, 1, 4, 0xFFFFFFFF), new Rect(7, 9, 1, 2, 0xFF8B8B8B), new Rect(10, 9, 1, 1, 0xFFFFB600),
        new Rect(0, 10, 1, 1, 0xFFD84C45), new Rect(2, 10, 1, 1, 0xFFFFFF1F), new Rect(3, 10, 1, 4, 0xFF8B8B8B), new Rect(5, 10, 1, 2, 0xFFFFFF1F), new Rect(10, 10, 1, 1, 0xFFFFFF1F), new Rect(12, 10, 1, 1, 0xFFD84C45),
        new Rect(2, 11, 1, 1, 0xFFFFFFFF), new Rect(7, 11, 1, 1, 0xFFFFFF1F), new Rect(10, 11, 1, 1, 0xFFFFFFFF), new Rect(12, 11, 1, 1, 0xFF8B8B8B),
        new Rect(0, 12, 1, 1, 0xFFFFB600), new Rect(2, 12, 1, 1, 0xFFFFB600), new Rect(5, 12, 1, 1, 0xFFFFB600), new Rect(7, 12, 1, 1, 0xFFFFFFFF), new Rect(8, 12, 1, 2, 0xFF8B8B8B), new Rect(10, 12, 1, 1, 0xFFFFB600), new Rect(12, 12, 1, 1, 0xFFFFB600),
        new Rect(1, 13, 2, 1, 0xFF8B8B8B), new Rect(6, 13, 2, 1, 0xFF8B8B8B), new Rect(11, 13, 3, 1, 0xFF8B8B8B)
    };

    /**
     * Lit arrow pixels over columns 1–22; renderAtScale reveals them from the left and recolours
     * the 0xFFABABAB entries to a darkened blend colour.
     */
    private static final Rect[] ARROW_RECTS = {
        new Rect(1, 6, 14, 3, 0xFFFFFFFF), new Rect(15, 0, 1, 15, 0xFFFFFFFF), new Rect(16, 1, 1, 13, 0xFFFFFFFF),
        new Rect(17, 2, 1, 11, 0xFFFFFFFF), new Rect(18, 3, 1, 9, 0xFFFFFFFF), new Rect(19, 4, 1, 7, 0xFFFFFFFF),
        new Rect(20, 5, 1, 5, 0xFFFFFFFF), new Rect(21, 6, 1, 3, 0xFFFFFFFF), new Rect(22, 7, 1, 1, 0xFFFFFFFF),
        new Rect(1, 9, 14, 1, 0xFFABABAB), new Rect(15, 15, 1, 1, 0xFFABABAB), new Rect(16, 14, 1, 1, 0xFFABABAB),
        new Rect(17, 13, 1, 1, 0xFFABABAB), new Rect(18, 12, 1, 1, 0xFFABABAB), new Rect(19, 11, 1, 1, 0xFFABABAB),
        new Rect(20, 10, 1, 1, 0xFFABABAB), new Rect(21, 9, 1, 1, 0xFFABABAB), new Rect(22, 8, 1, 1, 0xFFABABAB)
    };

    public ClientFurnaceTooltip(NonNullList<ItemStack> items, WorldTooltipRenderer.ContainerType type, int[] data) {
        this.items = items;
        this.type = type;
        // Null data becomes four zeros, so neither flame nor arrow is drawn; a non-null array is
        // stored as given, so updateData also changes the caller's array.
        this.data = data != null ? data : new int[]{0, 0, 0, 0};
    }

    public void updateData(int[] newData) {
        // Arrays shorter than four are ignored entirely; entries past index 3 are ignored.
        if (newData != null && newData.length >= 4) {
            this.data[0] = newData[0];
            this.data[1] = newData[1];
            this.data[2] = newData[2];
            this.data[3] = newData[3];
        }
    }

    public void updateItems(NonNullList<ItemStack> newItems) {
        // Only indices present in both lists are replaced, with copies, so later changes to
        // newItems' stacks do not show here; entries past newItems' end keep their old stacks.
        for (int i = 0; i < Math.min(items.size(), newItems.size()); i++) {
            items.set(i, newItems.get(i).copy());
        }
    }

    /**
     * Fixed unscaled size that the hard-coded coordinates in renderAtScale are laid out against.
     */
    public int getWidth() { return 107; }
    public int getHeight() { return 75; }

    private int[] pickTheme() {
        // Any type other than SMOKER or BLAST_FURNACE, null included, gets the furnace colours.
        if (type == WorldTooltipRenderer.ContainerType.SMOKER) {
            return new int[]{ COL_SMOKER_OUTER, COL_SMOKER_INNER, COL_SMOKER_BORDER_HIGH, COL_SMOKER_BORDER_BLEND, COL_SMOKER_BORDER_SHADOW };
        } else if (type == WorldTooltipRenderer.ContainerType.BLAST_FURNACE) {
            return new int[]{ COL_BLAST_OUTER, COL_BLAST_INNER, COL_BLAST_BORDER_HIGH, COL_BLAST_BORDER_BLEND, COL_BLAST_BORDER_SHADOW };
        } else {
            return new int[]{ COL_FURNACE_OUTER, COL_FURNACE_INNER, COL_FURNACE_BORDER_HIGH, COL_FURNACE_BORDER_BLEND, COL_FURNACE_BORDER_SHADOW };
        }
    }

    /**
     * Bevelled slot: colD on the top and left edges, colW on the bottom and right, colG on the
     * other two corners and the interior. With size 18 at (10, 10) the interior is x 11–26,
     * exactly the 16 pixels an item drawn at 11 covers.
     */
    private void drawSlotBackground(GuiGraphicsExtractor g, int x, int y, int size, int colD, int colW, int colG) {
        g.fill(x, y, x + size - 1, y + 1, colD);
        g.fill(x, y + 1, x + 1, y + size - 1, colD);
        g.fill(x + 1, y + size - 1, x + size, y + size, colW);
        g.fill(x + size - 1, y + 1, x + size, y + size - 1, colW);
        g.fill(x + size - 1, y, x + size, y + 1, colG);
        g.fill(x, y + size - 1, x + 1, y + size, colG);
        g.fill(x + 1, y + 1, x + size - 1, y + size - 1, colG);
    }

    @SuppressWarnings("null")
    public void renderAtScale(Font font, float cx, float cy, float scale, GuiGraphicsExtractor g) {
        int w = getWidth();
        int h = getHeight();
        int[] theme = pickTheme();
        int colOuter = theme[0], colInner = theme[1], colBorderHigh = theme[2], colBorderBlend = theme[3], colBorderShadow = theme[4];

        g.pose().pushMatrix();
        g.pose().translate((int) cx, (int) cy);
        g.pose().scale(scale, scale);

        // Later fills overwrite earlier ones: panel fill, then a one-pixel outer ring whose edges
        // stop short of the corners, then highlight on top and left, shadow on bottom and right,
        // and blend where they meet.
        g.fill(1, 1, w - 1, h - 1, colInner);
        g.fill(0, 1, 1, h - 1, colOuter); g.fill(w - 1, 1, w, h - 1, colOuter);
        g.fill(1, 0, w - 1, 1, colOuter); g.fill(1, h - 1, w - 1, h, colOuter);

        g.fill(1, 1, w - 1, 2, colBorderHigh); g.fill(1, 1, 2, h - 1, colBorderHigh);
        g.fill(w - 2, 2, w - 1, h - 1, colBorderShadow); g.fill(2, h - 2, w - 1, h - 1, colBorderShadow);

        g.fill(w - 2, 1, w - 1, 2, colBorderBlend); g.fill(1, h - 2, 2, h - 1, colBorderBlend);

        drawSlotBackground(g, 10, 10, 18, colBorderShadow, colBorderHigh, colBorderBlend);
        drawSlotBackground(g, 10, 46, 18, colBorderShadow, colBorderHigh, colBorderBlend);
        // The output slot is 26 wide, giving a 24-pixel interior, so the 16-pixel item at (71, 29)
        // sits 4 pixels in from each side.
        drawSlotBackground(g, 66, 24, 26, colBorderShadow, colBorderHigh, colBorderBlend);

        int fireX = 11, fireY = 30;
        int arrowX = 34, arrowY = 28;

        // The outlines go first so the lit parts drawn after them cover them.
        for (Rect r : EMPTY_FIRE_RECTS) g.fill(fireX + r.x, fireY + r.y, fireX + r.x + r.w, fireY + r.y + r.h, colBorderBlend);
        for (Rect r : EMPTY_ARROW_RECTS) g.fill(arrowX + r.x, arrowY + r.y, arrowX + r.x + r.w, arrowY + r.y + r.h, colBorderBlend);

        int litTime = data[0], litDuration = data[1];
        // A zero duration becomes 200 so the ratio below never divides by zero.
        if (litDuration == 0) litDuration = 200;
        if (litTime > 0) {
            // Example: litTime 100 of 200 gives ceil(6.5) + 1 = 8, so visibleStartY is 6 and flame
            // rows 6–13 are drawn. Any positive time shows at least 2 rows, and a full burn gives
            // 14, showing all rows.
            int fireHeight = Mth.ceil((litTime / (float)litDuration) * 13.0F) + 1;
            if (fireHeight > 0) {
                int visibleStartY = 14 - fireHeight;
                for (Rect r : FIRE_RECTS) {
                    int endYRect = r.y + r.h;
                    if (endYRect > visibleStartY) {
                        // A rectangle crossing the cut-off row is clipped to start at
                        // visibleStartY.
                        int drawStartY = Math.max(r.y, visibleStartY);
                        int drawH = endYRect - drawStartY;
                        if (drawH > 0) {
                            int col = r.col;
                            if (col == 0xFF8B8B8B || col == 0xFFABABAB) col = colBorderBlend;
                            g.fill(fireX + r.x, fireY + drawStartY, fireX + r.x + r.w, fireY + drawStartY + drawH, col);
                        }
                    }
                }
            }
        }

        int cookProgress = data[2], cookTotalTime = data[3];
        if (cookTotalTime == 0) cookTotalTime = 200;
        if (cookProgress > 0) {
            // Example: progress 100 of 200 gives 12 pixels; full progress gives 24, past the last
            // column at 22, so the whole arrow shows.
            int arrowWidth = (int)((cookProgress / (float)cookTotalTime) * 24.0F);
            if (arrowWidth > 0) {
                // Each colour channel of the blend colour is scaled by 0.85 and truncated, and
                // alpha is forced opaque.
                int rCol = (int)(((colBorderBlend >> 16) & 0xFF) * 0.85f);
                int gCol = (int)(((colBorderBlend >> 8) & 0xFF) * 0.85f);
                int bCol = (int)((colBorderBlend & 0xFF) * 0.85f);
                int darkerBlend = 0xFF000000 | (rCol << 16) | (gCol << 8) | bCol;

                for (Rect r : ARROW_RECTS) {
                    if (r.x < arrowWidth) {
                        // Rectangles are clipped on the right: the shaft at x 1, width 14, with
                        // arrowWidth 12 draws min(15, 12) - 1 = 11 pixels.
                        int drawW = Math.min(r.x + r.w, arrowWidth) - r.x;
                        if (drawW > 0) {
                            int col = r.col;
                            if (col == 0xFF8B8B8B || col == 0xFFABABAB) col = darkerBlend;
                            g.fill(arrowX + r.x, arrowY + 1 + r.y, arrowX + r.x + drawW, arrowY + 1 + r.y + r.h, col);
                        }
                    }
                }
            }
        }

        // Each item is drawn only if the list is long enough and the stack is not empty; the
        // positions are one pixel inside the slot backgrounds.
        if (items.size() > 0 && !items.get(0).isEmpty()) { g.item(items.get(0), 11, 11, 0); g.itemDecorations(font, items.get(0), 11, 11); }
        if (items.size() > 1 && !items.get(1).isEmpty()) { g.item(items.get(1), 11, 47, 1); g.itemDecorations(font, items.get(1), 11, 47); }
        if (items.size() > 2 && !items.get(2).isEmpty()) { g.item(items.get(2), 71, 29, 2); g.itemDecorations(font, items.get(2), 71, 29); }

        g.pose().popMatrix();
    }
}
