// Stand-in for the host (Minecraft): the 27-slot shulker box menu.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Inventory;

public class ShulkerBoxMenu extends AbstractContainerMenu {
    public ShulkerBoxMenu(int containerId, Inventory inventory) { this(containerId, inventory, new SimpleContainer(27)); }

    public ShulkerBoxMenu(int containerId, Inventory inventory, Container container) {
        super(MenuType.SHULKER_BOX, containerId);
        // Plain slots here accept shulker boxes, which Minecraft's shulker box slots refuse.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
        addStandardInventorySlots(inventory, 8, 84);
    }
}
