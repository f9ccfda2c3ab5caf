/*
 * Stops cursor-shape changes while a tooltip is locked, by cancelling requestCursor before it runs
 * whenever TooltipLockManager.isLocked is set.
 */
package com.garnerio.mixin;

import com.garnerio.tooltips.TooltipLockManager;
import com.mojang.blaze3d.platform.cursor.CursorType;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiGraphicsExtractor.class)
public class GuiGraphicsExtractorMixin {

    /**
     * Because the injection is cancellable at HEAD, the whole vanilla method is skipped, so the
     * cursor keeps its previous shape.
     */
    @Inject(method = "requestCursor", at = @At("HEAD"), cancellable = true)
    private void onCursorRequest(CursorType cursor, CallbackInfo ci) {
        if (TooltipLockManager.isLocked) {
            ci.cancel();
        }
    }
}
