// Stand-in for the host (Minecraft): the per-frame render state of an item stack.
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {
}
