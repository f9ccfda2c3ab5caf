/*
 * Keeps the last known state of furnace-type containers by block position. Each put stores a copy
 * of the data array, the container type and the time of the put. getAll returns the live
 * concurrent map for callers that walk every entry.
 */
package com.garnerio.data;

import com.garnerio.events.WorldTooltipRenderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

public class FurnaceCache {
    public static class FurnaceState {
        public int[] data;
        public WorldTooltipRenderer.ContainerType type;
        /**
         * Set from System.currentTimeMillis at put time, so elapsed time is now minus this value.
         */
        public long lastTickTime; // milliseconds
        public boolean isUnloaded;

        public FurnaceState(int[] data, WorldTooltipRenderer.ContainerType type, long lastTickTime) {
            this.data = data;
            this.type = type;
            this.lastTickTime = lastTickTime;
            this.isUnloaded = false;
        }
    }

    private static final Map<BlockPos, FurnaceState> cache = new ConcurrentHashMap<>();

    /**
     * Replaces any earlier state at this position, which also resets isUnloaded to false.
     */
    public static void put(BlockPos pos, int[] data, WorldTooltipRenderer.ContainerType type) {
        cache.put(pos, new FurnaceState(data.clone(), type, System.currentTimeMillis()));
    }

    public static FurnaceState get(BlockPos pos) {
        return cache.get(pos);
    }

    public static boolean has(BlockPos pos) {
        return cache.containsKey(pos);
    }

    public static Map<BlockPos, FurnaceState> getAll() {
        return cache;
    }

    public static void clear() {
        cache.clear();
    }
}
