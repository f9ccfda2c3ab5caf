/*
 * Keeps, in static fields shared with other code, whether a tooltip is locked to an inventory slot
 * and where. updateLockState takes the hovered slot and the mouse position. It always records the
 * mouse, locks while the configured key is held, and clears the lock once the key is released.
 */
package com.garnerio.tooltips;

import com.garnerio.Garnerio;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

public class TooltipLockManager {
    public static boolean isLocked = false;
    public static Slot lockedSlot = null;
    public static int lockedX = -1;
    public static int lockedY = -1;
    
    public static int hoveredInnerSlotIndex = -1;
    public static ItemStack hoveredSubItem = null;
    
    public static int currentMouseX = -1;
    public static int currentMouseY = -1;

    private static boolean wasPressingKeys = false;

    public static void updateLockState(Slot currentlyHoveredSlot, int mouseX, int mouseY) {
        currentMouseX = mouseX;
        currentMouseY = mouseY;

        Window win = Minecraft.getInstance().getWindow();
        boolean pressingKeys = Garnerio.CONFIG.keyLockAndMoveMouse.isDown(win);

        if (pressingKeys) {
            // Locking happens once per press. While already locked, holding the key keeps the
            // first slot and position even if the mouse moves to another slot.
            if (!isLocked && currentlyHoveredSlot != null && currentlyHoveredSlot.hasItem()) {
                ItemStack stack = currentlyHoveredSlot.getItem();
                
                ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
                
                // A stack with no container component, or whose contents have no non-empty items,
                // doesn't lock.
                boolean hasContents = contents != null && contents.nonEmptyItems().iterator().hasNext();
                
                if (hasContents) {
                    isLocked = true;
                    lockedSlot = currentlyHoveredSlot;
                    lockedX = mouseX;
                    lockedY = mouseY;
                }
            }
        } else {
            if (isLocked) {
                isLocked = false;
                lockedSlot = null;
                lockedX = -1;
                lockedY = -1;
                // The inner-slot hover state is cleared along with the lock, so none of it
                // outlives the lock.
                hoveredInnerSlotIndex = -1;
                hoveredSubItem = null;
            }
        }
    }
}
