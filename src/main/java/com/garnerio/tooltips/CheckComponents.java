/*
 * Reads the BLOCK_ENTITY_DATA and CONTAINER data component constants into two locals.
 */
package com.garnerio.tooltips;

import net.minecraft.core.component.DataComponents;

public class CheckComponents {
    public static void test() {
        Object a = DataComponents.BLOCK_ENTITY_DATA;
        Object b = DataComponents.CONTAINER;
    }
}
