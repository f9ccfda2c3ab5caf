/*
 * After a screen extracts its render state with tooltips, container screens pass the hovered slot
 * and mouse position to TooltipLockManager. While it reports a locked slot, the slot's item
 * tooltip is drawn at the stored locked position. A hovered sub-item, if any, gets a second
 * tooltip at the mouse. Other screens return at once.
 */
package com.garnerio.mixin;

import com.garnerio.tooltips.TooltipLockManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to enable tooltip locking and interaction in inventory screens.
 */
@Mixin(Screen.class)
public abstract class ScreenInventoryMixin {

    /**
     * Appends tooltip locking overlays.
     */
    @Inject(method = "extractRenderStateWithTooltipAndSubtitles", at = @At("RETURN"))
    private void onExtractRenderStateWithTooltipReturn(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!((Object)this instanceof AbstractContainerScreen)) return;
        
        // The cast holds only because of the check above; the hovered slot read here may be null.
        Slot hoveredSlot = ((AbstractContainerScreenAccessor)this).getHoveredSlot();
        // The lock state is updated before isLocked and lockedSlot are read, so the checks below
        // see this frame's state.
        TooltipLockManager.updateLockState(hoveredSlot, mouseX, mouseY);

        if (TooltipLockManager.isLocked && TooltipLockManager.lockedSlot != null) {
            Minecraft client = Minecraft.getInstance();
            graphics.setTooltipForNextFrame(client.font, TooltipLockManager.lockedSlot.getItem(), TooltipLockManager.lockedX, TooltipLockManager.lockedY);
            // Flushing right after each set call draws the locked tooltip before the sub-item
            // tooltip is set.
            graphics.extractDeferredElements(mouseX, mouseY, partialTick);
            
            if (TooltipLockManager.hoveredSubItem != null && !TooltipLockManager.hoveredSubItem.isEmpty()) {
                graphics.setTooltipForNextFrame(client.font, TooltipLockManager.hoveredSubItem, mouseX, mouseY);
                graphics.extractDeferredElements(mouseX, mouseY, partialTick);
            }
        }
    }
}
