/*
 * Draws a map tooltip in two layers. The map background texture is drawn first, shrunk to the
 * tooltip's width, and the map image from the MapTooltip's id and saved data is drawn on top at
 * half size. Each layer pushes its own pose matrix and pops it before the next one starts, so the
 * two scales never stack.
 */
package com.garnerio.tooltips;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.MapRenderer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.resources.Identifier;

public class ClientMapTooltip implements ClientTooltipComponent {
    private final MapTooltip tooltip;
    private static final Identifier MAP_BACKGROUND = Identifier.withDefaultNamespace("textures/map/map_background.png");

    public ClientMapTooltip(MapTooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public int getHeight(Font font) {
        return 78;
    }

    @Override
    public int getWidth(Font font) {
        return 74;
    }

    @Override
    public void extractImage(Font font, int x, int y, int w, int h, GuiGraphicsExtractor g) {
        // Rysujemy tło mapy
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        // 128 × 0.578125 = 74, so the 128-pixel background comes out 74 pixels wide, the same as
        // getWidth.
        g.pose().scale(0.578125f, 0.578125f);

        g.blit(RenderPipelines.GUI_TEXTURED, MAP_BACKGROUND, 0, 0, 0, 0, 128, 128, 128, 128);

        g.pose().popMatrix();

        // Rysujemy mapę
        Minecraft mc = Minecraft.getInstance();
        MapRenderer mapRenderer = mc.getMapRenderer();
        
        // Tworzymy obiekt stanu i wypełniamy go danymi mapy
        MapRenderState state = new MapRenderState();
        mapRenderer.extractRenderState(tooltip.getMapId(), tooltip.getSavedData(), state);

        g.pose().pushMatrix();
        g.pose().translate(x + 5, y + 5);
        // Half scale turns the 128-pixel map into 64 pixels. Offset by 5, it spans 5 to 69, which
        // leaves 5 pixels of background on each side of the 74.
        g.pose().scale(0.5f, 0.5f);
        g.map(state);
        g.pose().popMatrix();
    }
}
