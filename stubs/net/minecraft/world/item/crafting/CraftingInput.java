// Stand-in for the host (Minecraft): a crafting grid of width x height stacks.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record CraftingInput(int width, int height, List<ItemStack> items) implements RecipeInput {
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        // The grid is kept as given. Minecraft trims empty outer rows and columns.
        return new CraftingInput(width, height, List.copyOf(items));
    }

    public ItemStack getItem(int index) { return items.get(index); }

    public int size() { return items.size(); }
}
