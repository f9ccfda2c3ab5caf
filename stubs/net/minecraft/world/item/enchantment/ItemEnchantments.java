// Stand-in for the host (Minecraft): enchantment ids with their levels.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.*;

import java.util.*;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ItemEnchantments {
    /**
     * This codec accepts any level. Minecraft's limits levels to 1 through 255.
     */
    public static final Codec<ItemEnchantments> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemEnchantments input) {
            Map<String, T> map = new LinkedHashMap<>();
            input.levels.forEach((id, level) -> map.put(id.toString(), ops.createInt(level)));
            return DataResult.success(ops.createMap(map));
        }

        public <T> DataResult<ItemEnchantments> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                Map<Identifier, Integer> levels = new LinkedHashMap<>();
                for (Map.Entry<String, T> e : map.entrySet()) {
                    DataResult<Number> level = ops.getNumberValue(e.getValue());
                    if (!level.isSuccess()) return DataResult.error(() -> "Bad level for " + e.getKey());
                    levels.put(Identifier.parse(e.getKey()), level.getOrThrow().intValue());
                }
                return DataResult.success(new ItemEnchantments(levels));
            });
        }
    };
    private static final String[] ROMAN = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    private final Map<Identifier, Integer> levels;

    public ItemEnchantments(Map<Identifier, Integer> levels) { this.levels = new LinkedHashMap<>(levels); }

    public boolean isEmpty() { return levels.isEmpty(); }

    /** One grey line per enchantment: its name, then the level in roman numerals when above 1. */
    public void addToTooltip(Consumer<Component> tooltip) {
        levels.forEach((id, level) -> {
            var line = Component.translatable("enchantment." + id.getNamespace() + "." + id.getPath());
            // Every line is grey and level 1 never shows. Minecraft colours curses red and shows
            // "I" when an enchantment's maximum level is above 1.
            if (level != 1) line.append(" " + (level < ROMAN.length ? ROMAN[level] : String.valueOf(level)));
            tooltip.accept(line.withStyle(ChatFormatting.GRAY));
        });
    }

    public boolean equals(Object o) { return o instanceof ItemEnchantments other && levels.equals(other.levels); }

    public int hashCode() { return levels.hashCode(); }
}
