/*
 * Stores crafter integer data by block position, copying the array on put so later edits by the
 * caller do not reach the cache.
 */
package com.garnerio.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

public class CrafterCache {
    private static final Map<BlockPos, int[]> cache = new ConcurrentHashMap<>();

    public static void put(BlockPos pos, int[] data) {
        cache.put(pos, data.clone());
    }

    /**
     * Hands back the stored array itself, so a caller's writes change the cached copy.
     */
    public static int[] get(BlockPos pos) {
        return cache.get(pos);
    }

    public static boolean has(BlockPos pos) {
        return cache.containsKey(pos);
    }

    public static void clear() {
        cache.clear();
    }
}
