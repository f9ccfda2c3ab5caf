/*
 * Draws a read-only crafter view under a scaled pose: a 3x3 grid from items 0–8, an arrow built
 * from filled rectangles, and an output slot showing item 9. In the data array, a 1 in indices 0–8
 * replaces that slot's item with the disabled-slot sprite, and a 1 in index 9 switches the arrow
 * colour. getWidth and getHeight give the unscaled size that renderAtScale fills with the
 * background sprite.
 */
package com.garnerio.tooltips;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class ClientCrafterTooltip {
    private static final int BASE_SLOT = 18;
    private static final int PADDING = 14;
    private static final int SLOT_OFFSET = 8;

    private static final Identifier BACKGROUND_SPRITE = Identifier.fromNamespaceAndPath("garnerio", "shulker_box_tooltip");

    private final NonNullList<ItemStack> items;
    private final int[] data;
    private final int tintColor;

    public ClientCrafterTooltip(NonNullList<ItemStack> items, int[] data, int tintColor) {
        this.items = items;
        // Null data becomes nine zeros: no slot is disabled, and because the length is 9 the
        // powered arrow is never chosen.
        this.data = data != null ? data : new int[9];
        this.tintColor = tintColor;
    }

    public int getWidth() {
        // 8 * 2 + 8 + 18 * 5 = 114 pixels, enough for three slot columns, the arrow and the output
        // slot.
        return SLOT_OFFSET * 2 + 8 + BASE_SLOT * 5;
    }

    public int getHeight() {
        // 14 + 18 * 3 = 68 pixels for three slot rows.
        return PADDING + BASE_SLOT * 3;
    }

    @SuppressWarnings("null")
    public void renderAtScale(Font font, float cx, float cy, float scale, GuiGraphicsExtractor g) {
        int w = getWidth();
        int h = getHeight();

        g.pose().pushMatrix();
        // The offset is cut to whole pixels before scaling.
        g.pose().translate((int) cx, (int) cy);
        g.pose().scale(scale, scale);

        g.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND_SPRITE, 0, 0, w, h, tintColor);

        Identifier DISABLED_SLOT = Identifier.withDefaultNamespace("container/crafter/disabled_slot");

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int index = row * 3 + col;
                int px = SLOT_OFFSET + col * BASE_SLOT;
                int py = SLOT_OFFSET + row * BASE_SLOT;

                // The length check lets a short data array leave the later slots enabled.
                if (data.length > index && data[index] == 1) {
                    // The sprite starts one pixel up and left and is 18 wide, so it covers the
                    // full slot cell rather than only the 16-pixel item area.
                    g.blitSprite(RenderPipelines.GUI_TEXTURED, DISABLED_SLOT, px - 1, py - 1, 18, 18);
                } else {
                    ItemStack stack = index < items.size() ? items.get(index) : ItemStack.EMPTY;
                    if (!stack.isEmpty()) {
                        g.item(stack, px, py, index);
                        g.itemDecorations(font, stack, px, py);
                    }
                }
            }
        }

        // arrowX = 8 + 54 + 2 = 64, just right of the grid; arrowY = 8 + 18 + 9 = 35, the middle
        // row's vertical centre.
        int arrowX = SLOT_OFFSET + 3 * BASE_SLOT + 2;
        int arrowY = SLOT_OFFSET + BASE_SLOT + 9;
        boolean isPowered = data.length > 9 && data[9] == 1;

        int arrowColor = isPowered ? 0xFFFF4444 : 0xFF8B8B8B;

        // An 11-wide, 3-tall shaft, then pairs of rows above and below that step inward by one
        // pixel each to form the triangular head ending at arrowX + 18.
        g.fill(arrowX, arrowY - 1, arrowX + 11, arrowY + 2, arrowColor);
        g.fill(arrowX + 11, arrowY, arrowX + 18, arrowY + 1, arrowColor);
        g.fill(arrowX + 11, arrowY - 1, arrowX + 17, arrowY, arrowColor);
        g.fill(arrowX + 11, arrowY + 1, arrowX + 17, arrowY + 2, arrowColor);
        g.fill(arrowX + 12, arrowY - 2, arrowX + 17, arrowY - 1, arrowColor);
        g.fill(arrowX + 12, arrowY + 2, arrowX + 17, arrowY + 3, arrowColor);
        g.fill(arrowX + 13, arrowY - 3, arrowX + 17, arrowY - 2, arrowColor);
        g.fill(arrowX + 13, arrowY + 3, arrowX + 17, arrowY + 4, arrowColor);
        g.fill(arrowX + 14, arrowY - 4, arrowX + 17, arrowY - 3, arrowColor);
        g.fill(arrowX + 14, arrowY + 4, arrowX + 17, arrowY + 5, arrowColor);
        g.fill(arrowX + 15, arrowY - 5, arrowX + 17, arrowY - 4, arrowColor);
        g.fill(arrowX + 15, arrowY + 5, arrowX + 17, arrowY + 6, arrowColor);

        // The output slot sits at (84, 26), level with the middle grid row, with a dark border one
        // pixel wider than its fill.
        int outX = arrowX + 20;
        int outY = SLOT_OFFSET + BASE_SLOT;

        g.fill(outX - 1, outY - 1, outX + 17, outY + 17, 0xFF373737);
        g.fill(outX, outY, outX + 16, outY + 16, 0xFF8B8B8B);

        // The result is drawn only when the list has a tenth entry.
        if (items.size() > 9) {
            ItemStack resultStack = items.get(9);
            if (!resultStack.isEmpty()) {
                g.item(resultStack, outX, outY, 9);
                g.itemDecorations(font, resultStack, outX, outY);
            }
        }

        g.pose().popMatrix();
    }
}
