// Stand-in for the host (Minecraft): a named render pipeline (nothing is rasterised).
package com.mojang.blaze3d.pipeline;

/**
 * Holds only a location string, unlike Minecraft's pipeline, which also carries shaders and render
 * state.
 */
public record RenderPipeline(String location) {
}
