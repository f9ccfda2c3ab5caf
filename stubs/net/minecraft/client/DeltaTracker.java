// Stand-in for the host (Minecraft): the partial tick of the frame being drawn.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** A tracker reporting a fixed partial tick. */
    static DeltaTracker of(float partialTick) {
        return runsNormally -> partialTick;
    }
}
