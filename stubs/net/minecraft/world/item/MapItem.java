// Stand-in for the host (Minecraft): the filled map item; finds a map's saved data in a level.
package net.minecraft.world.item;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.*;

public class MapItem extends Item {
    public MapItem(Properties properties) { super(properties); }

    public static MapItemSavedData getSavedData(MapId id, Level level) {
        // A null level gives null here. Minecraft's version dereferences the level.
        return id == null || level == null ? null : level.getMapData(id);
    }
}
