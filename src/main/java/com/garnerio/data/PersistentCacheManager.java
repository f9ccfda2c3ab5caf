/*
 * Saves the client-side container caches to a per-server NBT file under the game directory's
 * config/garnerio folder and restores them. Two caches are stored: one keyed by block position and
 * one keyed by entity UUID, each mapping to a list of item stacks. saveCache writes each non-empty
 * stack with its slot index, plus the list size. loadCache rebuilds lists of that size, fills them
 * by slot and puts them back into ContainerCache and EntityContainerCache. Both methods need a
 * loaded level, for registry access, and a known server id; otherwise they do nothing. Errors are
 * printed to stderr, not thrown.
 */
package com.garnerio.data;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class PersistentCacheManager {

    /**
     * Creates the config directory as a side effect even when it then returns null; null means the
     * server id is missing or "unknown", and both callers skip their work on null. For example,
     * server id "abc" gives config/garnerio/cache_abc.dat.
     */
    private static File getSaveFile() {
        Minecraft mc = Minecraft.getInstance();
        File configDir = new File(mc.gameDirectory, "config/garnerio");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        String serverId = DataStore.getCurrentServerId();
        if (serverId == null || serverId.equals("unknown")) return null;
        
        return new File(configDir, "cache_" + serverId + ".dat");
    }

    public static void saveCache() {
        Minecraft mc = Minecraft.getInstance();
        // Item encoding needs the level's registry access, so nothing is saved while no level is
        // loaded.
        if (mc.level == null) return;
        File saveFile = getSaveFile();
        if (saveFile == null) return;

        RegistryAccess ra = mc.level.registryAccess();

        CompoundTag root = new CompoundTag();

        // ── Block Containers ───────────────────────────────────────────────
        ListTag blocksTag = new ListTag();
        // Each block entry becomes a compound holding its X, Y and Z as separate ints, which
        // loadCache reassembles into a BlockPos.
        for (Map.Entry<BlockPos, NonNullList<ItemStack>> entry : ContainerCache.getCacheMap().entrySet()) {
            CompoundTag blockTag = new CompoundTag();
            blockTag.putInt("X", entry.getKey().getX());
            blockTag.putInt("Y", entry.getKey().getY());
            blockTag.putInt("Z", entry.getKey().getZ());

            ListTag itemsTag = new ListTag();
            for (int i = 0; i < entry.getValue().size(); i++) {
                ItemStack stack = entry.getValue().get(i);
                // Empty slots are not written, and the separate "Size" lets load restore the gaps.
                // For example, a 27-slot list with items only in slots 0 and 5 writes two slot
                // tags and Size 27.
                if (!stack.isEmpty()) {
                    // The registry-aware serialization context is used because item data can refer
                    // to registry entries; a stack whose encoding fails gives null and is left out
                    // of the file.
                    Tag itemTag = ItemStack.OPTIONAL_CODEC.encodeStart(ra.createSerializationContext(NbtOps.INSTANCE), stack).result().orElse(null);
                    if (itemTag != null) {
                        CompoundTag slotTag = new CompoundTag();
                        slotTag.putInt("Slot", i);
                        slotTag.put("Item", itemTag);
                        itemsTag.add(slotTag);
                    }
                }
            }
            blockTag.put("Items", itemsTag);
            blockTag.putInt("Size", entry.getValue().size());
            blocksTag.add(blockTag);
        }
        root.put("BlockContainerCache", blocksTag);

        // ── Entity Containers ──────────────────────────────────────────────
        ListTag entitiesTag = new ListTag();
        // Entity entries use the same layout as block entries, but they are keyed by the UUID's
        // string form instead of coordinates.
        for (Map.Entry<UUID, NonNullList<ItemStack>> entry : EntityContainerCache.getCacheMap().entrySet()) {
            CompoundTag entityTag = new CompoundTag();
            entityTag.putString("UUID", entry.getKey().toString());

            ListTag itemsTag = new ListTag();
            for (int i = 0; i < entry.getValue().size(); i++) {
                ItemStack stack = entry.getValue().get(i);
                if (!stack.isEmpty()) {
                    Tag itemTag = ItemStack.OPTIONAL_CODEC.encodeStart(ra.createSerializationContext(NbtOps.INSTANCE), stack).result().orElse(null);
                    if (itemTag != null) {
                        CompoundTag slotTag = new CompoundTag();
                        slotTag.putInt("Slot", i);
                        slotTag.put("Item", itemTag);
                        itemsTag.add(slotTag);
                    }
                }
            }
            entityTag.put("Items", itemsTag);
            entityTag.putInt("Size", entry.getValue().size());
            entitiesTag.add(entityTag);
        }
        root.put("EntityContainerCache", entitiesTag);

        try {
            // The whole file is rewritten on each save; on an I/O error only a message is printed,
            // and the in-memory caches are left as they were.
            NbtIo.write(root, saveFile.toPath());
        } catch (Exception e) {
            System.err.println("Failed to save Garnerio cache: " + e.getMessage());
        }
    }

    public static void loadCache() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        File saveFile = getSaveFile();
        // A missing file means nothing has been cached yet for this server, so there is nothing to
        // restore.
        if (saveFile == null || !saveFile.exists()) return;

        RegistryAccess ra = mc.level.registryAccess();

        try {
            CompoundTag root = NbtIo.read(saveFile.toPath());
            if (root == null) return;

            // ── Block Containers ───────────────────────────────────────────
            if (root.contains("BlockContainerCache")) {
                ListTag blocksTag = root.getListOrEmpty("BlockContainerCache");
                for (int i = 0; i < blocksTag.size(); i++) {
                    CompoundTag blockTag = blocksTag.getCompound(i).orElse(null);
                    if (blockTag == null) continue;

                    // Missing coordinates default to 0, so a damaged entry is restored at the
                    // origin instead of being skipped.
                    int x = blockTag.getInt("X").orElse(0);
                    int y = blockTag.getInt("Y").orElse(0);
                    int z = blockTag.getInt("Z").orElse(0);
                    int size = blockTag.getInt("Size").orElse(0);

                    // The list starts filled with EMPTY at the saved size, so slots absent from
                    // "Items" stay empty; a missing Size gives a zero-length list, and the bounds
                    // check below then rejects every slot.
                    NonNullList<ItemStack> items = NonNullList.withSize(size, ItemStack.EMPTY);
                    ListTag itemsTag = blockTag.getListOrEmpty("Items");
                    for (int j = 0; j < itemsTag.size(); j++) {
                        CompoundTag slotTag = itemsTag.getCompound(j).orElse(null);
                        if (slotTag != null) {
                            int slot = slotTag.getInt("Slot").orElse(0);
                            // Slot indices outside 0 to size-1 are ignored, so that set() cannot
                            // throw on a bad index.
                            if (slot >= 0 && slot < size) {
                                Tag itemTag = slotTag.get("Item");
                                if (itemTag != null) {
                                    // An item that cannot be decoded becomes EMPTY, leaving its
                                    // slot empty.
                                    ItemStack stack = ItemStack.OPTIONAL_CODEC.parse(ra.createSerializationContext(NbtOps.INSTANCE), itemTag).result().orElse(ItemStack.EMPTY);
                                    items.set(slot, stack);
                                }
                            }
                        }
                    }
                    ContainerCache.put(new BlockPos(x, y, z), items);
                }
            }

            // ── Entity Containers ──────────────────────────────────────────
            if (root.contains("EntityContainerCache")) {
                ListTag entitiesTag = root.getListOrEmpty("EntityContainerCache");
                for (int i = 0; i < entitiesTag.size(); i++) {
                    CompoundTag entityTag = entitiesTag.getCompound(i).orElse(null);
                    if (entityTag == null) continue;

                    String uuidStr = entityTag.getString("UUID").orElse("");
                    // Entries without a UUID are skipped. A malformed non-empty string makes
                    // UUID.fromString throw, which ends the whole load at the outer catch; entries
                    // stored before it stay in the caches.
                    if (uuidStr.isEmpty()) continue;
                    UUID uuid = UUID.fromString(uuidStr);
                    int size = entityTag.getInt("Size").orElse(0);

                    NonNullList<ItemStack> items = NonNullList.withSize(size, ItemStack.EMPTY);
                    ListTag itemsTag = entityTag.getListOrEmpty("Items");
                    for (int j = 0; j < itemsTag.size(); j++) {
                        CompoundTag slotTag = itemsTag.getCompound(j).orElse(null);
                        if (slotTag != null) {
                            int slot = slotTag.getInt("Slot").orElse(0);
                            if (slot >= 0 && slot < size) {
                                Tag itemTag = slotTag.get("Item");
                                if (itemTag != null) {
                                    ItemStack stack = ItemStack.OPTIONAL_CODEC.parse(ra.createSerializationContext(NbtOps.INSTANCE), itemTag).result().orElse(ItemStack.EMPTY);
                                    items.set(slot, stack);
                                }
                            }
                        }
                    }
                    EntityContainerCache.put(uuid, items);
                }
            }

        } catch (Exception e) {
            // Any exception stops the load where it is, and entries already put into either cache
            // remain there.
            System.err.println("Failed to load Garnerio cache: " + e.getMessage());
        }
    }
}
