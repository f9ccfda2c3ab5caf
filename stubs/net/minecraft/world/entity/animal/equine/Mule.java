// Stand-in for the host (Minecraft): the mule.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.level.Level;

public class Mule extends AbstractChestedHorse {
    public Mule(Level level) { super(level); }
}
