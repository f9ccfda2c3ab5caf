// Stand-in for the host (Minecraft): how many ticks each fuel item burns in a furnace.
package net.minecraft.world.level.block.entity;

import java.util.*;

import net.minecraft.world.item.*;

public class FuelValues {
    private final Map<Item, Integer> values;

    public FuelValues(Map<Item, Integer> values) { this.values = new IdentityHashMap<>(values); }

    public int burnDuration(ItemStack stack) { return stack.isEmpty() ? 0 : values.getOrDefault(stack.getItem(), 0); }
}
