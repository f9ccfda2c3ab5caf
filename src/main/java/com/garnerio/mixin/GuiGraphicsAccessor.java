/*
 * Mixin accessor: casting a class_332 instance to this interface lets callers invoke its
 * method_51435 directly.
 */
package com.garnerio.mixin;

import java.util.List;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5684;
import net.minecraft.class_8000;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_332.class)
public interface GuiGraphicsAccessor {

    /**
     * The string must exactly match the target method's name for Mixin to bind the invoker.
     */
    @Invoker("method_51435")
    void invokeRenderTooltipInternal(class_327 textRenderer, List<class_5684> components, int x, int y, class_8000 positioner);

}
