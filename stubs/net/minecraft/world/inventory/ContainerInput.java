// Stand-in for the host (Minecraft): the kinds of click a player makes in a menu.
package net.minecraft.world.inventory;

/**
 * Only four kinds exist here; Minecraft's click kinds also include clone, quick craft and pickup
 * all.
 */
public enum ContainerInput { PICKUP, QUICK_MOVE, SWAP, THROW }
