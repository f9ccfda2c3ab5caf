/*
 * Holds one shared static GUI graphics extractor reference, null until assigned.
 */
package com.garnerio.events;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class HudRenderer {
    public static GuiGraphicsExtractor currentGraphics = null;

}
