// Stand-in for the host (Minecraft): what a map draw needs (its texture id and pixel colours).
package net.minecraft.client.renderer.state;

import net.minecraft.resources.Identifier;

public class MapRenderState {
    public Identifier texture;
    public byte[] colors;
}
