/*
 * Helpers for the shulker box tooltips: recognising a box, stripping formatting codes from its
 * name, merging its contents, shortening counts, and choosing the tooltip mode from the configured
 * keys.
 */
package com.garnerio.utils;

import com.garnerio.Garnerio;
import com.garnerio.config.CustomKeybind;
import com.garnerio.config.GarnerioConfig;

import java.util.List;
import java.util.regex.Matcher;

import net.minecraft.client.Minecraft;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public class ShulkerBoxUtils {
    public static boolean isShulkerBox(ItemStack stack) {
        // Tests the block and not the item, so boxes of every colour match.
        return stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof ShulkerBoxBlock;
    }

    /**
     * Drops the data strings (ShulkerHintData.DATA_PATTERN matches) from a name; a name without any
     * is returned as it is.
     */
    public static Component cleanName(Component name) {
        // Matches against the plain text, which carries no style.
        Matcher matcher = ShulkerHintData.DATA_PATTERN.matcher(name.getString());
        // A cleaned name is rebuilt from plain text, so it loses the original component's style.
        return matcher.find() ? Component.literal(matcher.replaceAll("")) : name;
    }

    /**
     * Merges stacks of the same item and components into one stack each, in first-seen order.
     * Counts are summed past the stack size; empty stacks are dropped.
     */
    public static NonNullList<ItemStack> compactItems(List<ItemStack> items) {
        NonNullList<ItemStack> compacted = NonNullList.create();
        for (ItemStack stack : items) {
            // Empty slots are skipped, so an empty box gives an empty list.
            if (stack.isEmpty()) continue;
            ItemStack merged = null;
            for (ItemStack existing : compacted) {
                // Compares item and components but not count.
                if (ItemStack.isSameItemSameComponents(existing, stack)) {
                    merged = existing;
                    break;
                }
            }
            if (merged != null) {
                // Counts can exceed the stack size: 30 stone plus 64 stone gives one stack of 94.
                merged.setCount(merged.getCount() + stack.getCount());
            } else {
                // A copy is stored so that later summing never changes the caller's stacks.
                compacted.add(stack.copy());
            }
        }
        return compacted;
    }

    /**
     * Short text for counts over 999: 1500 gives "1.5k", 2000 gives "2k".
     */
    public static String formatCount(int count) {
        // Counts up to 999, including 0 and negative ones, are returned as plain digits.
        if (count <= 999) return String.valueOf(count);
        // Locale.ROOT keeps the dot as the decimal separator; 1999 gives "2.0", which becomes
        // "2k".
        String text = String.format(java.util.Locale.ROOT, "%.1f", count / 1000.0);
        return (text.endsWith(".0") ? text.substring(0, text.length() - 2) : text) + "k";
    }

    /**
     * COMPACT while the compact combination (world or inventory) is held, else the configured mode.
     */
    public static GarnerioConfig.TooltipsMode getCurrentTooltipsMode(boolean isWorld) {
        // The world and the inventory each have their own compact combination.
        CustomKeybind compactKey = isWorld ? Garnerio.CONFIG.keyCompactInWorld : Garnerio.CONFIG.keyCompactInInventory;
        if (compactKey.isDown(Minecraft.getInstance().getWindow())) {
            return GarnerioConfig.TooltipsMode.COMPACT;
        }
        return Garnerio.CONFIG.tooltipsMode.get();
    }
}
