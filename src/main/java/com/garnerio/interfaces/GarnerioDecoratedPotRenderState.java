/*
 * Pairs a getter and setter for a nullable text label and a nullable item render state, with null
 * meaning the value is absent.
 */
package com.garnerio.interfaces;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.util.FormattedCharSequence;

public interface GarnerioDecoratedPotRenderState {
    @Nullable FormattedCharSequence garnerio$getLabel();
    void garnerio$setLabel(@Nullable FormattedCharSequence label);

    @Nullable ItemStackRenderState garnerio$getDisplayItem();
    void garnerio$setDisplayItem(@Nullable ItemStackRenderState displayItem);
}
