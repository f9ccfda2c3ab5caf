// Stand-in for the host (Minecraft): a furnace-like menu with four synced values.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    /** 0 lit time remaining, 1 lit total time, 2 cooking progress, 3 cooking total time. */
    private final ContainerData data;

    protected AbstractFurnaceMenu(MenuType<?> type, int containerId, Inventory inventory) {
        this(type, containerId, inventory, new SimpleContainer(3), new SimpleContainerData(4));
    }

    protected AbstractFurnaceMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, ContainerData data) {
        super(type, containerId);
        this.data = data;
        // Plain slots here accept any item, unlike Minecraft, whose fuel and result slots limit
        // what goes in.
        addSlot(new Slot(container, 0, 56, 17));
        addSlot(new Slot(container, 1, 56, 53));
        addSlot(new Slot(container, 2, 116, 35));
        addStandardInventorySlots(inventory, 8, 84);
        addDataSlots(data);
    }
}
