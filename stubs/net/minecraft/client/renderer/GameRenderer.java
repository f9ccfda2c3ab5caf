// Stand-in for the host (Minecraft): per-frame work: camera, pick, world, HUD, screen.
package net.minecraft.client.renderer;

import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.*;

import java.util.Optional;

import org.joml.Matrix4f;

public class GameRenderer {
    /** How far the crosshair reaches blocks. */
    public static final double PICK_RANGE = 4.5;
    /** How far the crosshair reaches entities. */
    public static final double ENTITY_PICK_RANGE = 3.0;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public Camera mainCamera() { return mainCamera; }

    /** Sets minecraft.hitResult to the block under the crosshair (a miss when none is in reach). */
    public void pick() {
        Entity camera = minecraft.getCameraEntity();
        if (camera == null || minecraft.level == null) {
            minecraft.hitResult = null;
            return;
        }
        Vec3 eye = camera.getEyePosition();
        Vec3 end = eye.add(camera.getLookAngle().normalize().scale(PICK_RANGE));
        minecraft.hitResult = minecraft.level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, camera));
        // An entity whose box the look ray enters within entity reach, nearer than the block, is picked instead.
        double best = minecraft.hitResult.getType() == HitResult.Type.MISS ? ENTITY_PICK_RANGE : Math.min(ENTITY_PICK_RANGE, eye.distanceTo(minecraft.hitResult.getLocation()));
        Vec3 entityEnd = eye.add(camera.getLookAngle().normalize().scale(ENTITY_PICK_RANGE));
        // Every entity in the box is a candidate, where Minecraft skips spectators and entities
        // that cannot be picked.
        for (Entity entity : minecraft.level.getEntities(camera, new AABB(eye.x, eye.y, eye.z, entityEnd.x, entityEnd.y, entityEnd.z), e -> true)) {
            Optional<Vec3> at = entity.getBoundingBox().clip(eye, entityEnd);
            if (at.isPresent() && eye.distanceTo(at.get()) < best) {
                best = eye.distanceTo(at.get());
                minecraft.hitResult = new EntityHitResult(entity, at.get());
            }
        }
    }

    /**
     * Projects a world point as seen from the camera entity's eyes with the camera's FOV: x and y
     * are -1..1 across the screen (y up), z is the distance in front of the eyes (not above 0 when
     * behind).
     */
    public Vec3 projectPointToScreen(Vec3 point) {
        Entity camera = minecraft.getCameraEntity();
        if (camera == null) return null;
        Vec3 forward = camera.getLookAngle().normalize();
        Vec3 right = new Vec3(-forward.z, 0, forward.x);
        right = right.lengthSqr() < 1.0E-8 ? new Vec3(-1, 0, 0) : right.normalize();
        Vec3 up = new Vec3(right.y * forward.z - right.z * forward.y, right.z * forward.x - right.x * forward.z, right.x * forward.y - right.y * forward.x);
        Vec3 d = point.subtract(camera.getEyePosition());
        double depth = d.dot(forward);
        double tan = Math.tan(Math.toRadians(mainCamera.getFov()) / 2.0);
        double aspect = minecraft.getWindow().getWidth() / (double) minecraft.getWindow().getHeight();
        double div = Math.abs(depth) < 1.0E-6 ? 1.0E-6 : Math.abs(depth);
        return new Vec3(d.dot(right) / (div * tan * aspect), d.dot(up) / (div * tan), depth);
    }

    /**
     * One frame: camera and pick, the world (when asked), then the HUD, the open screen and the
     * deferred tooltip. Returns what was drawn.
     */
    public GuiGraphicsExtractor render(DeltaTracker deltaTracker, boolean renderLevel) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        Entity camera = minecraft.getCameraEntity();
        if (camera != null) {
            mainCamera.setup(camera);
            pick();
        }
        if (renderLevel && camera != null && minecraft.level != null) {
            Vec3 f = mainCamera.forward();
            Matrix4f modelView = Math.abs(f.y) > 0.9999
                    ? new Matrix4f().lookAt(0, 0, 0, (float) f.x, (float) f.y, (float) f.z, 0, 0, 1)
                    : new Matrix4f().lookAt(0, 0, 0, (float) f.x, (float) f.y, (float) f.z, 0, 1, 0);
            float aspect = minecraft.getWindow().getWidth() / (float) minecraft.getWindow().getHeight();
            Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(mainCamera.getFov()), aspect, 0.05f, 1024.0f);
            minecraft.levelRenderer.renderLevel(deltaTracker, mainCamera, modelView, projection);
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (minecraft.level != null) minecraft.gui.hud.extractRenderState(graphics, deltaTracker);
        Screen screen = minecraft.screen;
        if (screen != null) {
            int scale = minecraft.getWindow().getGuiScale();
            int mouseX = (int) (minecraft.mouseHandler.xpos() / scale);
            int mouseY = (int) (minecraft.mouseHandler.ypos() / scale);
            screen.extractRenderStateWithTooltipAndSubtitles(graphics, mouseX, mouseY, partialTick);
            graphics.extractDeferredElements(mouseX, mouseY, partialTick);
        }
        return graphics;
    }
}
