// Stand-in for the host (Minecraft): the blastfurnace menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class BlastFurnaceMenu extends AbstractFurnaceMenu {
    public BlastFurnaceMenu(int containerId, Inventory inventory) { super(MenuType.BLAST_FURNACE, containerId, inventory); }

    public BlastFurnaceMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(MenuType.BLAST_FURNACE, containerId, inventory, container, data);
    }
}
