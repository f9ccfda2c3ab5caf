// Stand-in for the host (Minecraft): a horse-like animal that can carry a chest.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.level.Level;

public abstract class AbstractChestedHorse extends AbstractHorse {
    private boolean chest;

    protected AbstractChestedHorse(Level level) { super(level); }

    public boolean hasChest() { return chest; }

    public void setChest(boolean chest) {
        this.chest = chest;
        createInventory();
    }

    @Override public int getInventoryColumns() { return hasChest() ? 5 : 0; }
}
