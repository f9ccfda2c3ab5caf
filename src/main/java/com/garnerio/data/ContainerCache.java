/*
 * Holds client-side item lists for containers, keyed by block position in a static concurrent map
 * shared by all callers. serialize turns the live stacks into NBT tags stored in
 * DataStore.serializedContainerCache and then empties the live map.
 */
package com.garnerio.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class ContainerCache {
    private static final Map<BlockPos, NonNullList<ItemStack>> cache = new ConcurrentHashMap<>();

    public static void put(BlockPos pos, NonNullList<ItemStack> items) {
        cache.put(pos, items);
    }

    public static NonNullList<ItemStack> get(BlockPos pos) {
        return cache.get(pos);
    }

    public static boolean has(BlockPos pos) {
        return cache.containsKey(pos);
    }

    public static void clear() {
        cache.clear();
    }
    
    /**
     * Returns the live map itself, so changes made through it alter the cache.
     */
    public static Map<BlockPos, NonNullList<ItemStack>> getCacheMap() {
        return cache;
    }

    /**
     * Replaces all earlier serialized entries, not just the ones for current positions.
     */
    public static void serialize(RegistryAccess ra) {
        DataStore.serializedContainerCache.clear();
        for (Map.Entry<BlockPos, NonNullList<ItemStack>> entry : cache.entrySet()) {
            // Only the first six slots are kept. Empty slots and stacks that fail to encode stay
            // EndTag.
            NonNullList<Tag> tags = NonNullList.withSize(6, EndTag.INSTANCE);
            // A 27-slot list still yields six tags, while a 3-slot list leaves tags 3 to 5 as
            // EndTag.
            for (int i = 0; i < entry.getValue().size() && i < 6; i++) {
                ItemStack stack = entry.getValue().get(i);
                if (!stack.isEmpty()) {
                    Tag tag = ItemStack.OPTIONAL_CODEC.encodeStart(ra.createSerializationContext(NbtOps.INSTANCE), stack).result().orElse(EndTag.INSTANCE);
                    tags.set(i, tag);
                }
            }
            DataStore.serializedContainerCache.put(entry.getKey(), tags);
        }
        // After this, get returns null and has returns false for every position until new put
        // calls arrive.
        cache.clear();
    }
}
