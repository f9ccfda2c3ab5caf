// Stand-in for the host (Minecraft): a recipe: whether an input matches and what it makes.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);

    /**
     * Here assemble takes only the input. Minecraft's also takes a registry lookup.
     */
    ItemStack assemble(T input);

    RecipeType<? extends Recipe<T>> getType();
}
