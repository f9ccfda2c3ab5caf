// Stand-in for the host (Minecraft): text style: RGB colour and the bold/italic flags.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean bold, boolean italic) {
    public static final Style EMPTY = new Style(null, false, false);

    public Style withColor(int rgb) { return new Style(rgb, bold, italic); }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> new Style(color, true, italic);
            case ITALIC -> new Style(color, bold, true);
            case RESET -> EMPTY;
            // Underline, strikethrough and the other non-colour formats leave the style unchanged
            // here. The host's Style applies them.
            default -> format.isColor() ? withColor(format.getColor()) : this;
        };
    }
}
