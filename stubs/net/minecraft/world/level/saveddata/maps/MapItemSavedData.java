// Stand-in for the host (Minecraft): a map's saved data: its 128x128 colour indexes (0 = nothing drawn).
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData {
    public byte[] colors = new byte[128 * 128];
}
