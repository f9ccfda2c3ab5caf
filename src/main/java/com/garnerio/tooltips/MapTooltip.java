/*
 * Carries a map's id and its saved data as a tooltip component. ClientMapTooltip reads both
 * through the getters to build the map's render state.
 */
package com.garnerio.tooltips;

import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapTooltip implements TooltipComponent {
    private final MapId mapId;
    private final MapItemSavedData savedData;

    public MapTooltip(MapId mapId, MapItemSavedData savedData) {
        this.mapId = mapId;
        this.savedData = savedData;
    }

    public MapId getMapId() { return mapId; }
    public MapItemSavedData getSavedData() { return savedData; }
}
