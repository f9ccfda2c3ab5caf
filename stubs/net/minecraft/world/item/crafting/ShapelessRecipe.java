// Stand-in for the host (Minecraft): a crafting recipe with ingredients anywhere in the grid.
package net.minecraft.world.item.crafting;

import java.util.*;

import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ItemStack result;
    /**
     * Each ingredient is one exact item. In Minecraft, an Ingredient may accept several items or a
     * tag.
     */
    private final List<Item> ingredients;

    public ShapelessRecipe(ItemStack result, List<Item> ingredients) {
        this.result = result;
        this.ingredients = List.copyOf(ingredients);
    }

    /** Every non-empty slot uses up one ingredient and no ingredient is left over. */
    public boolean matches(CraftingInput input, Level level) {
        List<Item> remaining = new ArrayList<>(ingredients);
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (!stack.isEmpty() && !remaining.remove(stack.getItem())) return false;
        }
        return remaining.isEmpty();
    }

    public ItemStack assemble(CraftingInput input) { return result.copy(); }
}
