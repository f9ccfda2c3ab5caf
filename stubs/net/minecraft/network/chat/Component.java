// Stand-in for the host (Minecraft): a piece of chat/UI text with a style and appended siblings.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    /** Saved as its plain text. */
    Codec<Component> CODEC = Codec.STRING.xmap(Component::literal, Component::getString);

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** This text alone, without siblings. */
    String getContentsString();

    Style getStyle();

    List<Component> getSiblings();

    /** The text of this component and all its siblings. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContentsString());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    default MutableComponent copy() {
        MutableComponent copy = literal(getContentsString()).setStyle(getStyle());
        for (Component sibling : getSiblings()) copy.append(sibling.copy());
        return copy;
    }

    /** The characters of this text and its siblings, each with its style (siblings inherit this style). */
    default FormattedCharSequence getVisualOrderText() {
        return sink -> {
            int[] index = {0};
            return visit(this, Style.EMPTY, sink, index);
        };
    }

    private static boolean visit(Component component, Style parent, net.minecraft.util.FormattedCharSink sink, int[] index) {
        Style own = component.getStyle();
        Style style = new Style(own.color() != null ? own.color() : parent.color(), own.bold() || parent.bold(), own.italic() || parent.italic());
        String text = component.getContentsString();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (!sink.accept(index[0]++, style, cp)) return false;
            i += Character.charCount(cp);
        }
        for (Component sibling : component.getSiblings()) {
            if (!visit(sibling, style, sink, index)) return false;
        }
        return true;
    }
}
