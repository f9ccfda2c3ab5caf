// Stand-in for the host (Minecraft): the partial tick of the frame being drawn.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    static DeltaTracker of(float partialTick) { return runsNormally -> partialTick; }
}
