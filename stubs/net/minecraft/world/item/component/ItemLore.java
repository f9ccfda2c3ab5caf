// Stand-in for the host (Minecraft): extra tooltip lines of a stack.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
    /**
     * There is no cap on lines here. Minecraft's codec allows at most 256.
     */
    public static final Codec<ItemLore> CODEC = Component.CODEC.listOf().xmap(ItemLore::new, ItemLore::lines);

    public void addToTooltip(Consumer<Component> tooltip) {
        for (Component line : lines) tooltip.accept(line.copy().withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
