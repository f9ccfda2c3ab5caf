package com.garnerio.mixin;

import com.garnerio.events.MatrixTracker;

import net.minecraft.client.renderer.LevelRenderer;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Mixin for capturing world rendering matrices.
 */
@Mixin(LevelRenderer.class)
public class LevelRendererMixin {
    /**
     * Captures the Modelview matrix at the start of world rendering.
     */
    @ModifyVariable(method = "renderLevel", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private Matrix4f captureModelViewMatrix(Matrix4f modelviewMatrix) {
        // A copy is stored, so later changes to the argument during rendering do not alter the
        // tracked snapshot.
        MatrixTracker.viewMatrix = new Matrix4f(modelviewMatrix);
        // The value is returned unchanged; this hook only observes the argument.
        return modelviewMatrix;
    }
    
    /**
     * Captures the Projection matrix at the start of world rendering.
     */
    @ModifyVariable(method = "renderLevel", at = @At("HEAD"), ordinal = 1, argsOnly = true)
    private Matrix4f captureProjectionMatrix(Matrix4f projectionMatrix) {
        // ordinal 1 selects the second Matrix4f parameter of renderLevel.
        MatrixTracker.projectionMatrix = new Matrix4f(projectionMatrix);
        return projectionMatrix;
    }
}
