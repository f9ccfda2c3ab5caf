// Stand-in for the host (Minecraft): a text component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.*;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    /** The English texts of the translation keys the host uses. */
    private static final Map<String, String> ENGLISH = Map.of(
            "container.enderchest", "Ender Chest",
            "item.container.item_count", "%s x%s",
            "item.container.more_items", "and %s more...");

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public String getContentsString() {
        if (literal != null) return literal;
        String pattern = ENGLISH.get(key);
        // Here a key with no English text reads as a title-cased name made from its last part. The
        // host shows an untranslated key as the key itself.
        if (pattern == null) return nameFromKey(key);
        Object[] texts = new Object[args.length];
        for (int i = 0; i < args.length; i++) texts[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        return String.format(Locale.ROOT, pattern, texts);
    }

    /** Keys without an English text (item.minecraft.oak_log) read as their last part: "Oak Log". */
    private static String nameFromKey(String key) {
        String last = key.substring(key.lastIndexOf('.') + 1);
        StringBuilder sb = new StringBuilder();
        for (String word : last.split("_")) {
            if (word.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    public Style getStyle() { return style; }

    public List<Component> getSiblings() { return siblings; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component component) {
        siblings.add(component);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    public boolean equals(Object o) {
        return o instanceof MutableComponent other && Objects.equals(literal, other.literal) && Objects.equals(key, other.key)
                && Arrays.equals(args, other.args) && style.equals(other.style) && siblings.equals(other.siblings);
    }

    public int hashCode() { return Objects.hash(literal, key, style, siblings); }

    public String toString() { return getString(); }
}
