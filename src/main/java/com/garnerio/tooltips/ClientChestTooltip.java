/*
 * Draws a container's contents as a pixel-art panel themed by a ContainerType. A caller builds one
 * instance per panel from the grid size, the flattened item list, the type and an optional int
 * flag array, and may read getWidth and getHeight for layout before calling renderAtScale.
 * renderAtScale pushes a transform and paints, with fill calls, the body, the bevel and the
 * type-specific parts: copper lid lines, latch and hinges, and the crafter arrow and output box.
 * It then draws the slot grid, draws each item through renderSlot and pops the transform. getTheme
 * supplies an eight-color palette per type and is static and public, so it can be used without an
 * instance.
 */
package com.garnerio.tooltips;

import com.garnerio.config.GarnerioConfig;
import com.garnerio.events.WorldTooltipRenderer.ContainerType;
import com.garnerio.utils.ShulkerBoxUtils;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * Every drawing coordinate is in unscaled tooltip pixels with the origin at the panel's top-left.
 * Every fill is written as a half-open range [start, end), so fill(x, y, x + 18, y + 18) covers
 * exactly one 18-pixel cell.
 */
public class ClientChestTooltip {
    
    /**
     * Pitch of one slot cell: a 16-pixel item plus a one-pixel border on each side. Cell n starts
     * at n * 18 from the grid origin, and adjacent cells share no pixels.
     */
    private static final int BASE_SLOT = 18;
    /**
     * Vertical gap between boxTop and the first slot row; with boxTop at 4 the grid starts at y =
     * 11, which is the 8 + 3 term in getHeight.
     */
    private static final int TOP_PAD = 7;
    /**
     * Horizontal gap from the panel's left edge to the grid; getWidth adds the same 7 on each side
     * as a literal.
     */
    private static final int PAD = 7;
    private static final int BOTTOM_PAD = 6;
    
    /**
     * Gray latch shades used when the type is not ENDER_CHEST; non-copper hinges reuse the same
     * three.
     */
    private static final int LATCH_MAIN = 0xFFA0A0A0;
    private static final int LATCH_HIGH = 0xFFE0E0E0;
    private static final int LATCH_SHADOW = 0xFF404040;
    /**
     * Gold latch shades chosen only for ENDER_CHEST, for both its latch and its hinges.
     */
    private static final int LATCH_ENDER_MAIN = 0xFFF7DE38;
    private static final int LATCH_ENDER_HIGH = 0xFFFFFF88;
    private static final int LATCH_ENDER_SHADOW = 0xFF8C7A1D;
    
    /**
     * Palette entries follow the getTheme array layout: outer outline, body fill, border
     * highlight, border blend, border shadow, slot center, slot shadow, slot highlight. This
     * default chest set is what getTheme returns for any type without its own case.
     */
    private static final int COL_CHEST_OUTER = 0xFF000000;
    private static final int COL_CHEST_INNER = 0xFFC68936;
    private static final int COL_CHEST_BORDER_HIGH = 0xFFFFD89E;
    private static final int COL_CHEST_BORDER_BLEND = 0xFF9A7C54;
    private static final int COL_CHEST_BORDER_SHADOW = 0xFF35200B;
    private static final int COL_CHEST_SLOT_CENTER = 0xFF9C6A2E;
    private static final int COL_CHEST_SLOT_SHADOW = 0xFF6A4016;
    private static final int COL_CHEST_SLOT_HIGH = 0xFFFFCF8A;
    
    private static final int COL_ENDER_OUTER = 0xFF000000;
    private static final int COL_ENDER_INNER = 0xFF3A5852;
    private static final int COL_ENDER_BORDER_HIGH = 0xFF7DB0A6;
    private static final int COL_ENDER_BORDER_BLEND = 0xFF43615B;
    private static final int COL_ENDER_BORDER_SHADOW = 0xFF0A1310;
    private static final int COL_ENDER_SLOT_CENTER = 0xFF213431;
    private static final int COL_ENDER_SLOT_SHADOW = 0xFF0F1E1B;
    private static final int COL_ENDER_SLOT_HIGH = 0xFF6B9C93;
    
    private static final int COL_COPPER_OUTER = 0xFF000000;
    private static final int COL_COPPER_INNER = 0xFFB95736;
    private static final int COL_COPPER_BORDER_HIGH = 0xFFE07A50;
    private static final int COL_COPPER_BORDER_BLEND = 0xFF8A3C20;
    private static final int COL_COPPER_BORDER_SHADOW = 0xFF4A1A0C;
    private static final int COL_COPPER_SLOT_CENTER = 0xFF964528;
    private static final int COL_COPPER_SLOT_SHADOW = 0xFF602612;
    private static final int COL_COPPER_SLOT_HIGH = 0xFFD4683C;
    /**
     * Used only for the two horizontal lid lines on unwaxed and waxed copper chests; the exposed,
     * weathered and oxidized DETAIL colors below play the same role for their stages.
     */
    private static final int COL_COPPER_DETAIL = 0xFF7A2E10;


    
    private static final int COL_EXPOSED_OUTER = 0xFF000000;
    private static final int COL_EXPOSED_INNER = 0xFFA67666;
    private static final int COL_EXPOSED_BORDER_HIGH = 0xFFCD9886;
    private static final int COL_EXPOSED_BORDER_BLEND = 0xFF805646;
    private static final int COL_EXPOSED_BORDER_SHADOW = 0xFF40261C;
    private static final int COL_EXPOSED_SLOT_CENTER = 0xFF88584A;
    private static final int COL_EXPOSED_SLOT_SHADOW = 0xFF58362A;
    private static final int COL_EXPOSED_SLOT_HIGH = 0xFFB68472;
    private static final int COL_EXPOSED_DETAIL = 0xFF654032;
    
    private static final int COL_WEATHERED_OUTER = 0xFF000000;
    private static final int COL_WEATHERED_INNER = 0xFF6A9E7A;
    private static final int COL_WEATHERED_BORDER_HIGH = 0xFF90C4A0;
    private static final int COL_WEATHERED_BORDER_BLEND = 0xFF4A765A;
    private static final int COL_WEATHERED_BORDER_SHADOW = 0xFF20402C;
    private static final int COL_WEATHERED_SLOT_CENTER = 0xFF568466;
    private static final int COL_WEATHERED_SLOT_SHADOW = 0xFF30523C;
    private static final int COL_WEATHERED_SLOT_HIGH = 0xFF7AAB8C;
    private static final int COL_WEATHERED_DETAIL = 0xFF365A42;
    
    private static final int COL_OXIDIZED_OUTER = 0xFF000000;
    private static final int COL_OXIDIZED_INNER = 0xFF42967A;
    private static final int COL_OXIDIZED_BORDER_HIGH = 0xFF60B89A;
    private static final int COL_OXIDIZED_BORDER_BLEND = 0xFF266650;
    private static final int COL_OXIDIZED_BORDER_SHADOW = 0xFF0A3626;
    private static final int COL_OXIDIZED_SLOT_CENTER = 0xFF327A60;
    private static final int COL_OXIDIZED_SLOT_SHADOW = 0xFF18503C;
    private static final int COL_OXIDIZED_SLOT_HIGH = 0xFF4CA888;
    private static final int COL_OXIDIZED_DETAIL = 0xFF246858;
    
    /**
     * The hopper palette's outline entry is a dark gray instead of the opaque black used by the
     * other palettes.
     */
    private static final int COL_HOPPER_OUTER = 0xFF2D2D2D;
    private static final int COL_HOPPER_INNER = 0xFF3B3B3B;
    private static final int COL_HOPPER_BORDER_HIGH = 0xFF535353;
    private static final int COL_HOPPER_BORDER_BLEND = 0xFF484848;
    private static final int COL_HOPPER_BORDER_SHADOW = 0xFF222222;
    private static final int COL_HOPPER_SLOT_CENTER = 0xFF323435;
    private static final int COL_HOPPER_SLOT_SHADOW = 0xFF282828;
    private static final int COL_HOPPER_SLOT_HIGH = 0xFF5D5D5D;
    
    private static final int COL_DISPENSER_OUTER = 0xFF000000;
    private static final int COL_DISPENSER_INNER = 0xFF6A6A6A;
    private static final int COL_DISPENSER_BORDER_HIGH = 0xFF8A8A8A;
    private static final int COL_DISPENSER_BORDER_BLEND = 0xFF5A5A5A;
    private static final int COL_DISPENSER_BORDER_SHADOW = 0xFF2A2A2A;
    private static final int COL_DISPENSER_SLOT_CENTER = 0xFF606060;
    private static final int COL_DISPENSER_SLOT_SHADOW = 0xFF404040;
    private static final int COL_DISPENSER_SLOT_HIGH = 0xFF7A7A7A;
    
    /**
     * The crafter palette repeats the dispenser values but has its own case in getTheme, so either
     * palette can change without touching the other.
     */
    private static final int COL_CRAFTER_OUTER = 0xFF000000;
    private static final int COL_CRAFTER_INNER = 0xFF6A6A6A;
    private static final int COL_CRAFTER_BORDER_HIGH = 0xFF8A8A8A;
    private static final int COL_CRAFTER_BORDER_BLEND = 0xFF5A5A5A;
    private static final int COL_CRAFTER_BORDER_SHADOW = 0xFF2A2A2A;
    private static final int COL_CRAFTER_SLOT_CENTER = 0xFF606060;
    private static final int COL_CRAFTER_SLOT_SHADOW = 0xFF404040;
    private static final int COL_CRAFTER_SLOT_HIGH = 0xFF7A7A7A;
    
    /**
     * Pixel rectangle relative to the crafter arrow's origin; every entry in the arrow tables is
     * 1x1, so each marks a single pixel.
     */
    private static class Rect {
        int x, y, w, h;
        
        Rect(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }
    
    /**
     * Pixels of the crafter arrow drawn in the main color. Across all three tables the coordinates
     * span x 0 to 15 and y 3 to 13, relative to arrowX and arrowY.
     */
    private static final Rect[] CRAFTER_ARROW_MAIN = {
        new Rect(11, 4, 1, 1),
        new Rect(11, 5, 1, 1),
        new Rect(10, 6, 1, 1),
        new Rect(12, 6, 1, 1),
        new Rect(0, 7, 1, 1),
        new Rect(6, 7, 1, 1),
        new Rect(14, 7, 1, 1),
        new Rect(1, 8, 1, 1),
        new Rect(2, 8, 1, 1),
        new Rect(3, 8, 1, 1),
        new Rect(5, 8, 1, 1),
        new Rect(7, 8, 1, 1),
        new Rect(13, 8, 1, 1),
        new Rect(6, 9, 1, 1),
        new Rect(9, 9, 1, 1),
        new Rect(10, 10, 1, 1),
        new Rect(12, 10, 1, 1),
        new Rect(13, 10, 1, 1),
        new Rect(11, 12, 1, 1)
    };
    
    /**
     * Pixels in the medium color, which is the average of main and shadow when the crafter is
     * idle.
     */
    private static final Rect[] CRAFTER_ARROW_MEDIUM = {
        new Rect(8, 7, 1, 1),
        new Rect(11, 7, 1, 1),
        new Rect(12, 7, 1, 1),
        new Rect(9, 8, 1, 1),
        new Rect(15, 8, 1, 1),
        new Rect(10, 13, 1, 1)
    };
    
    /**
     * Pixels in the shadow color.
     */
    private static final Rect[] CRAFTER_ARROW_SHADOW = {
        new Rect(10, 3, 1, 1),
        new Rect(10, 5, 1, 1),
        new Rect(3, 7, 1, 1),
        new Rect(5, 7, 1, 1),
        new Rect(12, 8, 1, 1),
        new Rect(0, 9, 1, 1),
        new Rect(2, 9, 1, 1),
        new Rect(4, 9, 1, 1),
        new Rect(5, 9, 1, 1),
        new Rect(10, 9, 1, 1),
        new Rect(11, 9, 1, 1),
        new Rect(10, 11, 1, 1),
        new Rect(12, 11, 1, 1)
    };
    
    /**
     * Number of slot columns. It drives the width, the hinge count (fewer than 5 gives one
     * centered hinge) and the row-major slot index.
     */
    private final int gridWidth;
    /**
     * Number of slot rows; it drives the height and therefore how far boxBottom sits below the
     * grid.
     */
    private final int gridHeight;
    /**
     * Flattened row-major items: slot (row, col) reads index row * gridWidth + col, and index 9 is
     * the crafter output. Indices past the list's size render as empty.
     */
    private final NonNullList<ItemStack> items;
    private final ContainerType type;
    /**
     * Optional flags, read only for CRAFTER: entries 0 to 8 equal to 1 mark disabled slots, and
     * entry 9 equal to 1 turns the arrow red. Null or a short array counts as all zero. The field
     * is public and reassignable, and a new array takes effect on the next render.
     */
    public int[] data = null;

    /**
     * Stores the arguments without copying or checking them, so items and data are kept by
     * reference.
     */
    public ClientChestTooltip(int gridWidth, int gridHeight, NonNullList<ItemStack> items, 
                            ContainerType type, int[] data) {
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.items = items;
        this.type = type;
        this.data = data;
    }

    /**
     * Width is PAD-sized margins around gridWidth cells, plus 52 for the crafter's arrow and
     * output box. A nine-column chest gives 7 + 162 + 7 = 176. A three-column crafter gives 7 + 54
     * + 52 + 7 = 120, where the output box ending at x = 113 leaves the same 7-pixel margin.
     */
    public int getWidth() {
        if (type == ContainerType.CRAFTER) {
             return (7 + gridWidth * BASE_SLOT) + 52 + 7; 
        }
        return (7 + gridWidth * BASE_SLOT) + 7;
    }

    /**
     * Height is boxTop 4 plus TOP_PAD 7 above the grid, then 6 pixels below the grid to boxBottom
     * and 3 more for the hinges that hang below it. Three rows give 11 + 54 + 6 + 3 = 74, so
     * boxBottom = 71 and gridEndY = 65.
     */
    public int getHeight() {
        return (8 + 3) + gridHeight * BASE_SLOT + 6 + 3;
    }
    
    /**
     * Returns a fresh eight-entry palette whose positions renderAtScale indexes directly (1 body,
     * 4 border shadow, 5 slot center, 6 slot shadow, 7 slot highlight). Waxed copper variants
     * share their unwaxed palette. Any type without a case, such as TRAPPED_CHEST or
     * MINECART_CHEST, falls to the default chest colors.
     */
    public static int[] getTheme(ContainerType type) {
        return switch (type) {
            case ENDER_CHEST -> new int[]{
                COL_ENDER_OUTER, COL_ENDER_INNER, COL_ENDER_BORDER_HIGH, COL_ENDER_BORDER_BLEND,
                COL_ENDER_BORDER_SHADOW, COL_ENDER_SLOT_CENTER, COL_ENDER_SLOT_SHADOW, COL_ENDER_SLOT_HIGH
            };
            case COPPER_CHEST, WAXED_COPPER_CHEST -> new int[]{
                COL_COPPER_OUTER, COL_COPPER_INNER, COL_COPPER_BORDER_HIGH, COL_COPPER_BORDER_BLEND,
                COL_COPPER_BORDER_SHADOW, COL_COPPER_SLOT_CENTER, COL_COPPER_SLOT_SHADOW, COL_COPPER_SLOT_HIGH
            };
            case EXPOSED_COPPER_CHEST, WAXED_EXPOSED_COPPER_CHEST -> new int[]{
                COL_EXPOSED_OUTER, COL_EXPOSED_INNER, COL_EXPOSED_BORDER_HIGH, COL_EXPOSED_BORDER_BLEND,
                COL_EXPOSED_BORDER_SHADOW, COL_EXPOSED_SLOT_CENTER, COL_EXPOSED_SLOT_SHADOW, COL_EXPOSED_SLOT_HIGH
            };
            case WEATHERED_COPPER_CHEST, WAXED_WEATHERED_COPPER_CHEST -> new int[]{
                COL_WEATHERED_OUTER, COL_WEATHERED_INNER, COL_WEATHERED_BORDER_HIGH, COL_WEATHERED_BORDER_BLEND,
                COL_WEATHERED_BORDER_SHADOW, COL_WEATHERED_SLOT_CENTER, COL_WEATHERED_SLOT_SHADOW, COL_WEATHERED_SLOT_HIGH
            };
            case OXIDIZED_COPPER_CHEST, WAXED_OXIDIZED_COPPER_CHEST -> new int[]{
                COL_OXIDIZED_OUTER, COL_OXIDIZED_INNER, COL_OXIDIZED_BORDER_HIGH, COL_OXIDIZED_BORDER_BLEND,
                COL_OXIDIZED_BORDER_SHADOW, COL_OXIDIZED_SLOT_CENTER, COL_OXIDIZED_SLOT_SHADOW, COL_OXIDIZED_SLOT_HIGH
            };
            case HOPPER, MINECART_HOPPER -> new int[]{
                COL_HOPPER_OUTER, COL_HOPPER_INNER, COL_HOPPER_BORDER_HIGH, COL_HOPPER_BORDER_BLEND,
                COL_HOPPER_BORDER_SHADOW, COL_HOPPER_SLOT_CENTER, COL_HOPPER_SLOT_SHADOW, COL_HOPPER_SLOT_HIGH
            };
            case DISPENSER, DROPPER -> new int[]{
                COL_DISPENSER_OUTER, COL_DISPENSER_INNER, COL_DISPENSER_BORDER_HIGH, COL_DISPENSER_BORDER_BLEND,
                COL_DISPENSER_BORDER_SHADOW, COL_DISPENSER_SLOT_CENTER, COL_DISPENSER_SLOT_SHADOW, COL_DISPENSER_SLOT_HIGH
            };
            case CRAFTER -> new int[]{
                COL_CRAFTER_OUTER, COL_CRAFTER_INNER, COL_CRAFTER_BORDER_HIGH, COL_CRAFTER_BORDER_BLEND,
                COL_CRAFTER_BORDER_SHADOW, COL_CRAFTER_SLOT_CENTER, COL_CRAFTER_SLOT_SHADOW, COL_CRAFTER_SLOT_HIGH
            };
            default -> new int[]{
                COL_CHEST_OUTER, COL_CHEST_INNER, COL_CHEST_BORDER_HIGH, COL_CHEST_BORDER_BLEND,
                COL_CHEST_BORDER_SHADOW, COL_CHEST_SLOT_CENTER, COL_CHEST_SLOT_SHADOW, COL_CHEST_SLOT_HIGH
            };
        };
    }
    
    private int[] pickTheme() {
        return getTheme(type);
    }
    
    /**
     * Averages two ARGB colors channel by channel with integer division, rounding down. Masking
     * after each shift stops the sign-extended alpha byte leaking into other channels. Example:
     * 0xFF000000 and 0xFFFFFFFF give (0 + 255) / 2 = 127 per color channel, so 0xFF7F7F7F.
     */
    private static int averageColor(int c1, int c2) {
        int a1 = (c1 >> 24) & 0xFF;
        int r1 = (c1 >> 16) & 0xFF;
        int g1 = (c1 >> 8) & 0xFF;
        int b1 = c1 & 0xFF;
        int a2 = (c2 >> 24) & 0xFF;
        int r2 = (c2 >> 16) & 0xFF;
        int g2 = (c2 >> 8) & 0xFF;
        int b2 = c2 & 0xFF;
        // Shift binds looser than division, so each average is computed before it is moved into
        // place; 255 << 24 wraps into the sign bit, which is still the intended ARGB bit pattern.
        return ((a1 + a2) / 2 << 24) | ((r1 + r2) / 2 << 16) | ((g1 + g2) / 2 << 8) | ((b1 + b2) / 2);
    }
    
    /**
     * Places the panel's top-left at (cx, cy) in screen space and magnifies each local pixel by
     * scale; translate comes before scale, so cx and cy are not themselves scaled. Later fills
     * overwrite earlier ones, so the order is body, outline, bevel, decorations, grid and finally
     * items.
     */
    public void renderAtScale(Font font, float cx, float cy, float scale, GuiGraphicsExtractor graphics) {
        
        int w = getWidth(), h = getHeight();
        int[] theme = pickTheme();
        int colOuter = theme[0], colInner = theme[1], colBorderHigh = theme[2];
        int colBorderBlend = theme[3], colBorderShadow = theme[4];
        
        int latchMain, latchHigh, latchShadow;
        if (type == ContainerType.ENDER_CHEST) {
             latchMain = LATCH_ENDER_MAIN; latchHigh = LATCH_ENDER_HIGH; latchShadow = LATCH_ENDER_SHADOW;
        } else {
             latchMain = LATCH_MAIN; latchHigh = LATCH_HIGH; latchShadow = LATCH_SHADOW;
        }
        
        // boxTop leaves four rows above the body for the latch, which is drawn from y = 0.
        // boxBottom = h - 3 leaves room for the hinges, which run from boxBottom - 2 to boxBottom
        // + 3 = h.
        int boxTop = 4, boxBottom = h - 3;
        
        // The matching popMatrix is the method's last statement, so any early return added in
        // between must pop as well.
        graphics.pose().pushMatrix();
        graphics.pose().translate(cx, cy);
        graphics.pose().scale(scale, scale);
        
        // Fill
        graphics.fill(3, boxTop + 1, w - 3, boxTop + 2, colInner);
        // Body fill is inset by 3, 2 and then 1 pixels on the top and bottom rows, matching the
        // stepped outline corners drawn next.
        graphics.fill(2, boxTop + 2, w - 2, boxTop + 3, colInner);
        graphics.fill(1, boxTop + 3, w - 1, boxBottom - 2, colInner);
        graphics.fill(2, boxBottom - 2, w - 2, boxBottom - 1, colInner);
        graphics.fill(3, boxBottom - 1, w - 3, boxBottom, colInner);

        // Outline
        graphics.fill(3, boxTop, 5, boxTop + 1, colOuter);                   
        // Top-left corner steps: x 3 to 4 on the top row, then x 2, then x 1, then two rows at x
        // 0, after which the straight left edge starts at boxTop + 5. The other three corners
        // mirror this.
        graphics.fill(2, boxTop + 1, 3, boxTop + 2, colOuter);               
        graphics.fill(1, boxTop + 2, 2, boxTop + 3, colOuter);               
        graphics.fill(0, boxTop + 3, 1, boxTop + 5, colOuter);               
        
        graphics.fill(w - 5, boxTop, w - 3, boxTop + 1, colOuter);           
        graphics.fill(w - 3, boxTop + 1, w - 2, boxTop + 2, colOuter);       
        graphics.fill(w - 2, boxTop + 2, w - 1, boxTop + 3, colOuter);       
        graphics.fill(w - 1, boxTop + 3, w, boxTop + 5, colOuter);           
        
        // Bottom corners mirror the top ones from boxBottom, so the side edges stop at boxBottom -
        // 4.
        graphics.fill(0, boxBottom - 4, 1, boxBottom - 2, colOuter);         
        graphics.fill(1, boxBottom - 2, 2, boxBottom - 1, colOuter);         
        graphics.fill(2, boxBottom - 1, 3, boxBottom, colOuter);             
        graphics.fill(3, boxBottom, 5, boxBottom + 1, colOuter);             
        
        graphics.fill(w - 1, boxBottom - 4, w, boxBottom - 2, colOuter);     
        graphics.fill(w - 2, boxBottom - 2, w - 1, boxBottom - 1, colOuter); 
        graphics.fill(w - 3, boxBottom - 1, w - 2, boxBottom, colOuter);     
        graphics.fill(w - 5, boxBottom, w - 3, boxBottom + 1, colOuter);     
        
        // Straight edges fill the gaps between corners: x 5 to w - 5 on the top and bottom rows,
        // and boxTop + 5 to boxBottom - 4 on the sides.
        graphics.fill(5, boxTop, w - 5, boxTop + 1, colOuter);               
        graphics.fill(5, boxBottom, w - 5, boxBottom + 1, colOuter);         
        graphics.fill(0, boxTop + 5, 1, boxBottom - 4, colOuter);            
        graphics.fill(w - 1, boxTop + 5, w, boxBottom - 4, colOuter);        

        // Top-left
        graphics.fill(3, boxTop + 1, 5, boxTop + 2, colBorderHigh);
        // The bevel puts highlight on the top-left, shadow on the bottom-right and single blend
        // pixels at the top-right and bottom-left; each fill overwrites body fill inside the
        // outline.
        graphics.fill(2, boxTop + 2, 5, boxTop + 3, colBorderHigh);
        graphics.fill(1, boxTop + 3, 4, boxTop + 4, colBorderHigh);
        graphics.fill(1, boxTop + 4, 3, boxTop + 5, colBorderHigh);
        // Top-Right
        graphics.fill(w - 5, boxTop + 1, w - 3, boxTop + 3, colBorderHigh);
        // Blend
        graphics.fill(w - 3, boxTop + 2, w - 2, boxTop + 3, colBorderBlend); 
        
        // Shadow
        graphics.fill(w - 2, boxTop + 3, w - 1, boxTop + 5, colBorderShadow);
        // These two shadow columns at the top-right corner line up with the two right-side shadow
        // columns drawn further down.
        graphics.fill(w - 3, boxTop + 3, w - 2, boxTop + 5, colBorderShadow);
        // Bot-left
        graphics.fill(1, boxBottom - 4, 3, boxBottom - 2, colBorderHigh);
        // Bot-left blend
        graphics.fill(2, boxBottom - 2, 3, boxBottom - 1, colBorderBlend); 

        // Bot-right
        graphics.fill(3, boxBottom - 2, 5, boxBottom, colBorderShadow);
        // Together with the next three fills, these rows step the bottom-right shadow diagonally,
        // mirroring the top-left highlight.
        graphics.fill(w - 3, boxBottom - 4, w - 1, boxBottom - 3, colBorderShadow);
        graphics.fill(w - 4, boxBottom - 3, w - 1, boxBottom - 2, colBorderShadow);
        graphics.fill(w - 5, boxBottom - 2, w - 2, boxBottom - 1, colBorderShadow);
        graphics.fill(w - 5, boxBottom - 1, w - 3, boxBottom, colBorderShadow);

        // High
        graphics.fill(5, boxTop + 1, w - 5, boxTop + 2, colBorderHigh);      
        graphics.fill(5, boxTop + 2, w - 5, boxTop + 3, colBorderHigh);      
        graphics.fill(1, boxTop + 5, 2, boxBottom - 4, colBorderHigh);       
        graphics.fill(2, boxTop + 5, 3, boxBottom - 4, colBorderHigh);       

        // Shadow
        graphics.fill(5, boxBottom - 2, w - 5, boxBottom - 1, colBorderShadow);
        graphics.fill(5, boxBottom - 1, w - 5, boxBottom, colBorderShadow);   
        graphics.fill(w - 3, boxTop + 5, w - 2, boxBottom - 4, colBorderShadow);
        graphics.fill(w - 2, boxTop + 5, w - 1, boxBottom - 4, colBorderShadow);
        
        // Copper lid lines run from x 7 to w - 7, aligned with the grid margins, at boxTop + 3 and
        // boxTop + 5, leaving one body-colored row between them.
        int detailLeft = 7, detailRight = w - 7;
        // Covers all eight copper types, waxed and unwaxed; below it selects body-colored hinges.
        boolean isCopperChest = type == ContainerType.COPPER_CHEST || type == ContainerType.WAXED_COPPER_CHEST ||
                                type == ContainerType.EXPOSED_COPPER_CHEST || type == ContainerType.WAXED_EXPOSED_COPPER_CHEST ||
                                type == ContainerType.WEATHERED_COPPER_CHEST || type == ContainerType.WAXED_WEATHERED_COPPER_CHEST ||
                                type == ContainerType.OXIDIZED_COPPER_CHEST || type == ContainerType.WAXED_OXIDIZED_COPPER_CHEST;
        boolean isMetallic = isCopperChest || type == ContainerType.MINECART_CHEST;

        // The switch has no default, so non-copper types get no lid lines.
        switch (type) {
            case COPPER_CHEST, WAXED_COPPER_CHEST -> {
                graphics.fill(detailLeft, boxTop + 3, detailRight, boxTop + 4, COL_COPPER_DETAIL);
                graphics.fill(detailLeft, boxTop + 5, detailRight, boxTop + 6, COL_COPPER_DETAIL);
            }
            case EXPOSED_COPPER_CHEST, WAXED_EXPOSED_COPPER_CHEST -> {
                graphics.fill(detailLeft, boxTop + 3, detailRight, boxTop + 4, COL_EXPOSED_DETAIL);
                graphics.fill(detailLeft, boxTop + 5, detailRight, boxTop + 6, COL_EXPOSED_DETAIL);
            }
            case WEATHERED_COPPER_CHEST, WAXED_WEATHERED_COPPER_CHEST -> {
                graphics.fill(detailLeft, boxTop + 3, detailRight, boxTop + 4, COL_WEATHERED_DETAIL);
                graphics.fill(detailLeft, boxTop + 5, detailRight, boxTop + 6, COL_WEATHERED_DETAIL);
            }
            case OXIDIZED_COPPER_CHEST, WAXED_OXIDIZED_COPPER_CHEST -> {
                graphics.fill(detailLeft, boxTop + 3, detailRight, boxTop + 4, COL_OXIDIZED_DETAIL);
                graphics.fill(detailLeft, boxTop + 5, detailRight, boxTop + 6, COL_OXIDIZED_DETAIL);
            }
        }
    
        // Latch and hinges appear on every type except both hoppers, the dispenser, the dropper
        // and the crafter.
        boolean drawLatchAndHinges = type != ContainerType.HOPPER && type != ContainerType.MINECART_HOPPER && 
                                   type != ContainerType.DISPENSER && type != ContainerType.DROPPER &&
                                   type != ContainerType.CRAFTER;

        if (drawLatchAndHinges) {
            // The latch is 10 pixels of fill plus a one-pixel outline on each side. For w = 176,
            // latchX = 83 and the outline spans x 82 to 93, six pixels on each side of x = 88.
            int latchX = w / 2 - 5;
            
            // Outline
            graphics.fill(latchX - 1, 1, latchX, boxTop + 1, colOuter);            // Left
            graphics.fill(latchX - 1, 0, latchX + 11, 1, colOuter);                // Top
            graphics.fill(latchX + 10, 1, latchX + 11, boxTop + 1, colOuter);      // Right
            
            // Fill 
            graphics.fill(latchX, 1, latchX + 10, boxTop + 1, latchMain);          // Fill
            // The latch rises from y = 0 to boxTop, over the body's top outline row, with
            // highlight on its first row and shadow on the boxTop row.
            graphics.fill(latchX, 1, latchX + 10, 2, latchHigh);                   // Highlight
            graphics.fill(latchX, boxTop, latchX + 10, boxTop + 1, latchShadow);   // Shadow
            
            // Trapped Chest red stripe
            if (type == ContainerType.TRAPPED_CHEST) {
                // The trapped-chest stripe sits just under the latch on the body's first two inner
                // rows, over the top highlight band.
                graphics.fill(latchX, boxTop + 1, latchX + 10, boxTop + 2, 0xFFFF6060);
                graphics.fill(latchX, boxTop + 2, latchX + 10, boxTop + 3, 0xFFBB0000);
            }
            
            // Hinges are 14 pixels wide. With five or more columns, two hinges center on x = 43
            // and x = w - 43 (for w = 176 they start at 36 and 126); otherwise one hinge centers
            // on the panel.
            final int hw = 14;
            final int centerLeft = 43;
            final int centerRight = w - 43;
            
            final int[] hStarts;
            if (gridWidth < 5) {
                hStarts = new int[] { w / 2 - 7 };
            } else {
                hStarts = new int[] { 
                    centerLeft - 7, 
                    centerRight - 7
                };
            }
            
            int hingeMain, hingeHigh, hingeShadow;
            // Copper hinges take the body palette so they follow the copper colors; other chests
            // reuse the latch shades, gold for ENDER_CHEST.
            if (isCopperChest) {
                hingeMain = colInner; hingeHigh = colBorderHigh; hingeShadow = colBorderShadow;
            } else {
                hingeMain = latchMain; hingeHigh = latchHigh; hingeShadow = latchShadow;
            }

            for (int hx : hStarts) {
                // Each hinge starts two rows above boxBottom, over the bottom bevel, and has no
                // top outline. Its bottom outline lands on the panel's last row, hy + 4 = h - 1.
                int hy = boxBottom - 2;
                
                // Outline
                graphics.fill(hx - 1, hy, hx, hy + 4, colOuter);                   // Left
                graphics.fill(hx - 1, hy + 4, hx + hw + 1, hy + 5, colOuter);      // Bottom
                graphics.fill(hx + hw, hy, hx + hw + 1, hy + 4, colOuter);         // Right
                
                // Fill
                graphics.fill(hx, hy, hx + hw, hy + 4, hingeMain);                 // Fill zone
                // Top row shadow and bottom row highlight; two shadow grooves at offsets 4 and 9
                // split the hinge into three segments.
                graphics.fill(hx, hy, hx + hw, hy + 1, hingeShadow);               // Top shadow
                graphics.fill(hx, hy + 3, hx + hw, hy + 4, hingeHigh);             // Bottom highlight
                 
                // Central bolts
                graphics.fill(hx + 4, hy + 1, hx + 5, hy + 4, hingeShadow);        // Left groove
                graphics.fill(hx + 9, hy + 1, hx + 10, hy + 4, hingeShadow);       // Right groove
            }
        }
        
        // Grid origin (7, 11) and exclusive end (7 + 18 * gridWidth, 11 + 18 * gridHeight); for a
        // 9 by 3 chest the end is (169, 65).
        int gridStartX = PAD, gridStartY = boxTop + TOP_PAD;
        int gridEndX = PAD + gridWidth * BASE_SLOT;
        int gridEndY = boxTop + TOP_PAD + gridHeight * BASE_SLOT;
        
        if (type == ContainerType.CRAFTER) {
            for (int row = 0; row < gridHeight; row++) {
                for (int col = 0; col < gridWidth; col++) {
                    int sx = gridStartX + col * BASE_SLOT;
                    int sy = gridStartY + row * BASE_SLOT;
                    int slotIndex = row * gridWidth + col;
                    // Reading data[slotIndex] only when the array is long enough keeps a null or
                    // short flag array from throwing, and missing entries count as enabled. The
                    // index matches the row-major order used for items.
                    boolean isDisabled = data != null && data.length > slotIndex && data[slotIndex] == 1;
                    
                    // A disabled slot is drawn raised: body-colored, lit on top and left, shadowed
                    // on bottom and right, the reverse of an enabled slot's sunken edges.
                    // renderSlot still draws its item afterwards.
                    if (isDisabled) {
                        graphics.fill(sx, sy, sx + BASE_SLOT, sy + BASE_SLOT, theme[1]);
                        graphics.fill(sx, sy, sx + 17, sy + 1, theme[7]);
                        graphics.fill(sx, sy, sx + 1, sy + 17, theme[7]);
                        graphics.fill(sx + 1, sy + 17, sx + 18,  sy + 18, theme[6]);
                        graphics.fill(sx + 17, sy + 1, sx + 18, sy + 18, theme[6]);

                        // Top-right and bottom-left corners take a fixed gray regardless of theme,
                        // in both branches.
                        int blendColor = 0xFF555555;
                        graphics.fill(sx + 17, sy, sx + 18, sy + 1, blendColor); // Top-Right
                        graphics.fill(sx, sy + 17, sx + 1, sy + 18, blendColor); // Bottom-Left
                        
                    } else {
                        // Enabled slot: the outer ring has shadow at top-left and highlight at
                        // bottom-right. A fixed gray inner ring follows, lit top-left and dark
                        // bottom-right, then the theme slot center fills the interior from offset
                        // 2 to 15.
                        graphics.fill(sx, sy, sx + 17, sy + 1, theme[6]);
                        graphics.fill(sx, sy, sx + 1, sy + 17, theme[6]);
                        graphics.fill(sx + 1, sy + 17, sx + 18, sy + 18, theme[7]);
                        graphics.fill(sx + 17, sy + 1, sx + 18, sy + 18, theme[7]);

                        int blendColor = 0xFF555555;
                        graphics.fill(sx + 17, sy, sx + 18, sy + 1, blendColor); // Top-Right
                        graphics.fill(sx, sy + 17, sx + 1, sy + 18, blendColor); // Bottom-Left

                        int innerDark = 0xFF6A6A6A;
                        int innerLight = 0xFF8D8D8D;
                        int innerBlend = 0xFF7B7B7B;

                        graphics.fill(sx + 1, sy + 1, sx + 16, sy + 2, innerLight); 
                        graphics.fill(sx + 1, sy + 1, sx + 2, sy + 16, innerLight); 
                        graphics.fill(sx + 2, sy + 16, sx + 17, sy + 17, innerDark); 
                        graphics.fill(sx + 16, sy + 2, sx + 17, sy + 17, innerDark); 
                        // The light and dark strips leave (16, 1) and (1, 16) uncovered, so these
                        // two fills give them the mid gray.
                        graphics.fill(sx + 16, sy + 1, sx + 17, sy + 2, innerBlend); 
                        graphics.fill(sx + 1, sy + 16, sx + 2, sy + 17, innerBlend); 
                        
                        graphics.fill(sx + 2, sy + 2, sx + 16, sy + 16, theme[5]);
                    }
                }
            }
        } else {
            // Standard Container (Chest, Dispenser, etc.)
            boolean isCopperVariant = type == ContainerType.COPPER_CHEST
                                    || type == ContainerType.EXPOSED_COPPER_CHEST
                                    || type == ContainerType.WEATHERED_COPPER_CHEST
                                    || type == ContainerType.OXIDIZED_COPPER_CHEST
                                    || type == ContainerType.WAXED_COPPER_CHEST
                                    || type == ContainerType.WAXED_EXPOSED_COPPER_CHEST
                                    || type == ContainerType.WAXED_WEATHERED_COPPER_CHEST
                                    || type == ContainerType.WAXED_OXIDIZED_COPPER_CHEST;

            // Blend for each cell's top-right and bottom-left corner, about three parts slot
            // shadow to one part highlight. With channels 0 and 255, the inner average gives 127
            // and the outer (127 + 0) / 2 = 63.
            int themedBlend = averageColor(averageColor(theme[6], theme[7]), theme[6]);

            // The whole grid is filled with slot center first; the edge lines below overwrite it
            // along each cell border.
            graphics.fill(gridStartX, gridStartY, gridEndX, gridEndY, theme[5]);

            // Copper types get corner dots: shadow stripes go on rows 2 and 15 of every cell, then
            // columns are repainted with slot center. Offset 1 and gridEndX - 2 are cleared by
            // single fills, offsets 3 to 14 per cell, and 16 to 19 between cells, reaching into
            // the next cell's 0 and 1. Each cell keeps dots at (2, 2), (15, 2), (2, 15) and (15,
            // 15); leftovers at the grid's outer columns are covered later by the cell edges.
            if (isCopperVariant) {
                for (int row = 0; row < gridHeight; row++) {
                    int sy = gridStartY + row * BASE_SLOT;
                    graphics.fill(gridStartX, sy + 2, gridEndX, sy + 3, theme[4]); // Shadow
                    graphics.fill(gridStartX, sy + 15, gridEndX, sy + 16, theme[4]); // Shadow
                }

                graphics.fill(gridStartX + 1, gridStartY, gridStartX + 2, gridEndY, theme[5]);
                
                for (int col = 0; col < gridWidth; col++) {
                    int sx = gridStartX + col * BASE_SLOT;
                    graphics.fill(sx + 3, gridStartY, sx + 15, gridEndY, theme[5]);
                }

                // Stopping at gridWidth - 1 keeps the between-cell fill, which reaches sx + 20,
                // from running past gridEndX.
                for (int col = 0; col < gridWidth - 1; col++) {
                    int sx = gridStartX + col * BASE_SLOT;
                    graphics.fill(sx + 16, gridStartY, sx + 20, gridEndY, theme[5]);
                }
                
                graphics.fill(gridEndX - 2, gridStartY, gridEndX - 1, gridEndY, theme[5]);
            }
            // Each cell's first row is slot shadow and its row 17 is slot highlight; since cells
            // are 18 apart, one cell's highlight row sits directly above the next cell's shadow
            // row.
            for (int row = 0; row < gridHeight; row++) {
                int sy = gridStartY + row * BASE_SLOT;
                graphics.fill(gridStartX, sy, gridEndX, sy + 1, theme[6]);        
                graphics.fill(gridStartX, sy + 17, gridEndX, sy + BASE_SLOT, theme[7]); 
            }
            // vertical edges
            for (int col = 0; col < gridWidth; col++) {
                // Vertical edges are drawn after the horizontal ones, so at every crossing the
                // column colors win until the blend pass recolors two corners per cell.
                int sx = gridStartX + col * BASE_SLOT;
                graphics.fill(sx, gridStartY, sx + 1, gridEndY, theme[6]);        
                graphics.fill(sx + 17, gridStartY, sx + BASE_SLOT, gridEndY, theme[7]); 
            }

            for (int row = 0; row < gridHeight; row++) {
                for (int col = 0; col < gridWidth; col++) {
                    int sx = gridStartX + col * BASE_SLOT;
                    int sy = gridStartY + row * BASE_SLOT;
                    
                    // Drawn last so each corner where a shadow edge meets a highlight edge shows
                    // themedBlend instead of either edge color.
                    graphics.fill(sx + 17, sy, sx + 18, sy + 1, themedBlend);

                    graphics.fill(sx, sy + 17, sx + 1, sy + 18, themedBlend);
                }
            }
        }

        if (type == ContainerType.CRAFTER) {
            // The 54 is 3 * BASE_SLOT, the three crafter columns. The arrow starts 5 pixels right
            // of that and one slot row down, beside the middle row.
            int arrowX = gridStartX + 54 + 5;
            int arrowY = gridStartY + BASE_SLOT;
         
            // data[9] follows the nine slot flags. When it is 1 the arrow is red; otherwise it
            // uses slot center, slot shadow and their average.
            boolean isCrafting = data != null && data.length > 9 && data[9] == 1; 
            int colMain, colShadow, colMedium;
            if (isCrafting) {
                colMain = 0xFFFF3030;
                colShadow = 0xFF800000;
                colMedium = 0xFFC01818;
            } else {
                colMain = theme[5];
                colShadow = theme[6];
                colMedium = averageColor(theme[5], theme[6]);
            }
            
            // Each entry is one pixel offset from (arrowX, arrowY), and no pixel is listed in two
            // tables, so the loop order does not change the result.
            for (Rect r : CRAFTER_ARROW_MAIN) 
                graphics.fill(arrowX + r.x, arrowY + r.y, arrowX + r.x + r.w, arrowY + r.y + r.h, colMain);
            for (Rect r : CRAFTER_ARROW_SHADOW) 
                graphics.fill(arrowX + r.x, arrowY + r.y, arrowX + r.x + r.w, arrowY + r.y + r.h, colShadow);
            for (Rect r : CRAFTER_ARROW_MEDIUM) 
                graphics.fill(arrowX + r.x, arrowY + r.y, arrowX + r.x + r.w, arrowY + r.y + r.h, colMedium);

            // The output box is a 26-pixel square with a one-pixel slot-center border and a
            // body-colored interior, at x = 87 to 113. Its top at gridStartY + 14 puts its center
            // at gridStartY + 27, the middle row's center.
            int outSize = 26;
            int outX = gridStartX + 54 + 26; 
            int outY = gridStartY + BASE_SLOT - 4;
            graphics.fill(outX, outY, outX + outSize, outY + outSize, theme[5]);
            graphics.fill(outX + 1, outY + 1, outX + outSize - 1, outY + outSize - 1, theme[1]);
        }
        
        // slotId advances in the same row-major order as the crafter flags, so it equals row *
        // gridWidth + col.
        int slotId = 0;
        // Read once per render rather than per slot; compact mode changes only how counts above
        // 999 are shown.
        boolean isCompact = ShulkerBoxUtils.getCurrentTooltipsMode(true) == GarnerioConfig.TooltipsMode.COMPACT;

        for (int row = 0; row < gridHeight; row++) {
            for (int col = 0; col < gridWidth; col++) {
                // The item origin is one pixel inside the cell, just past its top-left edge line.
                int px = PAD + col * BASE_SLOT + 1, py = boxTop + TOP_PAD + row * BASE_SLOT + 1;
                renderSlot(px, py, slotId++, font, graphics, isCompact);
            }
        }
        
        if (type == ContainerType.CRAFTER) {
            // PAD + 80 equals the box's outX above, and the extra 5 centers a 16-pixel item in the
            // 26-pixel box (5 + 16 + 5 = 26). The output item always reads items index 9.
            int outX = PAD + 80, outY = boxTop + TOP_PAD + BASE_SLOT - 4;
            renderSlot(outX + 5, outY + 5, 9, font, graphics, isCompact);
        }
        
        // Restores the transform pushed at the start, so the caller's later drawing is not
        // translated or scaled.
        graphics.pose().popMatrix();
    }
    
    /**
     * Treats an index past the list end as empty and draws nothing for an empty stack. Otherwise
     * it draws the item, passing slotId as the extra int argument, then its decorations. In
     * compact mode, counts above 999 go through ShulkerBoxUtils.formatCount as text instead of the
     * default count.
     */
    private void renderSlot(int px, int py, int slotId, Font font, GuiGraphicsExtractor graphics, boolean isCompact) {
        ItemStack stack = (slotId < items.size()) ? items.get(slotId) : ItemStack.EMPTY;    
        if (!stack.isEmpty()) {     
            graphics.item(stack, px, py, slotId);           
            if (isCompact && stack.getCount() > 999) {
                graphics.itemDecorations(font, stack, px, py, 
                    ShulkerBoxUtils.formatCount(stack.getCount()));
            } else {
                graphics.itemDecorations(font, stack, px, py);
            }
        }
    }
}
