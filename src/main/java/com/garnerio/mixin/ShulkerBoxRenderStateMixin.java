/*
 * Adds two nullable extra values, a formatted label and an item render state, to each shulker box
 * render state through the GarnerioShulkerBoxRenderState interface, so code holding that state can
 * set them and read them back later.
 */
package com.garnerio.mixin;

import com.garnerio.interfaces.GarnerioShulkerBoxRenderState;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.blockentity.state.ShulkerBoxRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(ShulkerBoxRenderState.class)
public class ShulkerBoxRenderStateMixin implements GarnerioShulkerBoxRenderState {

    /**
     * Null means no label is set; the value stays until the setter replaces it.
     */
    @Unique @Nullable private FormattedCharSequence label;
    // store display item state
    @Unique @Nullable private ItemStackRenderState displayItem;

    @Override @Nullable public FormattedCharSequence garnerio$getLabel() { return this.label; }
    @Override public void garnerio$setLabel(@Nullable FormattedCharSequence label) { this.label = label; }

    @Override @Nullable public ItemStackRenderState garnerio$getDisplayItem() { return this.displayItem; }
    @Override public void garnerio$setDisplayItem(@Nullable ItemStackRenderState displayItem) { this.displayItem = displayItem; }

}
