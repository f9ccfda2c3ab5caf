/*
 * Tests the filled-map preview tooltip, reusing InventoryTooltipTest's chest and hover helpers.
 * map() makes a filled map that carries only a map id, and draw() stores map data with a set
 * number of painted pixels on a level. The first test checks that the preview draws a background
 * blit, then the map, and keeps vanilla's text lines. The second puts data on the client level, on
 * the integrated server's overworld, or nowhere, to show which source the preview reads.
 */
package com.garnerio;

import static com.garnerio.TestGame.*;
import static com.garnerio.InventoryTooltipTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.tooltips.ClientMapTooltip;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Element;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.junit.jupiter.api.Test;

class MapTooltipTest {
    static ItemStack map(int id) {
        ItemStack map = new ItemStack(Items.FILLED_MAP);
        map.set(DataComponents.MAP_ID, new MapId(id));
        return map;
    }

    /** Map data with the given number of painted pixels, kept by the level. */
    static void draw(Level level, int id, int painted) {
        MapItemSavedData data = new MapItemSavedData();
        // Painted pixels are spaced 7 apart, so 40 painted reach index 273. With painted 0 the
        // colours stay as the data was created.
        for (int i = 0; i < painted; i++) data.colors[i * 7] = 34;
        level.setMapData(new MapId(id), data);
    }

    @Test
    void filledMapWithTheShowKeyHeldIsPreviewedInItsTooltip() {
        openChest(map(1));
        draw(MC.level, 1, 40);
        Element plain = tooltip(hover(0));
        assertNull(plain.id(), "no preview without the key");

        press(SHOW);
        GuiGraphicsExtractor g = hover(0);
        Element tip = tooltip(g);
        assertEquals(ClientMapTooltip.class.getName(), tip.id());
        assertEquals(plain.text(), tip.text(), "the lines stay vanilla's");
        List<Element> drawn = g.elements().stream().filter(e -> e.kind().equals("blit") || e.kind().equals("map")).toList();
        assertEquals(List.of("blit", "map"), drawn.stream().map(Element::kind).toList(), "background, then the map");
        // The recorded map element's text is its count of painted pixels, 40 here.
        assertEquals("40", drawn.get(1).text(), "the map's painted pixels");
        // The map is drawn 5 units to the right of its background.
        assertEquals(drawn.get(0).x() + 5, drawn.get(1).x(), 0.01f);
    }

    @Test
    void blankOrMissingMapsKeepVanillasTooltipAndTheClientsDataComesFirst() {
        openChest(map(2), map(3), map(4));
        draw(MC.level, 2, 0);
        draw(server.overworld(), 2, 9);
        draw(server.overworld(), 3, 9);
        press(SHOW);
        // The client's blank copy (0 painted) is chosen even though the server's has 9, so no
        // preview is drawn.
        assertNull(tooltip(hover(0)).id(), "the client's blank copy is used before the server's");
        assertEquals(ClientMapTooltip.class.getName(), tooltip(hover(1)).id(), "only the integrated server has it");
        assertNull(tooltip(hover(2)).id(), "no data anywhere");

        // On a remote server there is no integrated server to fall back on.
        openChest(false, map(3));
        draw(server.overworld(), 3, 9);
        press(SHOW);
        assertNull(tooltip(hover(0)).id());
    }
}
