/*
 * Mixin config plugin that sets one flag when it is loaded and otherwise keeps Mixin's defaults.
 * It applies every mixin listed in the config and adds none.
 */
package com.garnerio.mixin;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Config plugin of garnerio.mixins.json. On load it records whether the game is the version whose
 * classes the mod is written against, looking the class file up as a resource so that nothing is
 * loaded before the mixins are applied.
 */
public class GarnerioMixinPlugin implements IMixinConfigPlugin {
    /**
     * False until onLoad has run.
     */
    public static boolean is262;

    @Override
    public void onLoad(String mixinPackage) {
        // getResource returns null when no such class file is on the class path, so the flag is
        // true only when the file exists.
        is262 = GarnerioMixinPlugin.class.getClassLoader().getResource("net/minecraft/client/gui/GuiGraphicsExtractor.class") != null;
    }

    @Override
    public String getRefMapperConfig() {
        // Null keeps the refmap named in the mixin config.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // No mixin is filtered out.
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null means no mixins beyond those listed in the JSON config.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
