/*
 * Replaces the tooltip image of map items with a MapTooltip while the configured show key is held.
 * The map's saved data is looked up on the client level first and, in singleplayer, on the
 * matching server level. Maps with no id, no data or only zero color bytes fall back to the
 * inherited Item behavior.
 */
package com.garnerio.mixin;

import com.garnerio.Garnerio;
import com.garnerio.tooltips.MapTooltip;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Mixin to enable map rendering in tooltips.
 */
@Mixin(MapItem.class)
public abstract class MapItemMixin extends Item {
    public MapItemMixin(Properties properties) {
        super(properties);
    }

    /**
     * Overrides the tooltip image provider.
     * Returns a MapTooltip while the show key is held and the map has non-empty data.
     */
    @Override
    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        // The key state is read on every request, so releasing the key makes the next tooltip use
        // the default image again.
        if (Garnerio.CONFIG.keyShowInInventory.isDown(Minecraft.getInstance().getWindow())) {
            MapId mapId = stack.get(DataComponents.MAP_ID);
            if (mapId != null) {
                MapItemSavedData mapData = MapItem.getSavedData(mapId, Minecraft.getInstance().level);
                // When the client has no copy of the data, the integrated server's level for the
                // client's current dimension is tried.
                if (mapData == null && Minecraft.getInstance().getSingleplayerServer() != null) {
                    ServerLevel serverLevel = Minecraft.getInstance().getSingleplayerServer().getLevel(Minecraft.getInstance().level.dimension());
                    if (serverLevel != null) {
                        mapData = MapItem.getSavedData(mapId, serverLevel);
                    }
                }
                
                if (mapData != null) {
                    boolean empty = true;
                    // Any nonzero color byte counts as content and stops the scan early.
                    for (byte b : mapData.colors) {
                        if (b != 0) {
                            empty = false;
                            break;
                        }
                    }

                    if (!empty) {
                        return Optional.of(new MapTooltip(mapId, mapData));
                    }
                }
            }
        }
        // Also reached when the key is up, the stack has no MAP_ID, or no data was found.
        return super.getTooltipImage(stack);
    }
}
