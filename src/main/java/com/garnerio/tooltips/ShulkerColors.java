package com.garnerio.tooltips;

import javax.annotation.Nullable;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public class ShulkerColors {

    /**
     * Opaque color used for shulker boxes with no dye.
     */
    private static final int UNDYED = 0xFF976797;

    /**
     * Returns an ARGB color for the given block, or {@code -1} if it is not a shulker box.
     *
     * @param block the block to inspect
     * @return ARGB color, or {@code -1} if not a shulker box
     */
    public static int getColor(Block block) {
        if (block instanceof ShulkerBoxBlock shulkerBox) {
            DyeColor dye = shulkerBox.getColor(); // null for undyed
            return dyeToArgb(dye);
        }
        return -1;
    }

    public static int dyeToArgb(@Nullable DyeColor dye) {
        if (dye == null) return UNDYED;

        int texColor = dye.getTextureDiffuseColor();

        // Extract and clamp each channel to at least 15% brightness
        float r = Math.max(0.15f, ((texColor >> 16) & 0xFF) / 255.0f);
        float g = Math.max(0.15f, ((texColor >> 8) & 0xFF) / 255.0f);
        float b = Math.max(0.15f, (texColor & 0xFF) / 255.0f);

        int ri = Math.round(r * 255);
        int gi = Math.round(g * 255);
        int bi = Math.round(b * 255);

        // Alpha is always forced to 0xFF.
        return 0xFF000000 | (ri << 16) | (gi << 8) | bi;
    }

}
