// Stand-in for the host (Minecraft): world rendering; only the render events fire.
package net.minecraft.client.renderer;

import net.fabricmc.fabric.api.client.rendering.v1.*;
import net.minecraft.client.*;

import org.joml.Matrix4f;

public class LevelRenderer {
    public void renderLevel(DeltaTracker deltaTracker, Camera camera, Matrix4f modelViewMatrix, Matrix4f projectionMatrix) {
        WorldRenderEvents.AFTER_SETUP.invoker().afterSetup(new WorldRenderContext(modelViewMatrix, projectionMatrix));
    }
}
