// Stand-in for the host (Minecraft): a player's 27-slot ender chest inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

/**
 * Lacks the active-chest tracking and open/close calls of Minecraft's class.
 */
public class PlayerEnderChestContainer extends SimpleContainer {
    public PlayerEnderChestContainer() { super(27); }
}
