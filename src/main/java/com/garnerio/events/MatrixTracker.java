/*
 * Static holders shared across classes, starting as identity matrices and origin camera position.
 */
package com.garnerio.events;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class MatrixTracker {
    public static Matrix4f projectionMatrix = new Matrix4f();
    public static Matrix4f viewMatrix = new Matrix4f();
    public static Vec3 cameraPos = Vec3.ZERO;
}
