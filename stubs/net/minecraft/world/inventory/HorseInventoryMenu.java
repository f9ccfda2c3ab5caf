// Stand-in for the host (Minecraft): a horse's menu: saddle, armor, chest, then player slots.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Inventory;

public class HorseInventoryMenu extends AbstractContainerMenu {
    private final SimpleContainer equipment = new SimpleContainer(2);

    public HorseInventoryMenu(int containerId, Inventory inventory, Container horseContainer, int inventoryColumns) {
        super(null, containerId);
        // Saddle and armour slots here take any item, unlike Minecraft's, which accept only
        // fitting equipment.
        addSlot(new Slot(equipment, 0, 8, 18));
        addSlot(new Slot(equipment, 1, 8, 36));
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < inventoryColumns; col++)
                addSlot(new Slot(horseContainer, col + row * inventoryColumns, 80 + col * 18, 18 + row * 18));
        addStandardInventorySlots(inventory, 8, 84);
    }
}
