// Stand-in for the host (Minecraft): the data components a stack holds, type -> value.
package net.minecraft.core.component;

import java.util.*;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) values.get(type); }

    /**
     * Minecraft's DataComponentMap is read-only, with changes made through a patched map; this
     * stub map changes in place.
     */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return value == null ? (T) values.remove(type) : (T) values.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) values.remove(type); }

    public boolean has(DataComponentType<?> type) { return values.containsKey(type); }

    public Set<DataComponentType<?>> keySet() { return values.keySet(); }

    public DataComponentMap copy() {
        DataComponentMap copy = new DataComponentMap();
        copy.values.putAll(values);
        return copy;
    }

    public boolean equals(Object o) { return o instanceof DataComponentMap other && values.equals(other.values); }

    public int hashCode() { return values.hashCode(); }

    public String toString() { return values.toString(); }
}
