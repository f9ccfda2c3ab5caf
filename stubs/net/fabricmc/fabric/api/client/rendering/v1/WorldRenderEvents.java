// Stand-in for the host (Fabric API): world rendering events (fired by LevelRenderer.renderLevel).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<AfterSetup> AFTER_SETUP = new Event<>(listeners -> context -> {
        for (AfterSetup listener : listeners) listener.afterSetup(context);
    });

    public interface AfterSetup {
        void afterSetup(WorldRenderContext context);
    }
}
