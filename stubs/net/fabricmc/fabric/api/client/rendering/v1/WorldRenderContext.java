// Stand-in for the host (Fabric API): the matrices of the world frame being rendered.
package net.fabricmc.fabric.api.client.rendering.v1;

import org.joml.Matrix4f;

public record WorldRenderContext(Matrix4f positionMatrix, Matrix4f projectionMatrix) {
}
