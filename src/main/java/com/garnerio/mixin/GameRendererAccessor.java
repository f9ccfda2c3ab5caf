/*
 * Lets other code cast a class_757 instance to this interface and call its method_3196 with a
 * camera, tick delta and flag, returning the float result.
 */
package com.garnerio.mixin;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_757.class)
public interface GameRendererAccessor {
    @Invoker("method_3196") // intermediary name for getFov
    float invokeGetFov(class_4184 camera, float tickDelta, boolean changingFov);
}
