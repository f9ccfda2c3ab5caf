/*
 * Prints the parameter types of the public ItemStack methods with certain names to standard
 * output.
 */
package com.garnerio.tooltips;

import java.lang.reflect.Method;

import net.minecraft.world.item.ItemStack;

public class PrintItemStackMethods {
    public static void test() {
        // Only methods with these names are printed, and each overload prints its own parameter
        // list.
        for (Method m : ItemStack.class.getMethods()) {
            String name = m.getName();

            // getMethods lists public methods only, inherited ones included.
            if (name.equals("parseOptional") || name.equals("parse") || name.equals("fromTag") || name.equals("of") || name.equals("fromNbt") || name.equals("fromNBT")) {
                System.out.println("ItemStack." + name + ":");
                for (Class<?> p : m.getParameterTypes()) {
                    System.out.println("  " + p.getName());
                }
            }
        }
    }
}
