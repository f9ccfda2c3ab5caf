/*
 * Finds which characters of a line, laid out from logicalX, overlap the window that starts at
 * holeX and is holeWidth wide. The overlapping run goes into outVisible and an x position into
 * outX[0]. If nothing overlaps, outVisible is left untouched and outX[0] is set to holeX.
 */
package com.garnerio.tooltips;

import net.minecraft.client.gui.Font;

public class TextScroller {

    public static void drawScrollingText(Font font, String text, int holeX, int holeWidth, int logicalX, StringBuilder outVisible, int[] outX) {
        int currentX = logicalX;
        int startIndex = -1;
        int endIndex = -1;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int charW = font.width(String.valueOf(c));
            // A character counts if any part of it lies inside the window. The scan stops at the
            // first character that starts at or past the right edge.
            if (currentX + charW > holeX && currentX < holeX + holeWidth) {
                if (startIndex == -1) startIndex = i;
                endIndex = i + 1;
            } else if (currentX >= holeX + holeWidth) {
                break;
            }
            currentX += charW;
        }

        if (startIndex == -1 || startIndex >= text.length() || startIndex >= endIndex) {
            outX[0] = holeX;
        } else {
            outVisible.append(text.substring(startIndex, endIndex));
            int skippedWidth = font.width(text.substring(0, startIndex));
            int visibleStartX = logicalX + skippedWidth;
            int visibleWidth = font.width(outVisible.toString());
            // For example, with logicalX 0, holeX 10, width 20 and 6-pixel characters, characters
            // 1 to 4 are visible. skippedWidth is 6 and visibleWidth is 24, so outX[0] = 6 + 24 −
            // 17 = 13.
            outX[0] = visibleStartX + visibleWidth - 17;
        }
    }
}
