// Stand-in for the host (Minecraft): access to a level's registries; gives codecs their serialization context.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public class RegistryAccess {
    /** The built-in registries are global here, so the context is the plain ops. */
    public <T> DynamicOps<T> createSerializationContext(DynamicOps<T> ops) { return ops; }
}
