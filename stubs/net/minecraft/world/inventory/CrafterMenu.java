// Stand-in for the host (Minecraft): the crafter menu: grid, player, then result slots.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Inventory;

public class CrafterMenu extends AbstractContainerMenu {
    private final ContainerData containerData;
    private final SimpleContainer resultContainer = new SimpleContainer(1);

    public CrafterMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(9), new SimpleContainerData(10));
    }

    public CrafterMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(MenuType.CRAFTER_3x3, containerId);
        this.containerData = data;
        // Grid slots here accept items even when disabled, unlike Minecraft's crafter slots, which
        // refuse them.
        for (int i = 0; i < 9; i++) addSlot(new Slot(container, i, 26 + (i % 3) * 18, 17 + (i / 3) * 18));
        addStandardInventorySlots(inventory, 8, 84);
        addSlot(new Slot(resultContainer, 0, 134, 35));
        addDataSlots(data);
    }

    public boolean isSlotDisabled(int slot) { return slot >= 0 && slot < 9 && containerData.get(slot) == 1; }
}
