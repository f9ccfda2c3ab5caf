/*
 * Hooks the start of class_332's method_74037 and cancels the call while the shared static flag
 * TooltipLockManager.isLocked is set, so the method body is skipped and the class_11875 argument
 * goes unused.
 */
package com.garnerio.mixin;

import com.garnerio.tooltips.TooltipLockManager;

import net.minecraft.class_11875;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_332.class)
public class GuiGraphicsMixin {

    // Suppresses cursor changes while a tooltip is locked
    @Inject(method = "method_74037",
            at = @At("HEAD"), cancellable = true)
    private void onCursorRequest(class_11875 cursor, CallbackInfo ci) {
        // The flag is read on every call, so clearing it takes effect on the next request; when it
        // is false the original method runs unchanged.
        if (TooltipLockManager.isLocked) {
            ci.cancel();
        }
    }
}
