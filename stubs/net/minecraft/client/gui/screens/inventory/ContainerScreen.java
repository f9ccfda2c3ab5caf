// Stand-in for the host (Minecraft): the screen of a container menu, sized to its container rows.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ContainerScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public ContainerScreen(AbstractContainerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        int containerRows = Math.max(1, (menu.slots.size() - 36 + 8) / 9);
        this.imageHeight = 114 + containerRows * 18;
    }
}
