// Stand-in for the host (Minecraft): the section-sign formatting codes with their colours.
package net.minecraft;

import java.util.regex.Pattern;

/**
 * Only six of the game's formatting codes exist here; the game's enum has every colour and style
 * code.
 */
public enum ChatFormatting {
    DARK_PURPLE('5', 0xAA00AA), GRAY('7', 0xAAAAAA), DARK_GRAY('8', 0x555555),
    BOLD('l', null), ITALIC('o', null), RESET('r', null);

    public static final char PREFIX_CODE = '\u00a7';
    private static final Pattern STRIP_FORMATTING_PATTERN = Pattern.compile("(?i)\u00a7[0-9A-FK-OR]");
    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    public static String stripFormatting(String text) {
        return text == null ? null : STRIP_FORMATTING_PATTERN.matcher(text).replaceAll("");
    }

    /** RGB colour, or null for the non-colour codes. */
    public Integer getColor() { return color; }

    public boolean isColor() { return color != null; }

    public String toString() { return "" + PREFIX_CODE + code; }
}
