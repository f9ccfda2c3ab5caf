/*
 * Prints the name of every public method of CustomData to standard output, one per line.
 */
package com.garnerio.tooltips;

import java.lang.reflect.Method;

import net.minecraft.world.item.component.CustomData;

public class PrintCustomData {
    public static void test() {
        for (Method m : CustomData.class.getMethods()) {
            System.out.println("CustomData." + m.getName());
        }
    }
}
