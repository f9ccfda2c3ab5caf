package com.garnerio.mixin;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor Mixin to expose private fields of {@link Screen} class.
 */
@Mixin(Screen.class)
public interface ScreenAccessor {
    @Mutable
    @Accessor("title")
    void setTitle(Component title);
}
