// Stand-in for the host (Minecraft): the camera, at the camera entity's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 forward = new Vec3(0, 0, 1);
    private float fov = 70.0f;

    /**
     * Takes only the look direction, not the position.
     */
    public void setup(Entity entity) {
        this.forward = entity.getLookAngle().normalize();
    }

    public Vec3 forward() { return forward; }

    /** Vertical field of view in degrees. */
    public float getFov() { return fov; }

    public void setFov(float fov) { this.fov = fov; }
}
