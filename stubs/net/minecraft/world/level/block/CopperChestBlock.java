// Stand-in for the host (Minecraft): a copper chest block (any weathering stage).
package net.minecraft.world.level.block;

/**
 * Unlike Minecraft's, it keeps no weathering state.
 */
public class CopperChestBlock extends ChestBlock {
}
