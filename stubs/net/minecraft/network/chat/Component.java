// Stand-in for the host (Minecraft): a piece of chat/UI text with a style and appended siblings.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;

import java.util.List;

public interface Component {
    /**
     * This codec writes the text as its plain string, so style, siblings and translation keys are
     * lost in a round trip. The host's component codec keeps them.
     */
    Codec<Component> CODEC = Codec.STRING.xmap(Component::literal, Component::getString);

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }

    /** This text alone, without siblings. */
    String getContentsString();

    Style getStyle();

    List<Component> getSiblings();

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
}
