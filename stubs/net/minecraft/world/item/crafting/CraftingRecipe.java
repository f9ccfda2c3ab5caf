// Stand-in for the host (Minecraft): a recipe of the crafting table (and crafter).
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    default RecipeType<CraftingRecipe> getType() {
        return RecipeType.CRAFTING;
    }
}
