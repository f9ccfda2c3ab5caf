// Stand-in for the host (Minecraft): a named tag, i.e. a set of registry values (items).
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;

/**
 * Members are fixed inside the key here. The game's TagKey holds only a registry and an id, and
 * the tags loaded from data packs decide membership.
 */
public record TagKey<T>(Identifier location, Set<T> values) {
    public boolean contains(T value) { return values.contains(value); }

    public String toString() { return "#" + location; }
}
