/*
 * Declares a mixin on GameRenderer that injects nothing and changes no behaviour.
 */
package com.garnerio.mixin;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin({GameRenderer.class})
public class GameRendererMixin {
}
