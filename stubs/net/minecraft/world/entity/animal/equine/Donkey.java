// Stand-in for the host (Minecraft): the donkey.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.level.Level;

public class Donkey extends AbstractChestedHorse {
    public Donkey(Level level) { super(level); }
}
