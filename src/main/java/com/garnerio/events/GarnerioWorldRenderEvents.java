/*
 * Each frame, after world-render setup, stores copies of the projection and position matrices in
 * MatrixTracker's shared static fields.
 */
package com.garnerio.events;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

import org.joml.Matrix4f;

public class GarnerioWorldRenderEvents {
    public static void register() {

        WorldRenderEvents.AFTER_SETUP.register(context -> {
            // Copying keeps the stored matrices fixed if the context's own instances change later.
            MatrixTracker.projectionMatrix = new Matrix4f(context.projectionMatrix());
            MatrixTracker.viewMatrix = new Matrix4f(context.positionMatrix());
        });
    }
}
