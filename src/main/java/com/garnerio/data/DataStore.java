package com.garnerio.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

/**
 * Static client-side state shared across handlers. Only the two map fields are concurrent maps.
 */
public class DataStore {
    @Nullable public static ShulkerBoxBlockEntity lastOpenedShulkerBox;

    @Nullable public static BlockPos lastClickedBlock = null;
    public static long lastClickedTime = 0;
    public static boolean containerContentReceived = false;
    public static boolean lastCacheUpdateSuccess = false;
    public static boolean isFirstMenuAfterClick = false;
    public static long lastLocalCacheUpdate = 0; // Timestamp of last local cache update
    public static long lastContainerCloseTime = 0; // Timestamp of last container close
    public static ItemStack lastReceivedBook = ItemStack.EMPTY;

    // Entity clicking support
    @Nullable public static Integer lastClickedEntityId = null;

    // Chained menu support
    public static boolean chainedMenuOpen = false;

    // Shulker preview dummy menu cancellation
    public static boolean nextMenuIsDummy = false;
    public static boolean isCurrentMenuDummy = false;
    public static boolean justClosedDummyMenu = false;
    public static int dummyContainerId = -1;

    // Entity clicking support for inventory caching
    @Nullable public static UUID lastClickedEntityUUID = null;
    
    // Serialized container items (NBT) by BlockPos
    public static final Map<BlockPos, NonNullList<Tag>> serializedContainerCache = new ConcurrentHashMap<>();

    // Bookshelf enchantment strings by BlockPos
    public static final Map<BlockPos, NonNullList<String>> bookshelfEnchantmentStrings = new ConcurrentHashMap<>();

    // Per-server ender chest inventory storage
    private static final Map<String, NonNullList<ItemStack>> enderChestInventories = new HashMap<>();
    /**
     * The ID is recomputed only when the level object changes or nothing is cached yet.
     */
    private static String cachedServerId = null;
    private static ClientLevel lastLevel = null;

    /**
     * Generate a unique identifier for the current server/world
     */
    public static String getCurrentServerId() {
        Minecraft mc = Minecraft.getInstance();
        
        // Cache the ID per level instance
        if (mc.level != lastLevel || cachedServerId == null) {
            lastLevel = mc.level;
            // Lookup order is multiplayer address, then singleplayer world name, then dimension,
            // else "unknown".
            if (mc.getCurrentServer() != null) {
                // Multiplayer server - use server address
                cachedServerId = "server_" + mc.getCurrentServer().ip.replaceAll("[^a-zA-Z0-9.-]", "_");
            } else if (mc.getSingleplayerServer() != null) {
                // Singleplayer world
                cachedServerId = "singleplayer_" + mc.getSingleplayerServer().getWorldData().getLevelName().replaceAll("[^a-zA-Z0-9.-]", "_");
            } else if (mc.level != null) {
                // Fallback to level identifier
                cachedServerId = "level_" + mc.level.dimension().toString().replaceAll("[^a-zA-Z0-9.-]", "_");
            } else {
                // No world loaded
                cachedServerId = "unknown";
            }
        }
        return cachedServerId;
    }

    /**
     * Get ender chest inventory for current server
     */
    @Nullable
    public static NonNullList<ItemStack> getEnderChestInventory() {
        // Returns null when no inventory has been stored under the current server ID.
        return enderChestInventories.get(getCurrentServerId());
    }

    /**
     * Set ender chest inventory for current server
     */
    public static void setEnderChestInventory(NonNullList<ItemStack> inventory) {
        // Replaces any earlier inventory for the same ID. The list is stored as given.
        enderChestInventories.put(getCurrentServerId(), inventory);
    }
}
