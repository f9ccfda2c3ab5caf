/*
 * Draws a fixed 70 by 70 bookshelf preview with two shelves of three slots, filled row-major from
 * the items list. Each non-empty stack is drawn, then given a scrolling "Take to load" prompt if
 * it is a barrier, otherwise an enchantment label from the supplied strings or its own tooltip,
 * else the usual decorations. renderAtScale paints holes, items and separators first and the wood
 * housing, recess shading and frame over them. The two label helpers scroll text by wall-clock
 * time and clip it to the slot with a scissor.
 */
package com.garnerio.tooltips;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

public class ClientBookshelfTooltip {
    private static final int BASE_SLOT = 18;
    private static final int SIDE_PAD = 8;   // Padding before first shelf (Left/Right)
    private static final int TOP_PAD  = 11;  // Top Row
    private static final int BOT_PAD  = 11;  // Bottom Row
    private static final int MID_PAD  = 12;  // Gap between the two shelves

    // --- PALETTE ---
    private static final int COL_OUTER    = 0xFF14100D; 
    private static final int COL_RIM      = 0xFF201C1A; 
    private static final int COL_BASE     = 0xFF967441; // Base Brown
    private static final int COL_HIGH     = 0xFFB38C51; 
    private static final int COL_SHAD     = 0xFF6A4D2B; 
    private static final int COL_HOLE     = 0xFF19130A; 
    private static final int COL_LINE     = 0xFF140F08; 

    private final NonNullList<ItemStack> items;
    /**
     * Per-slot label text indexed like items; the list itself is null when built through the other
     * constructors, and null or empty entries fall back to reading the stack's tooltip.
     */
    private final NonNullList<String> enchantmentStrings; 

    public ClientBookshelfTooltip(NonNullList<ItemStack> items, NonNullList<String> enchantmentStrings) {
        this.items = items;
        this.enchantmentStrings = enchantmentStrings;
    }

    public ClientBookshelfTooltip(NonNullList<ItemStack> items) {
        this(items, null);
    }
    
    public ClientBookshelfTooltip(NonNullList<ItemStack> items, boolean isMissing) {
        this(items, null);
    }

    public int getWidth() {
        // Width: Left(8) + 3 Slots(54) + Right(8) = 70
        return SIDE_PAD + BASE_SLOT + BASE_SLOT + BASE_SLOT + SIDE_PAD; 
    }

    public int getHeight() {
        // Height: Top(11) + Slot(18) + Mid(12) + Slot(18) + Bot(11) = 70
        return TOP_PAD + BASE_SLOT + MID_PAD + BASE_SLOT + BOT_PAD;
    }

    public void renderAtScale(Font font, float cx, float cy, float scale, GuiGraphicsExtractor g) {
        // The pose is pushed, translated then scaled; all coordinates below are local pixels of
        // the 70 x 70 preview, and popMatrix at the end restores the caller's pose.
        g.pose().pushMatrix();
        g.pose().translate(cx, cy);
        g.pose().scale(scale, scale);

        int w = getWidth();
        int h = getHeight();

        // --- CALCULATE HOLE POSITIONS ---
        // Top Hole Y is fixed at TOP_PAD
        int topHoleY = TOP_PAD; 
        int topHoleH = BASE_SLOT;

        // Bottom Hole Y depends on Top + Height + Divider
        // This ensures the middle gap is EXACTLY MID_PAD (12px) tall
        int botHoleY = topHoleY + topHoleH + MID_PAD;
        int botHoleH = BASE_SLOT;

        // --- MASK HALF SLOTS ---
        g.fill(SIDE_PAD, topHoleY, w - SIDE_PAD, topHoleY + topHoleH, COL_HOLE);
        g.fill(SIDE_PAD, botHoleY, w - SIDE_PAD, botHoleY + botHoleH, COL_HOLE);

        // Inner Hole Borders (Top)
        int hX1_inner = SIDE_PAD; int hX2_inner = w - SIDE_PAD;
        int ty1 = topHoleY; int ty2 = topHoleY + topHoleH;
        g.fill(hX1_inner, ty1, hX1_inner + 1, ty2, COL_HOLE); // Left
        g.fill(hX2_inner - 1, ty1, hX2_inner, ty2, COL_HOLE); // Right
        g.fill(hX1_inner, ty1, hX2_inner, ty1 + 1, COL_HOLE); // Top
        g.fill(hX1_inner, ty2 - 1, hX2_inner, ty2, COL_HOLE); // Bottom

        // Inner Hole Borders (Bottom)
        int by1 = botHoleY; int by2 = botHoleY + botHoleH;
        g.fill(hX1_inner, by1, hX1_inner + 1, by2, COL_HOLE); // Left
        g.fill(hX2_inner - 1, by1, hX2_inner, by2, COL_HOLE); // Right
        g.fill(hX1_inner, by1, hX2_inner, by1 + 1, COL_HOLE); // Top
        g.fill(hX1_inner, by2 - 1, hX2_inner, by2, COL_HOLE); // Bottom

        // --- RENDER SLOTS ---
        int slotId = 0;
        // Six slots in row-major order: slotId 0-2 on the top shelf at y = 11, 3-5 on the bottom
        // shelf at y = 41; slots past items.size() stay empty.
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 3; col++) {
                int sx = SIDE_PAD + col * BASE_SLOT;
                int sy = TOP_PAD + row * (BASE_SLOT + MID_PAD); // Stack slots with gap

                if (slotId < items.size()) {
                    ItemStack stack = items.get(slotId);
                    
                    if (!stack.isEmpty()) {
                        // Column 0 draws at the hole edge and the others one pixel right, keeping
                        // each 16 px item clear of the 2 px separators: x = 8, 27 and 45 against
                        // separators at 25-26 and 43-44.
                        int itemX = (col == 0) ? sx : sx + 1;
                        
                        // ITEM
                        g.item(stack, itemX, sy + 1, slotId);

                        // >>> BARRIER CHECK <<<
                        if (stack.is(Items.BARRIER)) {
                            renderTakeToLoad(font, cx, cy, scale, g, itemX, sy);
                        } else {
                            // Normal Enchant Logic
                            String fullEnch = (enchantmentStrings != null && enchantmentStrings.get(slotId) != null) 
                                ? enchantmentStrings.get(slotId) 
                                : null;

                            // Empty text counts as no label, so the tooltip fallback below still
                            // gets a chance.
                            if (fullEnch != null && fullEnch.isEmpty()) fullEnch = null;

                            // FALLBACK (Read enchantment from the tooltip)
                            if (fullEnch == null && (stack.isEnchanted() || stack.is(Items.ENCHANTED_BOOK))) {
                               try {
                                   List<Component> tips = stack.getTooltipLines(Item.TooltipContext.of(Minecraft.getInstance().level), Minecraft.getInstance().player, TooltipFlag.NORMAL);
                                   if (tips.size() > 1) {
                                       String raw = tips.get(1).getString();
                                       fullEnch = ChatFormatting.stripFormatting(raw);
                                   }
                               } catch (Exception e) { /* Ignore */ }
                            }

                            // A label replaces the usual decorations; without one the count and
                            // durability overlays are drawn instead, so the two never overlap.
                            if (fullEnch != null && !fullEnch.isEmpty()) {
                                renderScrollingLabel(font, cx, cy, scale, g, itemX, sy, "§b", fullEnch);
                            } else {
                                g.itemDecorations(font, stack, itemX, sy + 1);
                            }
                        }
                    }
                }
                slotId++;
            }
        }

        // --- SUBDIVISIONS ---
        // Lines on SHELVES (Rows) - Vertical separators
        for (int row = 0; row < 2; row++) {
            for (int col = 1; col < 3; col++) { 
                int sx = SIDE_PAD + col * BASE_SLOT;
                int sy = TOP_PAD + row * (BASE_SLOT + MID_PAD);
                g.fill(sx - 1, sy, sx + 1, sy + BASE_SLOT, COL_LINE);
            }
        }

        // --- OUTER HOUSING ---
        // Wood around the shelves
        g.fill(0, 0, w, TOP_PAD, COL_BASE); // Top Wood
        g.fill(0, botHoleY + botHoleH, w, h, COL_BASE); // Bottom Wood
        g.fill(0, TOP_PAD, SIDE_PAD, botHoleY + botHoleH, COL_BASE); // Left Wood
        g.fill(w - SIDE_PAD, TOP_PAD, w, botHoleY + botHoleH, COL_BASE); // Right Wood
        
        // The Middle Divider is just Wood (MID_PAD height)
        g.fill(SIDE_PAD, topHoleY + topHoleH, w - SIDE_PAD, botHoleY, COL_BASE);

        // --- RENDER SHADOWS (Recessed Look) ---
        int hX1 = SIDE_PAD;
        int hX2 = w - SIDE_PAD;
        
        // Top Hole Shadow (Top/Left)
        int tY1 = topHoleY; int tY2 = topHoleY + topHoleH;
        // Shadow lies just outside each hole on the top and left (row 10, column 7 for the top
        // hole) and highlight on the bottom and right (row 29, column 62), drawn over the wood for
        // a recessed look.
        g.fill(hX1 - 1, tY1 - 1, hX2, tY1, COL_SHAD);     // Top
        g.fill(hX1 - 1, tY1 - 1, hX1, tY2, COL_SHAD);     // Left
        g.fill(hX1, tY2, hX2 + 1, tY2 + 1, COL_HIGH);     // Bottom Highlight
        g.fill(hX2, tY1, hX2 + 1, tY2 + 1, COL_HIGH);     // Right Highlight

        // Bottom Hole Shadow (Top/Left)
        int bY1 = botHoleY; int bY2 = botHoleY + botHoleH;
        g.fill(hX1 - 1, bY1 - 1, hX2, bY1, COL_SHAD);     // Top
        g.fill(hX1 - 1, bY1 - 1, hX1, bY2, COL_SHAD);     // Left
        g.fill(hX1, bY2, hX2 + 1, bY2 + 1, COL_HIGH);     // Bottom Highlight
        g.fill(hX2, bY1, hX2 + 1, bY2 + 1, COL_HIGH);     // Right Highlight

        // Frame Borders
        g.fill(0, 0, w, 1, COL_OUTER); g.fill(0, h - 1, w, h, COL_OUTER); 
        g.fill(0, 1, 1, h - 1, COL_OUTER); g.fill(w - 1, 1, w, h - 1, COL_OUTER); 
        g.fill(1, 1, w - 1, 2, COL_RIM); g.fill(1, h - 2, w - 1, h - 1, COL_RIM);
        g.fill(1, 2, 2, h - 2, COL_RIM); g.fill(w - 2, 2, w - 1, h - 2, COL_RIM);
        g.fill(2, 2, w - 2, 3, COL_HIGH); g.fill(2, 2, 3, h - 3, COL_HIGH); 
        g.fill(3, h - 3, w - 2, h - 2, COL_SHAD); g.fill(w - 3, 3, w - 2, h - 2, COL_SHAD);

        g.pose().popMatrix();
    }

    // Marquee: "Take to load"
    private void renderTakeToLoad(Font font, float cx, float cy, float scale, GuiGraphicsExtractor g, int itemX, int sy) {
        String text = "Take to load";
        String separator = "   "; 
        // Two copies joined by the separator let the scroll wrap seamlessly: when offset returns
        // to 0 the second copy sits where the first started.
        String marquee = text + separator + text;
        
        int textWidth = font.width(text);
        int sepWidth = font.width(separator);
        int cycleWidth = textWidth + sepWidth;
        
        int offset = 0;
        if (cycleWidth > 0) {
            long ms = System.currentTimeMillis();
            // Offset advances 1 px every 40 ms and wraps each cycleWidth px; e.g. cycleWidth 80
            // gives a 3200 ms loop, and 1000 ms into it the offset is 25.
            offset = (int) ((ms % (cycleWidth * 40L)) / 40L); 
        }

        // At scales below 1 the left scissor edge moves right by ceil(1 / scale) - 1 px: 0.5 gives
        // 1, 0.4 gives 2, and 1 or above gives 0.
        int extraClip = (scale < 1.0f) ? (int)Math.ceil(1.0f / scale) - 1 : 0;
        int scissorLeft = itemX + extraClip;
        int scissorRight = itemX + BASE_SLOT + 1;

        // Clips to the slot interior, x from itemX + extraClip to itemX + 19 and y from sy + 1 to
        // sy + 18; the text sits at sy + 9, in the lower half.
        g.enableScissor(scissorLeft, sy + 1, scissorRight, sy + BASE_SLOT);
        g.text(font, Component.literal("§f" + marquee), itemX - offset, sy + 9, 0xFFFFFFFF);
        g.disableScissor();
    }

    /**
     * Shows a label in one slot: static and right-aligned when it fits in the 17 px hole,
     * otherwise the same seamless marquee as renderTakeToLoad.
     */
    private void renderScrollingLabel(Font font, float cx, float cy, float scale, GuiGraphicsExtractor g, int itemX, int sy, String colorCode, String label) {
        int textWidth = font.width(label);
        int holeWidth = BASE_SLOT - 1; 
        
        int extraClip = (scale < 1.0f) ? (int)Math.ceil(1.0f / scale) - 1 : 0;

        if (textWidth <= holeWidth) {
            int scissorLeft = itemX;
            int scissorRight = itemX + BASE_SLOT + 1; 
            g.enableScissor(scissorLeft, sy + 1, scissorRight, sy + BASE_SLOT);
            // The right edge lands on the scissor edge itemX + 19, so a 12 px label starts at
            // itemX + 7; this branch does not apply extraClip.
            g.text(font, Component.literal(colorCode + label), itemX + 19 - textWidth, sy + 9, 0xFFFFFFFF);
            g.disableScissor();
        } else {
            // The three-space gap is part of cycleWidth, so one scroll cycle covers the label plus
            // the gap.
            String text = label + "   ";
            int cycleWidth = font.width(text);
            int offset = 0;
            if (cycleWidth > 0) {
                long ms = System.currentTimeMillis();
                offset = (int) ((ms % (cycleWidth * 40L)) / 40L);
            }
            String marquee = text + text;
            int logicalX = itemX - offset;
            int scissorLeft = itemX + extraClip;
            int scissorRight = itemX + BASE_SLOT + 1;

            g.enableScissor(scissorLeft, sy + 1, scissorRight, sy + BASE_SLOT);
            
            g.text(font, Component.literal(colorCode + marquee), logicalX, sy + 9, 0xFFFFFFFF);
            g.disableScissor();
        }
    }
}
