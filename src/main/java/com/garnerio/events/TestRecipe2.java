/*
 * Uses reflection to print the public CraftingRecipe methods whose return type is exactly
 * ItemStack, each with its parameter count and indented parameter class names; methods returning
 * subtypes fail the check.
 */
package com.garnerio.events;

public class TestRecipe2 {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : net.minecraft.world.item.crafting.CraftingRecipe.class.getMethods()) {
            if (m.getReturnType() == net.minecraft.world.item.ItemStack.class) {
                System.out.println(m.getName() + " params: " + m.getParameterCount());
                for (Class<?> c : m.getParameterTypes()) System.out.println("  - " + c.getName());
            }
        }
    }
}
