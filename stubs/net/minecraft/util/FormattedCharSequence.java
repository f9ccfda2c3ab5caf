// Stand-in for the host (Minecraft): styled text ready for drawing, handed out character by character.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int i = 0, pos = 0; i < text.length(); pos++) {
                int cp = text.codePointAt(i);
                if (!sink.accept(pos, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }
}
