// Stand-in for the host (Minecraft): a horse-like animal with private chest slots.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.SimpleContainer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Entity {
    private SimpleContainer inventory;

    protected AbstractHorse(Level level) {
        super(level, 1.3964844f, 1.6f);
        createInventory();
    }

    /** Columns of chest slots (three rows each); plain horses have none. */
    public int getInventoryColumns() { return 0; }

    protected int getInventorySize() { return getInventoryColumns() * 3; }

    public void openCustomInventoryScreen(Player player) {
        if (player instanceof ServerPlayer serverPlayer) serverPlayer.openHorseInventory(this, inventory);
    }

    /** Remakes the container at the current size, keeping the stacks that still fit. */
    protected void createInventory() {
        SimpleContainer old = inventory;
        inventory = new SimpleContainer(getInventorySize());
        if (old != null)
            for (int i = 0; i < Math.min(old.getContainerSize(), inventory.getContainerSize()); i++)
                inventory.setItem(i, old.getItem(i));
    }
}
