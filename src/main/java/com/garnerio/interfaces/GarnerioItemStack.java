package com.garnerio.interfaces;

import net.minecraft.network.chat.Component;

/**
 * Exposes a hover name for an item stack through an garnerio$-prefixed method.
 */
public interface GarnerioItemStack {
    Component garnerio$getRealHoverName();
}
