// Stand-in for the host (Minecraft): fills a map render state from a map's saved data.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.maps.*;

public class MapRenderer {
    public void extractRenderState(MapId id, MapItemSavedData data, MapRenderState state) {
        state.texture = Identifier.withDefaultNamespace("map/" + id.id());
        state.colors = data.colors.clone();
    }
}
