/*
 * Prints the render system's current projection matrix to standard output.
 */
package com.garnerio.utils;

import com.mojang.blaze3d.systems.RenderSystem;

public class Dummy {

  public static void dump() {
    // The matrix appears through its own toString formatting.
    System.out.println("PROJ: " + RenderSystem.getProjectionMatrix());
  }
}
