// Stand-in for the host (Minecraft): the server's recipes; finds the one an input matches.
package net.minecraft.world.item.crafting;

import java.util.*;

import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    /** Starts with the host's recipes: one oak log makes four oak planks. */
    public RecipeManager() {
        add("oak_planks", new ShapelessRecipe(new ItemStack(Items.OAK_PLANKS, 4), List.of(Items.OAK_LOG)));
    }

    /**
     * Minecraft has no such method; its recipes come from data packs.
     */
    public void add(String path, Recipe<?> recipe) {
        recipes.add(new RecipeHolder<>(new ResourceKey<>(Identifier.withDefaultNamespace("recipe"), Identifier.withDefaultNamespace(path)), recipe));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
