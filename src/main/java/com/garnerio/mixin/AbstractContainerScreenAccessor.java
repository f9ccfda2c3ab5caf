/*
 * Mixin accessor that reads and writes the screen's hoveredSlot field, so code outside the class
 * can see or replace the hovered slot.
 */
package com.garnerio.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
    @Accessor("hoveredSlot")
    Slot getHoveredSlot();

    @Accessor("hoveredSlot")
    void setHoveredSlot(Slot slot);
}
