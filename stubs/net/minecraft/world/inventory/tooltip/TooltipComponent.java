// Stand-in for the host (Minecraft): marker for the data behind a tooltip image.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
