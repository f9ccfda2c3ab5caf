// Stand-in for the host (Minecraft): a named mouse cursor shape.
package com.mojang.blaze3d.platform.cursor;

public final class CursorType {
    public static final CursorType DEFAULT = new CursorType("default");
    public static final CursorType POINTING_HAND = new CursorType("pointing_hand");

    private final String name;

    private CursorType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
