// Stand-in for the host (Minecraft): a menu of 1 to 6 rows of nine container slots.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {

    /**
     * Makes no check that the container holds rows * 9 slots and no startOpen call, both of which
     * Minecraft's ChestMenu does.
     */
    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        super(type, containerId);
        for (int row = 0; row < rows; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
        addStandardInventorySlots(inventory, 8, 31 + rows * 18);
    }

    public static ChestMenu oneRow(int id, Inventory inv) { return new ChestMenu(MenuType.GENERIC_9x1, id, inv, new SimpleContainer(9), 1); }
    public static ChestMenu twoRows(int id, Inventory inv) { return new ChestMenu(MenuType.GENERIC_9x2, id, inv, new SimpleContainer(18), 2); }
    public static ChestMenu threeRows(int id, Inventory inv) { return new ChestMenu(MenuType.GENERIC_9x3, id, inv, new SimpleContainer(27), 3); }
    public static ChestMenu fourRows(int id, Inventory inv) { return new ChestMenu(MenuType.GENERIC_9x4, id, inv, new SimpleContainer(36), 4); }
    public static ChestMenu fiveRows(int id, Inventory inv) { return new ChestMenu(MenuType.GENERIC_9x5, id, inv, new SimpleContainer(45), 5); }
    public static ChestMenu sixRows(int id, Inventory inv) { return new ChestMenu(MenuType.GENERIC_9x6, id, inv, new SimpleContainer(54), 6); }

    public static ChestMenu threeRows(int id, Inventory inv, Container container) { return new ChestMenu(MenuType.GENERIC_9x3, id, inv, container, 3); }
    public static ChestMenu sixRows(int id, Inventory inv, Container container) { return new ChestMenu(MenuType.GENERIC_9x6, id, inv, container, 6); }
}
