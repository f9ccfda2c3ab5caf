// Stand-in for the host (Minecraft): a map's 128x128 colour indexes (0 = nothing).
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData {
    public byte[] colors = new byte[128 * 128];
}
