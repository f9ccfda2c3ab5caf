/*
 * Prints a header, then the name and parameter count of every public CraftingRecipe method found
 * by reflection, one per line.
 */
package com.garnerio.events;

public class TestRecipe {
    public static void main(String[] args) {
        System.out.println("CraftingRecipe methods:");
        for (java.lang.reflect.Method m : net.minecraft.world.item.crafting.CraftingRecipe.class.getMethods()) {
            System.out.println(m.getName() + " " + m.getParameterCount());
        }
    }
}
