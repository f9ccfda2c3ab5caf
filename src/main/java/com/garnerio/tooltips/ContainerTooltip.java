/*
 * Holds what a container tooltip needs: a width, a height, a list of item stacks, a tint value and
 * a count of non-empty stacks. The ItemContainerContents constructors copy the contents into a
 * fresh list of the given size, while the NonNullList constructors keep the passed list itself.
 * Constructors without a tint pass -1.
 */
package com.garnerio.tooltips;

import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

public class ContainerTooltip implements TooltipComponent {
    private final int width;
    private final int height;
    private final NonNullList<ItemStack> items;
    private final int tintColor;
    /**
     * Counts the non-empty stacks at construction, unless the five-argument list constructor is
     * given a value; in that case the value need not match the list.
     */
    public final int originalSlotCount;

    // Constructor for vanilla ItemContainerContents
    public ContainerTooltip(int width, int height, ItemContainerContents contents, int size) {
        this(width, height, contents, size, -1);
    }

    // Constructor for vanilla ItemContainerContents with tint color
    public ContainerTooltip(int width, int height, ItemContainerContents contents, int size, int tintColor) {
        this.width = width;
        this.height = height;
        this.tintColor = tintColor;

        // The list has exactly size slots, all EMPTY until copyInto fills them. For example, size
        // 27 with 3 filled slots gives originalSlotCount 3.
        NonNullList<ItemStack> temporaryItems = NonNullList.withSize(size, ItemStack.EMPTY);
        contents.copyInto(temporaryItems);

        int c = 0;
        for (ItemStack it : temporaryItems)
            if (!it.isEmpty()) c++;

        this.originalSlotCount = c;
        this.items = temporaryItems;
    }

    // Constructor for NonNullList<ItemStack>
    public ContainerTooltip(int width, int height, NonNullList<ItemStack> items) {
        this(width, height, items, -1);
    }

    // Constructor for NonNullList<ItemStack> with tint color
    public ContainerTooltip(int width, int height, NonNullList<ItemStack> items, int tintColor) {
        this(width, height, items, tintColor, countNonEmpty(items));
    }

    // Constructor for NonNullList<ItemStack> with explicit original slot count
    public ContainerTooltip(int width, int height, NonNullList<ItemStack> items, int tintColor, int originalSlotCount) {
        this.width = width;
        this.height = height;
        // The caller's list is stored rather than copied, so later changes to it show through
        // getItems.
        this.items = items;
        this.tintColor = tintColor;
        this.originalSlotCount = originalSlotCount;
    }

    private static int countNonEmpty(NonNullList<ItemStack> items) {
        int c = 0;
        for (ItemStack it : items)
            if (!it.isEmpty()) c++;
        return c;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public NonNullList<ItemStack> getItems() {
        return items;
    }

    public int getTintColor() {
        return tintColor;
    }
}
