// Stand-in for the host (Minecraft): a typed id inside a named registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    /**
     * Makes a fresh key each call; Minecraft interns equal keys.
     */
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier id) {
        return new ResourceKey<>(registryKey.identifier(), id);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier registryName) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), registryName);
    }

    public String toString() { return "ResourceKey[" + registry + " / " + identifier + "]"; }
}
