// Stand-in for the host (Minecraft): a thing in a level: id, UUID, position, box, riders.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private final float width, height;
    private Entity vehicle;

    public Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public double getY() { return y; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public float getBbHeight() { return height; }
    public AABB getBoundingBox() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }

    public float getEyeHeight() { return height * 0.85f; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public Entity getVehicle() { return vehicle; }

    /**
     * Only this entity's vehicle field is set. The game's startRiding also checks that the vehicle
     * accepts the rider and adds it to the vehicle's passenger list.
     */
    public boolean startRiding(Entity vehicle) {
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        return true;
    }

    public void stopRiding() { vehicle = null; }

    @Override public String toString() { return getClass().getSimpleName() + "[" + id + " at " + x + ", " + y + ", " + z + "]"; }
}
