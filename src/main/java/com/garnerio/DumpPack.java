package com.garnerio;

import java.lang.reflect.Method;

import net.minecraft.class_3288;

public class DumpPack {

    // Prints every declared readMetaAndCreate method of class_3288 with its signature.
    public static void main(String[] args) {
        // Declared methods include private ones but never inherited ones.
        for (Method m : class_3288.class.getDeclaredMethods()) {
            // Matching by name alone prints every overload.
            if (m.getName().equals("readMetaAndCreate")) System.out.println(m);
        }
    }
}
