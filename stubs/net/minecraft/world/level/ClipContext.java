// Stand-in for the host (Minecraft): a ray between two points, and what stops it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }

    /** Whether a block in this state stops the ray (every block here is a full cube or nothing). */
    public boolean stopsAt(BlockState state) { return block.stops(state); }

    public enum Block {
        COLLIDER;

        /**
         * This tests whole blocks. Minecraft's COLLIDER tests the ray against the block's
         * collision shape.
         */
        boolean stops(BlockState state) { return state.hasCollision(); }
    }

    public enum Fluid { NONE }
}
