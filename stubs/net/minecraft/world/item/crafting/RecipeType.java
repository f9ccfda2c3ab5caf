// Stand-in for the host (Minecraft): a kind of recipe (crafting ...).
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * This type is not registered here, unlike Minecraft's recipe types.
     */
    RecipeType<CraftingRecipe> CRAFTING = simple("crafting");

    static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<>() {
            public String toString() { return name; }
        };
    }
}
