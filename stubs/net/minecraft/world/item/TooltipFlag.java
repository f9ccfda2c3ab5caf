// Stand-in for the host (Minecraft): whether tooltips show advanced details (the item id).
package net.minecraft.world.item;

public interface TooltipFlag {
    /**
     * Only NORMAL exists here. Minecraft also offers ADVANCED.
     */
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
