// Stand-in for the host (Minecraft): the side that handles received packets.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public interface PacketListener {
    /** The registries that packets arriving here are read with (and packets sent from here written with). */
    RegistryAccess registryAccess();
}
