// Stand-in for the host (Minecraft): text metrics with a fixed advance per character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** Advance of every printed character, in GUI pixels. */
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /** Width of the text; a section-sign formatting code (§ and the next char) takes no room. */
    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            // Every character counts 6 here; the game measures each glyph's own width.
            width += CHAR_WIDTH;
        }
        return width;
    }

    public int width(Component text) { return width(text.getString()); }
}
