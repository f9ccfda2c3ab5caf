/*
 * Prints each method declared on Window with the name of its return type, one per line.
 */
package com.garnerio.tooltips;

import com.mojang.blaze3d.platform.Window;

import java.lang.reflect.Method;

public class TestWindow {
    public static void test() {
        for (Method m : Window.class.getDeclaredMethods()) {
            System.out.println(m.getName() + " returns " + m.getReturnType().getName());
        }
    }
}
