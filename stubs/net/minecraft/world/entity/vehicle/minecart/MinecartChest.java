// Stand-in for the host (Minecraft): the minecart with a chest (27 slots).
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.Level;

public class MinecartChest extends AbstractMinecartContainer {
    public MinecartChest(Level level) { super(level, 27); }

    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) { return ChestMenu.threeRows(containerId, inventory, this); }
}
