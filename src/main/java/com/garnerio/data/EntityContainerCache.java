/*
 * Stores item lists for entities keyed by UUID in a static concurrent map. Lists are kept exactly
 * as passed in, and getCacheMap exposes the live map, so edits made through it change the cache.
 */
package com.garnerio.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class EntityContainerCache {
    private static final Map<UUID, NonNullList<ItemStack>> cache = new ConcurrentHashMap<>();

    public static void put(UUID entityId, NonNullList<ItemStack> items) {
        cache.put(entityId, items);
    }

    public static NonNullList<ItemStack> get(UUID entityId) {
        return cache.get(entityId);
    }

    public static boolean has(UUID entityId) {
        return cache.containsKey(entityId);
    }

    public static void clear() {
        cache.clear();
    }
    
    public static Map<UUID, NonNullList<ItemStack>> getCacheMap() {
        return cache;
    }
}
