// Stand-in for the host (Minecraft): the outcome of using an item, block or entity.
package net.minecraft.world;

/**
 * Lacks the game's FAIL outcome.
 */
public enum InteractionResult {
    SUCCESS, PASS
}
