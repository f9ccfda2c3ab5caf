// Stand-in for the host (Minecraft): the minecart with a hopper (5 slots).
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.Level;

public class MinecartHopper extends AbstractMinecartContainer {
    public MinecartHopper(Level level) { super(level, 5); }

    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) { return new HopperMenu(containerId, inventory, this); }
}
