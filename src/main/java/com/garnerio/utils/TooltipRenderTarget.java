package com.garnerio.utils;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_10142;
import net.minecraft.class_10366;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_6367;

import org.joml.Matrix4f;

/**
 * All state is static and shared, so beginRender and endRender must be called in pairs, one pass
 * at a time, never nested.
 */
public class TooltipRenderTarget {
  private static class_6367 target = null;
  private static boolean isRendering = false;
  private static Matrix4f backupProj = null;

  // Starts rendering the tooltip into the offscreen target
  public static void beginRender(int width, int height, class_332 g) {
    // Setup the buffer
    if (target == null) {
      // The target is kept across calls and is only resized when its stored size differs from the
      // request.
      target = new class_6367(width, height, true);
      target.method_1236(0, 0, 0, 0); // Clear to transparent
    } else if (target.field_1482 != width || target.field_1481 != height) {
      target.method_1234(width, height);
    }

    // Flush pending GUI draws
    g.method_51452();

    // Enable depth writes and clear the depth buffer.
    // GL11.GL_DEPTH_BUFFER_BIT constant is 256
    RenderSystem.depthMask(true);
    RenderSystem.enableDepthTest();
    RenderSystem.clear(256);

    // Clear and bind our FBO
    target.method_1230();
    target.method_1235(true); // Bind and set viewport
    isRendering = true;

    // Orthographic projection matching the target size
    backupProj = new Matrix4f(RenderSystem.getProjectionMatrix());
    // The projection above is restored in endRender. The z translation of 10000 below sits inside
    // this 1000 to 21000 depth range, leaving 9000 units on either side.
    Matrix4f projection = new Matrix4f().setOrtho(0.0f, width, height, 0.0f, 1000.0f, 21000.0f);
    RenderSystem.setProjectionMatrix(projection, class_10366.field_54954);

    // Reset the matrix and move into the projection's depth range [1000, 21000]
    g.method_51448().method_22903();
    g.method_51448().method_34426();
    g.method_51448().method_22904(0, 0, 10000f);
  }

  // Finishes the offscreen pass and draws the target back as a textured quad
  public static void endRender(class_332 g, float cx, float cy, float scale,
      int width, int height) {
    // Without a matching beginRender, this returns before popping the stack or restoring the
    // projection.
    if (!isRendering || target == null)
      return;

    g.method_51452(); // Flush our HUD draw calls to the FBO

    // Pop the matrix stack pushed in beginRender
    g.method_51448().method_22909();

    // Restore Main Buffer
    target.method_1240();
    class_310.method_1551().method_1522().method_1235(true);
    RenderSystem.viewport(0, 0,
        class_310.method_1551().method_22683().method_4489(),
        class_310.method_1551().method_22683().method_4506());
    isRendering = false;

    if (backupProj != null) {
      RenderSystem.setProjectionMatrix(backupProj, class_10366.field_54954);
      // Cleared so a later pass cannot restore a stale matrix.
      backupProj = null;
    }

    // This push for the placement and scale is popped after the quad is drawn.
    g.method_51448().method_22903();
    g.method_51448().method_46416(cx, cy, 0);
    g.method_51448().method_22905(scale, scale, 1f);

    RenderSystem.setShaderTexture(0, target.method_30277());

    // Explicitly set filtering to Nearest for crisp pixels.
    // 0x2601 is GL_LINEAR, 0x2600 is GL_NEAREST
    RenderSystem.texParameter(3553, 10241, 9728); // GL_TEXTURE_MIN_FILTER -> GL_NEAREST
    RenderSystem.texParameter(3553, 10240, 9728); // GL_TEXTURE_MAG_FILTER -> GL_NEAREST

    RenderSystem.setShader(class_10142.field_53879);
    // Reset shader color to untinted white
    RenderSystem.setShaderColor(1, 1, 1, 1);
    // Blending lets transparent pixels in the cleared target show what is already on screen.
    RenderSystem.enableBlend();
    RenderSystem.defaultBlendFunc();

    Matrix4f matrix = g.method_51448().method_23760().method_23761();
    class_287 worldbuffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382,
        class_290.field_1585);

    // V is flipped, with v=0 at y=height, because GL texture rows start at the bottom. This keeps
    // the image upright.
    worldbuffer.method_22918(matrix, 0, height, 0).method_22913(0, 0);
    worldbuffer.method_22918(matrix, width, height, 0).method_22913(1, 0);
    worldbuffer.method_22918(matrix, width, 0, 0).method_22913(1, 1);
    worldbuffer.method_22918(matrix, 0, 0, 0).method_22913(0, 1);

    class_286.method_43433(worldbuffer.method_60800());

    g.method_51448().method_22909();
  }
}
