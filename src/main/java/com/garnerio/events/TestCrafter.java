/*
 * A standalone entry point that uses reflection to print each public CrafterBlockEntity method
 * returning boolean, with its parameter count, then each parameter type's class name.
 */
package com.garnerio.events;

public class TestCrafter {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : net.minecraft.world.level.block.entity.CrafterBlockEntity.class.getMethods()) {
            if (m.getReturnType() == boolean.class) {
                System.out.println(m.getName() + " params: " + m.getParameterCount());
                for (Class<?> c : m.getParameterTypes()) System.out.println("  - " + c.getName());
            }
        }
    }
}
