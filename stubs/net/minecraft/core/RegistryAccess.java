// Stand-in for the host (Minecraft): a level's registries, the codecs' context.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public class RegistryAccess {
    /** The built-in registries are global here, so the context is the plain ops. */
    public <T> DynamicOps<T> createSerializationContext(DynamicOps<T> ops) { return ops; }
}
