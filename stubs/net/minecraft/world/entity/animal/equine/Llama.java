// Stand-in for the host (Minecraft): the llama; its strength (1..5) is its chest columns.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.level.Level;

public class Llama extends AbstractChestedHorse {
    /**
     * Fixed at 3; the game randomizes strength at spawn.
     */
    private int strength = 3;

    public Llama(Level level) { super(level); }

    @Override public int getInventoryColumns() { return hasChest() ? strength : 0; }
}
