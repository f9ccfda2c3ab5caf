/*
 * Declares one method returning an ItemStack for a decorated pot.
 */
package com.garnerio.interfaces;

import net.minecraft.world.item.ItemStack;

public interface GarnerioDecoratedPot {
    ItemStack garnerio$getContainedItem();
}
