// Stand-in for the host (Minecraft): the per-frame render state of a shulker box block entity.
package net.minecraft.client.renderer.blockentity.state;

public class ShulkerBoxRenderState {
}
