/*
 * Builds text tooltip lines from the CONTAINER component of a stack: stacks are merged per item,
 * the first few are listed, and the remainder is counted.
 */
package com.garnerio.events;

import com.garnerio.utils.ShulkerBoxUtils;

import java.util.function.Consumer;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Tooltip lines that summarise what a container item holds.
 */
public class TooltipEvents {
    /**
     * Caps the listed kinds; the remainder goes into one summary line.
     */
    private static final int MAX_LINES = 5;

    /**
     * Appends one line per kind of item in a shulker box (at most five), then "and N more...".
     */
    public static void getShulkerBoxTooltipText(ItemStack stack, Consumer<Component> sink) {
        ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
        // A stack with no CONTAINER component adds no lines.
        if (contents == null) return;
        // Merges equal stacks first, so each line shows one kind of item with its total count.
        NonNullList<ItemStack> items = ShulkerBoxUtils.compactItems(contents.stream().toList());
        for (int i = 0; i < Math.min(MAX_LINES, items.size()); i++) {
            ItemStack item = items.get(i);
            sink.accept(Component.literal(item.getHoverName().getString() + " x" + item.getCount()));
        }
        // With 8 kinds, five lines are listed and then "and 3 more..." is added.
        if (items.size() > MAX_LINES) {
            sink.accept(Component.literal("and " + (items.size() - MAX_LINES) + " more..."));
        }
    }

    /**
     * Appends the same summary for any other stack that carries container contents.
     */
    public static void getTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, Consumer<Component> sink) {
        // Uses the same summary; the context and flag do not change the text.
        getShulkerBoxTooltipText(stack, sink);
    }
}
