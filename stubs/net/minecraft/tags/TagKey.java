// Stand-in for the host (Minecraft): a named tag, i.e. a set of registry values (items).
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;

public final class TagKey<T> {
    private final Identifier location;
    private final Set<T> values;

    public TagKey(Identifier location, Set<T> values) {
        this.location = location;
        this.values = values;
    }

    public boolean contains(T value) {
        return values.contains(value);
    }

    public String toString() {
        return "#" + location;
    }
}
