/*
 * Hooks the start of HUD render-state extraction to hand the current graphics object to
 * HudRenderer. Unless the world shulker tooltip mode is OFF, it also draws world tooltips sized to
 * the GUI-scaled window.
 */
package com.garnerio.mixin;

import com.garnerio.Garnerio;
import com.garnerio.config.GarnerioConfig;
import com.garnerio.events.HudRenderer;
import com.garnerio.events.WorldTooltipRenderer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Priority 999 is below the default of 1000, so this mixin is applied before default-priority
 * mixins on Hud.
 */
@Mixin(value = Hud.class, priority = 999)
public class HudMixin {

    @Shadow
    @Final
    private Minecraft minecraft;

    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void onExtractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        // The graphics object is stored on every call, even when world tooltips are turned off.
        HudRenderer.currentGraphics = graphics;
        if (Garnerio.CONFIG.worldShulkerTooltipMode.get() != GarnerioConfig.WorldDisplayMode.OFF) {
            WorldTooltipRenderer.renderWorldTooltips(graphics, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        }
    }
}
