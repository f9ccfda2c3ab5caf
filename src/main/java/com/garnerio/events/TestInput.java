/*
 * Only declares a CraftingInput local set to null, so calling test() has no effect.
 */
package com.garnerio.events;

public class TestInput {
    public static void test() {
        net.minecraft.world.item.crafting.CraftingInput i = null;
    }
}
