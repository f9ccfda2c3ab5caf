/*
 * Getter and setter pairs for a nullable label and a nullable item render state; null stands for
 * no value set.
 */
package com.garnerio.interfaces;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.util.FormattedCharSequence;

public interface GarnerioShulkerBoxRenderState {
    @Nullable FormattedCharSequence garnerio$getLabel();
    void garnerio$setLabel(@Nullable FormattedCharSequence label);

    @Nullable ItemStackRenderState garnerio$getDisplayItem();
    void garnerio$setDisplayItem(@Nullable ItemStackRenderState displayItem);
}
