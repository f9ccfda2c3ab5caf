// Stand-in for the host (Minecraft): the stacks a container item holds, slot by slot.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    /**
     * This codec writes a plain list that keeps empty stacks in place and has no size limit.
     * Minecraft's writes slot-numbered entries, capped at 256.
     */
    public static final Codec<ItemContainerContents> CODEC =
            ItemStack.OPTIONAL_CODEC.listOf().xmap(ItemContainerContents::fromItems, c -> c.items);
    private static final int MAX_TOOLTIP_LINES = 5;

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) { this.items = items; }

    /**
     * Trailing empty stacks are kept here, where Minecraft trims them. Contents that differ only
     * in those stacks are therefore unequal here.
     */
    public static ItemContainerContents fromItems(List<ItemStack> items) {
        List<ItemStack> copies = new ArrayList<>();
        for (ItemStack stack : items) copies.add(stack.copy());
        return new ItemContainerContents(copies);
    }

    public void copyInto(NonNullList<ItemStack> list) {
        for (int i = 0; i < list.size(); i++) list.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
    }

    public Stream<ItemStack> stream() { return items.stream().map(ItemStack::copy); }

    public Iterable<ItemStack> nonEmptyItems() { return items.stream().filter(stack -> !stack.isEmpty())::iterator; }

    /** Vanilla's listing: the first five stacks, then "and N more...". */
    public void addToTooltip(Consumer<Component> tooltip) {
        int shown = 0, total = 0;
        for (ItemStack stack : nonEmptyItems()) {
            total++;
            if (shown < MAX_TOOLTIP_LINES) {
                shown++;
                tooltip.accept(Component.translatable("item.container.item_count", stack.getHoverName(), stack.getCount()));
            }
        }
        if (total > shown) {
            tooltip.accept(Component.translatable("item.container.more_items", total - shown).withStyle(ChatFormatting.ITALIC));
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof ItemContainerContents other) || other.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) {
            if (!ItemStack.matches(items.get(i), other.items.get(i))) return false;
        }
        return true;
    }

    public int hashCode() {
        int hash = 1;
        for (ItemStack stack : items) hash = 31 * hash + (stack.isEmpty() ? 0 : stack.getItem().hashCode() * 31 + stack.getCount());
        return hash;
    }
}
