// Stand-in for the host (Minecraft): the game window's size and GUI scale (nothing is shown).
package com.mojang.blaze3d.platform;

/**
 * Size and scale stay as constructed, whereas Minecraft's window changes them on resize and on
 * option changes.
 */
public class Window {
    private int width;
    private int height;
    private int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getGuiScale() { return guiScale; }
    public int getGuiScaledWidth() { return (int) Math.ceil(width / (double) guiScale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / (double) guiScale); }
}
