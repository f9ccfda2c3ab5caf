// Stand-in for the host (Minecraft): the 3x3 dispenser/dropper menu.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Inventory;

public class DispenserMenu extends AbstractContainerMenu {
    public DispenserMenu(int containerId, Inventory inventory) { this(containerId, inventory, new SimpleContainer(9)); }

    public DispenserMenu(int containerId, Inventory inventory, Container container) {
        super(MenuType.GENERIC_3x3, containerId);
        // Makes no container-size check or startOpen call, both of which Minecraft's menu makes.
        for (int i = 0; i < 9; i++) addSlot(new Slot(container, i, 62 + (i % 3) * 18, 17 + (i / 3) * 18));
        addStandardInventorySlots(inventory, 8, 84);
    }
}
