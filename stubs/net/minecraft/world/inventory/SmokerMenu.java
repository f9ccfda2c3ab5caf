// Stand-in for the host (Minecraft): the smoker menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class SmokerMenu extends AbstractFurnaceMenu {
    public SmokerMenu(int containerId, Inventory inventory) { super(MenuType.SMOKER, containerId, inventory); }

    public SmokerMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(MenuType.SMOKER, containerId, inventory, container, data);
    }
}
