// Stand-in for the host (Minecraft): the 5-slot hopper menu.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Inventory;

public class HopperMenu extends AbstractContainerMenu {
    public HopperMenu(int containerId, Inventory inventory) { this(containerId, inventory, new SimpleContainer(5)); }

    public HopperMenu(int containerId, Inventory inventory, Container container) {
        super(MenuType.HOPPER, containerId);
        // Makes no container-size check or startOpen call, unlike Minecraft's menu.
        for (int i = 0; i < 5; i++) addSlot(new Slot(container, i, 44 + i * 18, 20));
        addStandardInventorySlots(inventory, 8, 51);
    }
}
