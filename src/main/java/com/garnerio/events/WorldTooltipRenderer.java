/*
 * Draws floating inventory previews above nearby containers and container-carrying entities while
 * the player controls the mouse. renderWorldTooltips is the per-frame entry point: it rescans
 * nearby chunks and entities for candidates at most every 500 ms, and rebuilds a snapshot of their
 * contents into cachedEntries on a shorter interval, preferring integrated-server data and falling
 * back to client caches. mergePersistentEntries then folds that snapshot into persistentEntries,
 * which outlive rebuilds. Every frame each persistent entry eases toward its projected screen
 * position and distance-based scale, gets its size and renderer recomputed, is pushed clear of
 * overlapping boxes, and is drawn with an arrow pointing at its container. All of this state is
 * static and carried across frames, so the order scan, rebuild, merge, per-frame update, collision
 * pass, draw must be kept.
 */
package com.garnerio.events;

import com.garnerio.Garnerio;
import com.garnerio.config.GarnerioConfig;
import com.garnerio.mixin.AbstractHorseAccessor;
import com.garnerio.tooltips.ShulkerColors;
import com.garnerio.utils.ShulkerBoxUtils;
import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.AbstractChestedHorse;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.CopperChestBlock;
import net.minecraft.world.level.block.TrappedChestBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.DropperBlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Renders container tooltips floating above containers in the world.
 * Scale fades with distance - far boxes get tiny tooltips.
 * Occluded tooltips are culled before they render.
 */
public class WorldTooltipRenderer {

    /**
     * Captured once when the class loads; every method here reads the player, level, window, font
     * and renderer through this shared instance instead of looking it up again.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * Multiplies the distance-based scale. At 7 blocks with the field of view at 70, the clamped
     * distance factor is 3.5 / 7 = 0.5, so the final scale is 0.5 * 0.7 = 0.35.
     */
    private static final float SCALE_FACTOR = 0.7f;
    /**
     * Slot size in GUI pixels for the generic box formula (cells * BASE_SLOT + PADDING). A 9x3
     * grid comes to 9 * 18 + 14 = 176 by 3 * 18 + 14 = 68 pixels before scaling. It also adds one
     * scaled slot of extra lift in the per-frame vertical offset.
     */
    private static final int   BASE_SLOT    = 18;
    private static final int   PADDING      = 14;

    /**
     * Snapshot rebuilt from scratch on each full rebuild, with one entry per shown container. Only
     * mergePersistentEntries reads it, so it holds the latest rebuild until the next one.
     */
    private static List<CachedContainerEntry> cachedEntries = new ArrayList<>();
    /**
     * Time of the last full rebuild, in milliseconds. Writing 0 makes the next frame rebuild at
     * once, which happens when the display is switched off so that switching it back on shows
     * fresh contents immediately.
     */
    public static long lastCacheUpdate = 0;
    /**
     * Time of the last discovery scan. It throttles the chunk and entity sweep to once every 500
     * ms, independent of the rebuild interval.
     */
    private static long lastChunkScan = 0;
    /**
     * Mixed list of BlockEntity and Entity objects, sorted nearest first. Every reader tells them
     * apart by testing for BlockEntity and casting anything else to Entity, so no other kind of
     * object may be added.
     */
    private static List<Object> discoveredContainers = new ArrayList<>();

    /**
     * Selects the renderer, tint and grid handling for an entry. Members listed in isChestType go
     * through the chest-style renderer and its themes. FURNACE, BLAST_FURNACE, SMOKER,
     * CHISELED_BOOKSHELF and BARREL have their own renderers, and SHULKER uses the generic
     * container renderer.
     */
    public enum ContainerType {
        SHULKER,
        CHEST,
        DOUBLE_CHEST,
        ENDER_CHEST,
        BARREL,
        TRAPPED_CHEST,
        COPPER_CHEST,
        EXPOSED_COPPER_CHEST,
        WEATHERED_COPPER_CHEST,
        OXIDIZED_COPPER_CHEST,
        WAXED_COPPER_CHEST,
        WAXED_EXPOSED_COPPER_CHEST,
        WAXED_WEATHERED_COPPER_CHEST,
        WAXED_OXIDIZED_COPPER_CHEST,
        BOAT_CHEST,
        MINECART_CHEST,
        FURNACE,
        BLAST_FURNACE,
        SMOKER,
        CHISELED_BOOKSHELF,
        DISPENSER,
        DROPPER,
        CRAFTER,
        HOPPER,
        MINECART_HOPPER
    }

    /**
     * Reads the block entity from the integrated server's copy of the world, whose inventories are
     * authoritative, rather than from the client copy. The block coordinate is shifted right by 4
     * to get the chunk coordinate; the arithmetic shift floors, so x = -1 lands in chunk -1. A
     * null level, a chunk that is not a LevelChunk, or any exception all give null, and callers
     * then keep the client block entity.
     */
    private static BlockEntity getServerBlockEntity(ServerLevel serverLevel, BlockPos pos) {
        if (serverLevel == null) return null;
        try {
            ChunkAccess chunk = serverLevel.getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL);
            if (!(chunk instanceof LevelChunk lc)) return null;
            return lc.getBlockEntities().get(pos);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true if this block entity is a container we want to show a world tooltip for.
     * Shulker boxes are always shown. Other containers are shown while show_in_world is held.
     */
    private static boolean isValidWorldContainer(BlockEntity be) {
        if (be instanceof ShulkerBoxBlockEntity) return true;
        Window window = MC.getWindow();
        // The key is polled on every call, so during a scan the answer for non-shulker containers
        // depends on whether the key is held at that moment.
        boolean altDown = Garnerio.CONFIG.keyShowInWorld.isDown(window);
        if (altDown) {
            if (be instanceof ChestBlockEntity) return true;
            if (be instanceof EnderChestBlockEntity) return true;
            if (be instanceof BarrelBlockEntity) return true;
            if (be instanceof AbstractFurnaceBlockEntity) return true;
            if (be instanceof ChiseledBookShelfBlockEntity) return true;
            // Dispensers, droppers, crafters and hoppers need both the key and this setting;
            // otherwise they are never collected.
            if (Garnerio.CONFIG.showRedstoneComponents.get()) {
                if (be instanceof DispenserBlockEntity) return true;
                if (be instanceof DropperBlockEntity) return true;
                if (be instanceof CrafterBlockEntity) return true;
                if (be instanceof HopperBlockEntity) return true;
            }
        }
        return false;
    }

    /**
     * Maps a chest block to its tint and theme type. Trapped chests are tested first. Copper
     * chests are told apart by substrings of their registry path, with the most specific tested
     * first: a path containing "waxed_oxidized" also contains both "waxed" and "oxidized", so
     * testing plain "waxed" first would map every waxed variant to WAXED_COPPER_CHEST.
     */
    private static ContainerType chestContainerType(ChestBlockEntity chestBE) {
        Block block = chestBE.getBlockState().getBlock();
        if (block instanceof TrappedChestBlock) return ContainerType.TRAPPED_CHEST;
        if (block instanceof CopperChestBlock) {
            String name = BuiltInRegistries.BLOCK.getKey(block).getPath();
            if (name.contains("waxed_oxidized")) return ContainerType.WAXED_OXIDIZED_COPPER_CHEST;
            if (name.contains("waxed_weathered")) return ContainerType.WAXED_WEATHERED_COPPER_CHEST;
            if (name.contains("waxed_exposed")) return ContainerType.WAXED_EXPOSED_COPPER_CHEST;
            if (name.contains("waxed")) return ContainerType.WAXED_COPPER_CHEST;
            if (name.contains("oxidized")) return ContainerType.OXIDIZED_COPPER_CHEST;
            if (name.contains("weathered")) return ContainerType.WEATHERED_COPPER_CHEST;
            if (name.contains("exposed")) return ContainerType.EXPOSED_COPPER_CHEST;
            return ContainerType.COPPER_CHEST;
        }
        // Every other chest block falls back to the plain CHEST type.
        return ContainerType.CHEST;
    }

    /**
     * Decides which entries use ClientChestTooltip, its themed empty-text and arrow colors, and
     * the double-chest pivot logic. Besides the chest family it also covers chest boats, chest
     * minecarts, dispensers, droppers, crafters, hoppers and hopper minecarts. Shulker boxes,
     * barrels, furnace types and chiseled bookshelves are left out.
     */
    static boolean isChestType(ContainerType t) {
        return t == ContainerType.CHEST ||
               t == ContainerType.DOUBLE_CHEST ||
               t == ContainerType.ENDER_CHEST ||
               t == ContainerType.TRAPPED_CHEST ||
               t == ContainerType.COPPER_CHEST ||
               t == ContainerType.EXPOSED_COPPER_CHEST ||
               t == ContainerType.WEATHERED_COPPER_CHEST ||
               t == ContainerType.OXIDIZED_COPPER_CHEST ||
               t == ContainerType.WAXED_COPPER_CHEST ||
               t == ContainerType.WAXED_EXPOSED_COPPER_CHEST ||
               t == ContainerType.WAXED_WEATHERED_COPPER_CHEST ||
               t == ContainerType.WAXED_OXIDIZED_COPPER_CHEST ||
               t == ContainerType.BOAT_CHEST ||
               t == ContainerType.MINECART_CHEST ||
               t == ContainerType.DISPENSER ||
               t == ContainerType.DROPPER ||
               t == ContainerType.CRAFTER ||
               t == ContainerType.HOPPER ||
               t == ContainerType.MINECART_HOPPER;
    }

    /**
     * Concurrent set of block positions. While drawing an empty entry, a position found here keeps
     * the status text at "Empty" instead of switching to "Open to load".
     */
    private static final Set<BlockPos> requestedServerData = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Per-position arrays of millisecond timestamps, indexed by bookshelf slot 0 to 5. The
     * bookshelf branch reads the entry for each slot, so a stored array must have at least six
     * elements. A missing position counts as a timestamp of 0, meaning long ago.
     */
    public static final Map<BlockPos, long[]> bookshelfInteractionTimes = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Clears only the bookshelf interaction times. The snapshot, the persistent entries and the
     * timers are left as they are.
     */
    public static void clearCache() {
        bookshelfInteractionTimes.clear();
    }

    /**
     * One container's state as read during a rebuild. The anchor is the screen position projected
     * at that moment; the rebuild always constructs it with blocked set to false.
     */
    private static class CachedContainerEntry {
        final Object containerOwner;
        final BlockPos pos;
        final boolean blocked;
        float anchorX, anchorY;
        final boolean isEmpty;
        final NonNullList<ItemStack> items;
        final int tintColor;
        final float scale;
        final int gridWidth, gridHeight;
        final ContainerType containerType;
        /**
         * Four furnace values for furnace types, ten values for crafters (nine slot flags plus an
         * activity flag), and null for everything else.
         */
        final int[] data;
        /**
         * Singleplayer read status ("OK", "NoLvl", "NoSEnt", "NoSBE", "NotCont"), or an empty
         * string otherwise. It is passed on to TooltipEntry, whose constructor does not store it.
         */
        final String debugStr;
        CachedContainerEntry(Object containerOwner, BlockPos pos, boolean blocked, float sx, float sy, boolean isEmpty,
                             NonNullList<ItemStack> items, int tintColor, float scale,
                             int gridWidth, int gridHeight,
                             ContainerType containerType, int[] data, String debugStr) {
            this.containerOwner = containerOwner;
            this.pos = pos;
            this.blocked = blocked;
            this.anchorX = sx; this.anchorY = sy;
            this.isEmpty = isEmpty;
            this.items = items;
            this.tintColor = tintColor; this.scale = scale;
            this.gridWidth = gridWidth; this.gridHeight = gridHeight;
            this.containerType = containerType;
            this.data = data;
            this.debugStr = debugStr;
        }
    }

    /**
     * Anchor (anchorX/Y) and offsets are GUI pixels, and the box is drawn at anchor + offset.
     * targetOffsetY is the natural vertical offset, and collisionOffsetY the one after overlap
     * avoidance.
     */
    private static class TooltipEntry {
        final Object containerOwner;
        final BlockPos pos;
        float anchorX, anchorY;
        float offsetX, offsetY, displayW, displayH;
        float scale;
        float targetOffsetY;
        float collisionOffsetY;
        NonNullList<ItemStack> items;
        int tintColor;
        boolean isEmpty;
        int gridWidth, gridHeight;
        ContainerType containerType;
        int[] data;
        /**
         * Holds the renderer matching containerType: ClientChestTooltip, ClientFurnaceTooltip,
         * ClientBookshelfTooltip, ClientBarrelTooltip or ClientContainerTooltip. The per-frame
         * update rebuilds it for every type except the generic one, which is rebuilt only when it
         * is null, of the wrong class, or built for the other compact setting. The merge sets it
         * to null when contents change.
         */
        Object cachedRenderer;

        /**
         * Sets both offsetY and targetOffsetY to the initial vertical offset, so a new entry
         * starts at its natural position. collisionOffsetY starts at 0 until the first collision
         * pass, and debugStr is accepted but not kept.
         */
        TooltipEntry(Object containerOwner, BlockPos pos, float sx, float sy, float ox, float oy,
                     float dw, float dh, float scale,
                     NonNullList<ItemStack> items, int tintColor, boolean isEmpty,
                     int gridWidth, int gridHeight,
                     ContainerType containerType,
                     int[] data, String debugStr) {
            this.containerOwner = containerOwner;
            this.pos = pos;
            this.anchorX = sx; this.anchorY = sy;
            this.offsetX = ox; this.offsetY = oy;
            this.targetOffsetY = oy;
            this.displayW = dw; this.displayH = dh;
            this.scale = scale;
            this.items = items; this.tintColor = tintColor; this.isEmpty = isEmpty;
            this.gridWidth = gridWidth; this.gridHeight = gridHeight;
            this.containerType = containerType;
            this.data = data;
        }

        /**
         * Top-left corner of the box in GUI pixels. It stays unrounded here; the draw loop rounds
         * it, while the arrow math uses the exact value.
         */
        float getDisplayX() { return anchorX + offsetX; }
        float getDisplayY() { return anchorY + offsetY; }
    }

    /**
     * Entries that live across rebuilds, so their anchor, scale and vertical offset can ease
     * smoothly instead of jumping. An entry is matched to its container by reference equality on
     * containerOwner.
     */
    private static List<TooltipEntry> persistentEntries = new ArrayList<>();
    /**
     * Crafter method found by reflection. methodsCached is set before the search, so the search
     * runs at most once per session even when it finds nothing.
     */
    private static java.lang.reflect.Method methodCrafterDisabled = null;
    private static boolean methodsCached = false;

    /**
     * GAP is the pixel space between the box and the arrow.
     */
    private static final int GAP = 3;
    /**
     * TRI_H is the arrow height in rows before scaling.
     */
    private static final int TRI_H = 12;
    /**
     * TRI_HB is the half-width of the arrow's widest row. Row widths shrink from 17 pixels at the
     * base to 1 at the tip.
     */
    private static final int TRI_HB = 8;

    /**
     * Called once per frame with the scaled GUI size. Those two values turn projected device
     * coordinates into GUI pixels and bound the off-screen guard. The work happens in phases that
     * depend on one another: discovery scan, snapshot rebuild with merge, per-frame easing and
     * sizing, collision avoidance, then drawing.
     */
    public static void renderWorldTooltips(GuiGraphicsExtractor graphics, int guiWidth, int guiHeight) {
        LocalPlayer player = MC.player;
        // Does nothing while a screen has released the mouse, or before a player and level exist.
        // Nothing is cleared on this path, so the tooltips pick up where they left off afterwards.
        if (player == null || MC.level == null || !MC.mouseHandler.isMouseGrabbed()) return;

        Window window = MC.getWindow();
        // Having an integrated server gates every server-side read, the crafter recipe lookup, the
        // faster rebuild interval and the "OK" status that decides between live data and cached
        // data.
        boolean isSingleplayer = MC.getSingleplayerServer() != null;

        com.garnerio.config.GarnerioConfig.WorldDisplayMode mode = Garnerio.CONFIG.worldShulkerTooltipMode.get();
        if (mode == com.garnerio.config.GarnerioConfig.WorldDisplayMode.OFF) return;

        // In ON mode tooltips always show. In every other mode except OFF they show only while the
        // key is held.
        boolean altDown = Garnerio.CONFIG.keyShowInWorld.isDown(window);
        boolean shouldShow = altDown
                || mode == com.garnerio.config.GarnerioConfig.WorldDisplayMode.ON;

        // Reached when tooltips should not show. Both entry lists are cleared and the rebuild
        // timer reset, so the first frame with the key held rebuilds immediately and nothing is
        // left over from the last view.
        if (!shouldShow && mode != com.garnerio.config.GarnerioConfig.WorldDisplayMode.ON) {
            cachedEntries.clear();
            persistentEntries.clear();
            lastCacheUpdate = 0;
            return;
        }

        Level level = MC.level;
        // The eye position is the origin for every distance check, for the visibility rays and for
        // the near-cursor projection.
        net.minecraft.world.phys.Vec3 camPos = MC.player.getEyePosition();
        double maxDist    = Garnerio.CONFIG.worldDisplayDistance.get();
        // Squared distance, so range checks against distToCenterSqr need no square root.
        double maxDistSq  = maxDist * maxDist;
        ChunkPos center = player.chunkPosition();

        long currentTime = System.currentTimeMillis();
        // A full rebuild runs at most every 50 ms in singleplayer, up to 20 per second, and every
        // 500 ms otherwise. The scan below runs every 500 ms regardless, so several singleplayer
        // rebuilds can reuse one discovered list.
        int updateInterval = isSingleplayer ? 50 : 500;
        boolean needsFullRebuild = (currentTime - lastCacheUpdate > updateInterval);

        // The discovery scan replaces the whole list. Rebuilds between scans work from the
        // previous list, so a newly placed container can take up to 500 ms to appear.
        if (currentTime - lastChunkScan > 500) {
            lastChunkScan = currentTime;
            discoveredContainers.clear();

            // The chunk square covers the view distance plus a one-chunk margin. With a distance
            // of 24 blocks this is ceil(1.5) + 1 = 3, so a 7 by 7 area of 49 chunks is swept, and
            // the sphere test below removes the corners.
            int chunkRadius = (int) Math.ceil(maxDist / 16.0) + 1;
            for (int cx = center.x() - chunkRadius; cx <= center.x() + chunkRadius; cx++) {
                for (int cz = center.z() - chunkRadius; cz <= center.z() + chunkRadius; cz++) {
                    LevelChunk chunk = level.getChunk(cx, cz);
                    if (chunk != null) {
                        for (BlockEntity be : chunk.getBlockEntities().values()) {
                            if (isValidWorldContainer(be)) {
                                // Measured from the eye to the block centre, so only block
                                // entities inside the spherical range are kept.
                                if (be.getBlockPos().distToCenterSqr(camPos) <= maxDistSq) {
                                    discoveredContainers.add(be);
                                }
                            }
                        }
                    }
                }
            }

            // Axis-aligned cube of side 2 * maxDist around the eye. The entity loop applies the
            // spherical range check afterwards.
            AABB searchBox = new AABB(
                    camPos.x - maxDist, camPos.y - maxDist, camPos.z - maxDist,
                    camPos.x + maxDist, camPos.y + maxDist, camPos.z + maxDist
            );
            // Keeps any entity that implements Container. Donkeys, mules and llamas are recognised
            // by simple class name and kept only when their hasChest method, called by reflection,
            // returns true; a missing method or a failed call excludes the animal.
            for (Entity e : level.getEntities((Entity) null, searchBox, ent -> {
                if (ent instanceof Container) return true;
                String simpleClassName = ent.getClass().getSimpleName();
                if (simpleClassName.contains("Donkey") || simpleClassName.contains("Mule") || simpleClassName.contains("Llama")) {
                    try {
                        java.lang.reflect.Method hasChestMethod = ent.getClass().getMethod("hasChest");
                        return (Boolean) hasChestMethod.invoke(ent);
                    } catch (Exception ex) {
                        return false;
                    }
                }
                return false;
            })) {
                String name = e.getClass().getSimpleName();
                boolean isChestedHorse = name.contains("Donkey") || name.contains("Mule") || name.contains("Llama");
                // Among accepted entities, only chest and hopper minecarts, chest boats and rafts,
                // and chested horses are kept, all matched by simple class name. Hopper minecarts
                // also need the redstone setting, and any other Container entity is dropped.
                if ((name.contains("Chest") && name.contains("Minecart")) ||
                    (name.contains("Hopper") && name.contains("Minecart") && Garnerio.CONFIG.showRedstoneComponents.get()) ||
                    (name.contains("Chest") && (name.contains("Boat") || name.contains("Raft"))) ||
                    isChestedHorse) {
                        if (e.blockPosition().distToCenterSqr(camPos) <= maxDistSq) {
                            discoveredContainers.add(e);
                        }
                    }
            }

            // Nearest first, so the 50-entry cap during the rebuild keeps the closest containers.
            discoveredContainers.sort((a, b) -> {
                BlockPos posA = a instanceof BlockEntity ? ((BlockEntity)a).getBlockPos() : ((Entity)a).blockPosition();
                BlockPos posB = b instanceof BlockEntity ? ((BlockEntity)b).getBlockPos() : ((Entity)b).blockPosition();
                return Double.compare(posA.distToCenterSqr(camPos), posB.distToCenterSqr(camPos));
            });
        }

        // Rebuild phase: reads every candidate's contents and screen anchor into a fresh snapshot,
        // then merges it into the persistent entries.
        if (needsFullRebuild) {
            lastCacheUpdate = currentTime;

            // Copied so that the mode filters below never alter the scanned list that later
            // rebuilds reuse.
            List<Object> found = new ArrayList<>(discoveredContainers);

            // FOCUSED mode discards the scanned list and takes only the crosshair target. This
            // bypasses the scan's distance filter, but a block target must still pass
            // isValidWorldContainer.
            if (mode == com.garnerio.config.GarnerioConfig.WorldDisplayMode.FOCUSED) {
                found.clear();
                HitResult hit = MC.hitResult;
                if (hit != null && hit.getType() == HitResult.Type.BLOCK) {
                    BlockHitResult blockHit = (BlockHitResult) hit;
                    BlockEntity be = level.getBlockEntity(blockHit.getBlockPos());
                    if (isValidWorldContainer(be)) found.add(be);
                } else if (hit != null && hit.getType() == HitResult.Type.ENTITY) {
                    Entity entity = ((EntityHitResult) hit).getEntity();
                    String name = entity.getClass().getSimpleName();
                    boolean isChestedHorse = false;
                    // Uses the typed hasChest check rather than reflection; the result must agree
                    // with the class-name tests below for the entity to be added.
                    if (entity instanceof AbstractChestedHorse ch) isChestedHorse = ch.hasChest();
                    if ((entity instanceof Container || isChestedHorse) && 
                        ((name.contains("Chest") && name.contains("Minecart")) || 
                         (name.contains("Hopper") && name.contains("Minecart") && Garnerio.CONFIG.showRedstoneComponents.get()) ||
                         (name.contains("Chest") && (name.contains("Boat") || name.contains("Raft"))) ||
                         isChestedHorse)) {
                        found.add(entity);
                    }
                }
            } else if (mode == com.garnerio.config.GarnerioConfig.WorldDisplayMode.NEAR_CURSOR) {
                // NEAR_CURSOR keeps containers within 5 blocks of the look ray, measured
                // perpendicular to it. A container centre 10 blocks ahead and 3 blocks to the side
                // gives distAlongRay = 10 and distToRay = 3, so it is kept. Anything with
                // distAlongRay of 0 or less lies beside or behind the eye and is dropped.
                net.minecraft.world.phys.Vec3 look = player.getLookAngle().normalize();
                List<Object> near = new ArrayList<>();
                for (Object container : found) {
                    BlockPos pos = container instanceof BlockEntity ? ((BlockEntity)container).getBlockPos() : ((Entity)container).blockPosition();
                    net.minecraft.world.phys.Vec3 centerPos = new net.minecraft.world.phys.Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
                    net.minecraft.world.phys.Vec3 v = centerPos.subtract(camPos);
                    double distAlongRay = v.dot(look);
                    if (distAlongRay > 0) {
                        net.minecraft.world.phys.Vec3 proj = look.scale(distAlongRay);
                        double distToRay = v.subtract(proj).length();
                        if (distToRay <= 5.0) near.add(container);
                    }
                }
                found = near;
            }

            // Caps a rebuild at 50 containers. Because the list is sorted by distance, the
            // farthest ones are the ones cut.
            if (found.size() > 50) found = new ArrayList<>(found.subList(0, 50));

            cachedEntries.clear();

            // Holds the partner positions of double chests already read, so the other half is
            // skipped. This works only when the partner comes later in the nearest-first list than
            // the half that was read.
            Set<BlockPos> processedChests = new HashSet<>();

            for (Object container : found) {
                BlockPos pos = container instanceof BlockEntity ? ((BlockEntity)container).getBlockPos() : ((Entity)container).blockPosition();
                if (processedChests.contains(pos)) continue;
                // Skips block entities whose position now holds air, so a container just broken on
                // the client disappears.
                if (container instanceof BlockEntity && level.getBlockState(pos).isAir()) continue;

                // Check visibility
                double sx = pos.getX() + 0.5;
                double sz = pos.getZ() + 0.5;
                double sy = pos.getY() + 0.5;
                
                double dx = sx - camPos.x, dy = sy - camPos.y, dz = sz - camPos.z;
                double dist = Math.sqrt(dx*dx + dy*dy + dz*dz);
                
                boolean visible;
                // If it's super close but we are blocked by the container itself, we should still show it
                if (dist <= 3.0) {
                    visible = true;
                } else {
                    // Cast rays to the center and six offset points; visible if any ray reaches the container unobstructed.
                    double H = 0.45;
                    double[] tX = { sx, sx + H, sx - H, sx, sx, sx, sx };
                    double[] tY = { sy, sy, sy, sy + H, sy - H, sy, sy };
                    double[] tZ = { sz, sz, sz, sz, sz, sz + H, sz - H };
                    
                    visible = false;
                    for (int ri = 0; ri < tX.length; ri++) {
                        net.minecraft.world.phys.Vec3 rayTarget = new net.minecraft.world.phys.Vec3(tX[ri], tY[ri], tZ[ri]);
                        // Uses collision shapes and ignores fluids, so water in the way never
                        // hides a container. The player is passed so the ray is not stopped by the
                        // player's own body.
                        HitResult hit = level.clip(new net.minecraft.world.level.ClipContext(
                            camPos,
                            rayTarget,
                            net.minecraft.world.level.ClipContext.Block.COLLIDER,
                            net.minecraft.world.level.ClipContext.Fluid.NONE,
                            player
                        ));
                        
                        // A ray that reaches its target without hitting a block, or whose first
                        // hit is the container's own block, counts as a clear line of sight.
                        if (hit.getType() != HitResult.Type.BLOCK) {
                            visible = true;
                            break;
                        } else {
                            BlockHitResult bhr = (BlockHitResult) hit;
                            if (bhr.getBlockPos().equals(pos)) {
                                visible = true;
                                break;
                            }
                        }
                    }
                }
                
                if (!visible) continue;

                // Fetch distance-based scale and FOV zoom multiplier
                double activeFov = getCameraFov(Minecraft.getInstance().gameRenderer);
                double baseFov = 70.0; // Default vanilla FOV
                float zoomMultiplier = (float) (baseFov / activeFov);
                
                // Distance factor clamped to the range 0.3 to 2.0. At 1 block it caps at 2.0, at
                // 20 blocks 3.5 / 20 = 0.175 becomes 0.3, and at 7 blocks it is 0.5, giving 0.5 *
                // 0.7 * 1 = 0.35 at the default field of view.
                float physicalScale = (float) Mth.clamp(3.5 / dist, 0.3, 2.0);
                float scale = physicalScale * SCALE_FACTOR * zoomMultiplier;

                // Read items
                NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
                boolean empty = true;
                int gridWidth = 9, gridHeight = 3, tintColor = 0xFFFFFFFF;
                ContainerType ct = ContainerType.SHULKER;

                // Server level of the same dimension as the client, or null outside singleplayer.
                // Every branch that reads server data checks it first.
                ServerLevel serverLevel = isSingleplayer ? MC.getSingleplayerServer().getLevel(level.dimension()) : null;

                // Ender chest contents are taken from DataStore's stored ender inventory, not from
                // the block. When none is stored, the 27 empty default slots stay and the entry is
                // later shown as "Open to load". The row count rounds up, so 27 items give 3 rows.
                if (container instanceof EnderChestBlockEntity) {
                    ct = ContainerType.ENDER_CHEST;
                    tintColor = 0xFF4BA87D;
                    NonNullList<ItemStack> enderItems = com.garnerio.data.DataStore.getEnderChestInventory();
                    if (enderItems != null) {
                        items = enderItems;
                        gridHeight = Math.max(1, (int) Math.ceil(items.size() / 9.0));
                        for (ItemStack it : items) { if (!it.isEmpty()) { empty = false; break; } }
                    }
                } else if (container instanceof ChestBlockEntity chestBE) {
                    BlockState state = chestBE.getBlockState();
                    // A chest state without the TYPE property is treated as a single chest.
                    ChestType chestType = state.hasProperty(ChestBlock.TYPE) ? state.getValue(ChestBlock.TYPE) : ChestType.SINGLE;
                    ContainerType baseType = chestContainerType(chestBE);
                    // Picks a tint for each base type; each waxed copper variant shares the tint
                    // of its unwaxed form.
                    tintColor = switch (baseType) {
                        case ENDER_CHEST -> 0xFF3A5852;
                        case TRAPPED_CHEST -> 0xFFC68936;
                        case COPPER_CHEST, WAXED_COPPER_CHEST -> 0xFFB95736;
                        case EXPOSED_COPPER_CHEST, WAXED_EXPOSED_COPPER_CHEST -> 0xFFA67666;
                        case WEATHERED_COPPER_CHEST, WAXED_WEATHERED_COPPER_CHEST -> 0xFF6A9E7A;
                        case OXIDIZED_COPPER_CHEST, WAXED_OXIDIZED_COPPER_CHEST -> 0xFF42967A;
                        case BOAT_CHEST -> 0xFFA07848;
                        case MINECART_CHEST -> 0xFF888888;
                        default -> 0xFFC68936;
                    };
                    // A single chest reads at most 27 slots. The server block entity replaces the
                    // client one when it exists and is a Container, and every stack is copied so
                    // later comparisons and edits never touch live inventories.
                    if (chestType == ChestType.SINGLE) {
                        ct = baseType;
                        items = NonNullList.withSize(27, ItemStack.EMPTY);
                        Container containerToRead = chestBE;
                        if (isSingleplayer && serverLevel != null) {
                            BlockEntity sbe = getServerBlockEntity(serverLevel, pos);
                            if (sbe instanceof Container sc) containerToRead = sc;
                        }
                        for (int slot = 0; slot < Math.min(27, containerToRead.getContainerSize()); slot++) {
                            ItemStack stack = containerToRead.getItem(slot);
                            items.set(slot, stack.copy());
                            if (!stack.isEmpty()) empty = false;
                        }
                    } else {
                        // A double chest becomes DOUBLE_CHEST only when its base type is plain
                        // CHEST. Trapped and copper doubles keep their own type, so the themed
                        // renderer is kept, and isAnyDouble later recognises them by their 6-row
                        // height.
                        ct = baseType == ContainerType.TRAPPED_CHEST ? ContainerType.TRAPPED_CHEST : ContainerType.DOUBLE_CHEST;
                        if (baseType != ContainerType.CHEST) {
                            ct = baseType;
                        }
                        gridHeight = 6;
                        items = NonNullList.withSize(54, ItemStack.EMPTY);

                        Direction facing = state.getValue(ChestBlock.FACING);
                        // A LEFT half finds its partner clockwise from its facing, a RIGHT half
                        // counter-clockwise. For a chest facing north, the LEFT half's partner is
                        // to the east.
                        Direction partnerDir = chestType == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
                        BlockPos partnerPos = pos.relative(partnerDir);
                        // Marks the partner as done so the same double chest is not read twice in
                        // this rebuild.
                        processedChests.add(partnerPos);

                        Container firstHalf = null, secondHalf = null;
                        if (isSingleplayer && serverLevel != null) {
                            BlockEntity sbeMain = getServerBlockEntity(serverLevel, pos);
                            BlockEntity sbePartner = getServerBlockEntity(serverLevel, partnerPos);
                            // The RIGHT half always fills slots 0 to 26 and the LEFT half slots 27
                            // to 53, whichever half was found first, so both halves give the same
                            // layout.
                            if (chestType == ChestType.RIGHT) {
                                firstHalf = sbeMain instanceof Container c ? c : null;
                                secondHalf = sbePartner instanceof Container c ? c : null;
                            } else {
                                firstHalf = sbePartner instanceof Container c ? c : null;
                                secondHalf = sbeMain instanceof Container c ? c : null;
                            }
                        } else {
                            // Without a server, the client block entities are read. Their contents
                            // are used only if the client holds them, and an empty result can
                            // later be replaced from ContainerCache.
                            BlockEntity partnerBE = level.getBlockEntity(partnerPos);
                            if (chestType == ChestType.RIGHT) {
                                firstHalf = chestBE;
                                secondHalf = partnerBE instanceof Container c ? c : null;
                            } else {
                                firstHalf = partnerBE instanceof Container c ? c : null;
                                secondHalf = chestBE;
                            }
                        }

                        if (firstHalf != null) {
                            for (int slot = 0; slot < Math.min(27, firstHalf.getContainerSize()); slot++) {
                                ItemStack stack = firstHalf.getItem(slot);
                                items.set(slot, stack.copy());
                                if (!stack.isEmpty()) empty = false;
                            }
                        }
                        if (secondHalf != null) {
                            for (int slot = 0; slot < Math.min(27, secondHalf.getContainerSize()); slot++) {
                                ItemStack stack = secondHalf.getItem(slot);
                                items.set(27 + slot, stack.copy());
                                if (!stack.isEmpty()) empty = false;
                            }
                        }
                    }
                } else if (container instanceof BarrelBlockEntity barrelBE) {
                    ct = ContainerType.BARREL;
                    tintColor = 0xFF8F6B43;
                    gridWidth = 9;
                    gridHeight = 3;
                    // Slot count comes from the barrel itself, but the grid stays 9x3.
                    items = NonNullList.withSize(barrelBE.getContainerSize(), ItemStack.EMPTY);
                    Container containerToRead = barrelBE;
                    if (isSingleplayer && serverLevel != null) {
                        BlockEntity sbe = getServerBlockEntity(serverLevel, pos);
                        if (sbe instanceof Container sc) containerToRead = sc;
                    }
                    for (int i = 0; i < containerToRead.getContainerSize(); i++) {
                        ItemStack stack = containerToRead.getItem(i);
                        items.set(i, stack.copy());
                        if (!stack.isEmpty()) empty = false;
                    }
                } else if (container instanceof AbstractFurnaceBlockEntity furnaceBE) {
                    // Smoker and blast furnace are tested before the generic case, so only other
                    // furnaces get FURNACE. All three read exactly three slots into a 3x1 grid.
                    if (container instanceof net.minecraft.world.level.block.entity.SmokerBlockEntity) {
                        ct = ContainerType.SMOKER;
                        tintColor = 0xFF5B4A3A;
                    } else if (container instanceof net.minecraft.world.level.block.entity.BlastFurnaceBlockEntity) {
                        ct = ContainerType.BLAST_FURNACE;
                        tintColor = 0xFF4A4D4F;
                    } else {
                        ct = ContainerType.FURNACE;
                        tintColor = 0xFF6B6D6F;
                    }
                    gridWidth = 3; gridHeight = 1;
                    items = NonNullList.withSize(3, ItemStack.EMPTY);
                    Container containerToRead = furnaceBE;
                    if (isSingleplayer && serverLevel != null) {
                        BlockEntity sbe = getServerBlockEntity(serverLevel, pos);
                        if (sbe instanceof Container sc) containerToRead = sc;
                    }
                    for (int i = 0; i < 3; i++) {
                        ItemStack stack = containerToRead.getItem(i);
                        items.set(i, stack.copy());
                        if (!stack.isEmpty()) empty = false;
                    }
                } else if (container instanceof ChiseledBookShelfBlockEntity bookshelfBE) {
                    ct = ContainerType.CHISELED_BOOKSHELF;
                    tintColor = 0xFF967441;
                    gridWidth = 3; gridHeight = 2;
                    items = NonNullList.withSize(6, ItemStack.EMPTY);
                    // The block state's slot_N_occupied flags are the client's only reliable view
                    // of which bookshelf slots hold books.
                    BlockState bsState = level.getBlockState(pos);

                    // With a server, real stacks are read. A slot that is empty on the server but
                    // flagged as occupied in the block state shows a plain book.
                    if (isSingleplayer && serverLevel != null) {
                        Container sc = bookshelfBE;
                        BlockEntity sbe = getServerBlockEntity(serverLevel, pos);
                        if (sbe instanceof Container c) sc = c;
                        for (int i = 0; i < 6; i++) {
                            ItemStack stack = sc.getItem(i);
                            if (stack.isEmpty()) {
                                final String propName = "slot_" + i + "_occupied";
                                // The property is found by name among the state's properties. A
                                // missing property counts as unoccupied.
                                Optional<Property<?>> propOpt = bsState.getProperties().stream().filter(p -> p.getName().equals(propName)).findFirst();
                                if (propOpt.isPresent() && (Boolean) bsState.getValue((BooleanProperty) propOpt.get())) {
                                    stack = new ItemStack(Items.BOOK);
                                }
                            }
                            items.set(i, stack.copy());
                            if (!stack.isEmpty()) empty = false;
                        }
                    } else {
                        // Without a server, a six-slot prediction is kept in ContainerCache under
                        // this position and is created the first time the bookshelf is seen. The
                        // loop below merges client data, block-state flags and recent interactions
                        // into it.
                        NonNullList<ItemStack> cached = com.garnerio.data.ContainerCache.get(pos);
                        if (cached == null) {
                            cached = NonNullList.withSize(6, ItemStack.EMPTY);
                            com.garnerio.data.ContainerCache.put(pos, cached);
                        }

                        for (int i = 0; i < 6; i++) {
                            final String propName = "slot_" + i + "_occupied";
                            Optional<Property<?>> propOpt = bsState.getProperties().stream().filter(p -> p.getName().equals(propName)).findFirst();
                            boolean isOccupied = propOpt.isPresent() && (Boolean) bsState.getValue((BooleanProperty) propOpt.get());

                            // An enchanted book from the client counts as known only if its second
                            // tooltip line has text, which is taken as the enchantment
                            // description. Otherwise it is replaced with a barrier, which the code
                            // treats as an unknown placeholder and never writes into the cache.
                            ItemStack predictedItem = bookshelfBE.getItem(i);
                            String fullEnch = null;
                            if (predictedItem.is(Items.ENCHANTED_BOOK)) {
                                boolean hasTooltips = false;
                                try {
                                    List<net.minecraft.network.chat.Component> tips = predictedItem.getTooltipLines(Item.TooltipContext.of(net.minecraft.client.Minecraft.getInstance().level), net.minecraft.client.Minecraft.getInstance().player, TooltipFlag.NORMAL);
                                    if (tips.size() > 1) {
                                        String raw = tips.get(1).getString();
                                        fullEnch = net.minecraft.ChatFormatting.stripFormatting(raw);
                                        hasTooltips = fullEnch != null && !fullEnch.trim().isEmpty();
                                    }
                                } catch (Exception e) {
                                    // ignore
                                }
                                if (!hasTooltips) predictedItem = new ItemStack(Items.BARRIER);
                            }

                            // A real item goes into the prediction only when that slot is empty or
                            // holds a barrier, so a known book is never overwritten by a later
                            // guess.
                            if (!predictedItem.isEmpty() && !predictedItem.is(Items.BARRIER)) {
                                ItemStack existing = cached.get(i);
                                if (existing.isEmpty() || existing.is(Items.BARRIER)) {
                                    cached.set(i, predictedItem.copy());
                                    // The stack is also encoded to NBT through OPTIONAL_CODEC with
                                    // the level's registries and stored per slot in
                                    // serializedContainerCache. Unfilled slots hold EndTag, so a
                                    // failed encode leaves a slot marked as unset.
                                    net.minecraft.nbt.Tag tag = net.minecraft.world.item.ItemStack.OPTIONAL_CODEC.encodeStart(net.minecraft.client.Minecraft.getInstance().level.registryAccess().createSerializationContext(net.minecraft.nbt.NbtOps.INSTANCE), predictedItem).result().orElse(null);
                                    if (tag != null) {
                                        NonNullList<net.minecraft.nbt.Tag> tags = com.garnerio.data.DataStore.serializedContainerCache.computeIfAbsent(pos, k -> NonNullList.withSize(6, net.minecraft.nbt.EndTag.INSTANCE));
                                        tags.set(i, tag);
                                    }
                                    if (fullEnch != null) {
                                        NonNullList<String> strs = com.garnerio.data.DataStore.bookshelfEnchantmentStrings.computeIfAbsent(pos, k -> NonNullList.withSize(6, ""));
                                        strs.set(i, fullEnch);
                                    }
                                }
                            }

                            ItemStack stack = cached.get(i).copy();

                            // A slot the block state calls free always shows as empty. The stored
                            // prediction is dropped only once more than 1000 ms have passed since
                            // the last interaction with that slot. Slots with no recorded
                            // interaction count from 0, so they are dropped at once.
                            if (!isOccupied) {
                                stack = ItemStack.EMPTY;
                                long[] interactions = bookshelfInteractionTimes.get(pos);
                                long lastInteraction = interactions != null ? interactions[i] : 0;
                                if (System.currentTimeMillis() - lastInteraction > 1000) {
                                    cached.set(i, ItemStack.EMPTY);
                                    NonNullList<net.minecraft.nbt.Tag> tags = com.garnerio.data.DataStore.serializedContainerCache.get(pos);
                                    if (tags != null) tags.set(i, net.minecraft.nbt.EndTag.INSTANCE);
                                    NonNullList<String> strs = com.garnerio.data.DataStore.bookshelfEnchantmentStrings.get(pos);
                                    if (strs != null) strs.set(i, "");
                                }
                            } else if (stack.isEmpty()) {
                                long[] interactions = bookshelfInteractionTimes.get(pos);
                                long lastInteraction = interactions != null ? interactions[i] : 0;
                                if (System.currentTimeMillis() - lastInteraction < 1000) {
                                    if (!com.garnerio.data.DataStore.lastReceivedBook.isEmpty()) {
                                        stack = com.garnerio.data.DataStore.lastReceivedBook.copy();
                                        cached.set(i, stack.copy());
                                        net.minecraft.nbt.Tag tag = net.minecraft.world.item.ItemStack.OPTIONAL_CODEC.encodeStart(net.minecraft.client.Minecraft.getInstance().level.registryAccess().createSerializationContext(net.minecraft.nbt.NbtOps.INSTANCE), stack).result().orElse(null);
                                        if (tag != null) {
                                            NonNullList<net.minecraft.nbt.Tag> tags = com.garnerio.data.DataStore.serializedContainerCache.computeIfAbsent(pos, k -> NonNullList.withSize(6, net.minecraft.nbt.EndTag.INSTANCE));
                                            tags.set(i, tag);
                                        }
                                        // Parse enchantment for new book
                                        if (stack.is(Items.ENCHANTED_BOOK)) {
                                            try {
                                                List<net.minecraft.network.chat.Component> tips = stack.getTooltipLines(Item.TooltipContext.of(net.minecraft.client.Minecraft.getInstance().level), net.minecraft.client.Minecraft.getInstance().player, TooltipFlag.NORMAL);
                                                if (tips.size() > 1) {
                                                    String raw = tips.get(1).getString();
                                                    String enchStr = net.minecraft.ChatFormatting.stripFormatting(raw);
                                                    if (enchStr != null && !enchStr.trim().isEmpty()) {
                                                        NonNullList<String> strs = com.garnerio.data.DataStore.bookshelfEnchantmentStrings.computeIfAbsent(pos, k -> NonNullList.withSize(6, ""));
                                                        strs.set(i, enchStr);
                                                    }
                                                }
                                            } catch (Exception e) {}
                                        }
                                    }
                                } else if (System.currentTimeMillis() - lastInteraction > 500) {
                                    stack = new ItemStack(Items.BARRIER);
                                }
                            }

                            // For any known item, an NBT tag that is still unset and a missing
                            // enchantment string are filled in. This lets predictions created by
                            // other paths gain the data the bookshelf renderer needs.
                            if (!stack.isEmpty() && !stack.is(Items.BARRIER)) {
                                NonNullList<net.minecraft.nbt.Tag> tags = com.garnerio.data.DataStore.serializedContainerCache.computeIfAbsent(pos, k -> NonNullList.withSize(6, net.minecraft.nbt.EndTag.INSTANCE));
                                if (tags.get(i) == net.minecraft.nbt.EndTag.INSTANCE) {
                                    net.minecraft.nbt.Tag tag = net.minecraft.world.item.ItemStack.OPTIONAL_CODEC.encodeStart(net.minecraft.client.Minecraft.getInstance().level.registryAccess().createSerializationContext(net.minecraft.nbt.NbtOps.INSTANCE), stack).result().orElse(null);
                                    if (tag != null) tags.set(i, tag);
                                }
                                // Parse enchantment for world tooltips directly
                                if (stack.is(Items.ENCHANTED_BOOK)) {
                                    NonNullList<String> strs = com.garnerio.data.DataStore.bookshelfEnchantmentStrings.computeIfAbsent(pos, k -> NonNullList.withSize(6, ""));
                                    if (strs.get(i).isEmpty()) {
                                        try {
                                            List<net.minecraft.network.chat.Component> tips = stack.getTooltipLines(Item.TooltipContext.of(net.minecraft.client.Minecraft.getInstance().level), net.minecraft.client.Minecraft.getInstance().player, TooltipFlag.NORMAL);
                                            if (tips.size() > 1) {
                                                String raw = tips.get(1).getString();
                                                String enchStr = net.minecraft.ChatFormatting.stripFormatting(raw);
                                                if (enchStr != null && !enchStr.trim().isEmpty()) {
                                                    strs.set(i, enchStr);
                                                }
                                            }
                                        } catch (Exception e) {}
                                    }
                                }
                            }

                            // Only the final per-slot choice goes into the displayed list, while
                            // the prediction keeps what it learned.
                            items.set(i, stack.copy());
                            if (!stack.isEmpty()) empty = false;
                        }
                    }
                } else if (container instanceof DispenserBlockEntity dispenserBE) {
                    // Droppers reach this branch as dispensers, so they are told apart here. Both
                    // read nine slots into a 3x3 grid.
                    ct = (container instanceof DropperBlockEntity) ? ContainerType.DROPPER : ContainerType.DISPENSER;
                    tintColor = 0xFF5A5A5A;
                    gridWidth = 3; gridHeight = 3;
                    items = NonNullList.withSize(9, ItemStack.EMPTY);
                    Container containerToRead = dispenserBE;
                    if (isSingleplayer && serverLevel != null) {
                        BlockEntity sbe = getServerBlockEntity(serverLevel, pos);
                        if (sbe instanceof Container sc) containerToRead = sc;
                    }
                    for (int i = 0; i < 9; i++) {
                        ItemStack stack = containerToRead.getItem(i);
                        items.set(i, stack.copy());
                        if (!stack.isEmpty()) empty = false;
                    }
                } else if (container instanceof CrafterBlockEntity crafterBE) {
                    ct = ContainerType.CRAFTER;
                    tintColor = 0xFF5A5A5A;
                    gridWidth = 3; gridHeight = 3;
                    // Ten slots: the 3x3 grid in slots 0 to 8 and the computed crafting result in
                    // slot 9.
                    items = NonNullList.withSize(10, ItemStack.EMPTY);
                    Container containerToRead = crafterBE;
                    
                    // In singleplayer, a server block entity that is missing or not a Container
                    // leaves no source, so the grid reads as empty stacks.
                    if (isSingleplayer && serverLevel != null) {
                        BlockEntity sbe = getServerBlockEntity(serverLevel, pos);
                        if (sbe instanceof Container sc) containerToRead = sc;
                        else containerToRead = null;
                    }

                    List<ItemStack> gridList = new ArrayList<>();
                    for (int i = 0; i < 9; i++) {
                        ItemStack stack = containerToRead != null ? containerToRead.getItem(i) : ItemStack.EMPTY;
                        items.set(i, stack.copy());
                        gridList.add(stack.copy());
                        if (!stack.isEmpty()) empty = false;
                    }

                    // Compute crafting result if grid is not empty
                    if (!empty && MC.level != null) {
                        try {
                            net.minecraft.world.item.crafting.CraftingInput input = net.minecraft.world.item.crafting.CraftingInput.of(3, 3, gridList);
                            RecipeManager rm = null;
                            if (isSingleplayer && serverLevel != null) {
                                rm = serverLevel.getServer().getRecipeManager();
                            }
                            if (rm != null) {
                                java.util.Optional<net.minecraft.world.item.crafting.RecipeHolder<net.minecraft.world.item.crafting.CraftingRecipe>> optRecipe = 
                                    rm.getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, MC.level);
                                if (optRecipe.isPresent()) {
                                    items.set(9, optRecipe.get().value().assemble(input));
                                } else {
                                    items.set(9, ItemStack.EMPTY);
                                }
                            } else {
                                items.set(9, ItemStack.EMPTY);
                            }
                        } catch (Exception e) {
                            // Leave the result slot unchanged if the recipe lookup fails
                        }
                    }
                } else if (container instanceof HopperBlockEntity hopperBE) {
                    ct = ContainerType.HOPPER;
                    tintColor = 0xFF4A4D4F;
                    // A hopper's five slots are drawn as a 5x1 strip.
                    gridWidth = 5; gridHeight = 1;
                    items = NonNullList.withSize(5, ItemStack.EMPTY);
                    Container containerToRead = hopperBE;
                    if (isSingleplayer && serverLevel != null) {
                        BlockEntity sbe = getServerBlockEntity(serverLevel, pos);
                        if (sbe instanceof Container sc) containerToRead = sc;
                    }
                    for (int i = 0; i < 5; i++) {
                        ItemStack stack = containerToRead.getItem(i);
                        items.set(i, stack.copy());
                        if (!stack.isEmpty()) empty = false;
                    }
                } else if (container instanceof ShulkerBoxBlockEntity shulkerBE) {
                    ct = ContainerType.SHULKER;
                    // Tint comes from the shulker box block's colour. The slot count comes from
                    // the block entity, and the grid stays at the 9x3 default.
                    tintColor = ShulkerColors.getColor(level.getBlockState(pos).getBlock());
                    items = NonNullList.withSize(shulkerBE.getContainerSize(), ItemStack.EMPTY);
                    Container containerToRead = shulkerBE;
                    if (isSingleplayer && serverLevel != null) {
                        BlockEntity sbe = getServerBlockEntity(serverLevel, pos);
                        if (sbe instanceof Container sc) containerToRead = sc;
                    }
                    for (int i = 0; i < containerToRead.getContainerSize(); i++) {
                        ItemStack stack = containerToRead.getItem(i);
                        items.set(i, stack.copy());
                        if (!stack.isEmpty()) empty = false;
                    }
                } else if (container instanceof Entity entity) {
                    String name = entity.getClass().getSimpleName();
                    boolean isChestedHorse = false;
                    if (entity instanceof AbstractChestedHorse ch) {
                        isChestedHorse = ch.hasChest();
                    }
                    boolean isHopperMinecart = name.contains("Hopper") && name.contains("Minecart");
                    // Donkeys, mules and llamas without a chest are skipped entirely, since they
                    // have no storage to show.
                    if (!isChestedHorse && (name.contains("Donkey") || name.contains("Mule") || name.contains("Llama"))) continue;

                    // Every entity except the hopper minecart gets the plain CHEST type and the
                    // same tint, so they all use the chest renderer.
                    if (name.contains("Chest") && name.contains("Minecart")) {
                        ct = ContainerType.CHEST;
                        tintColor = 0xFFC68936;
                    } else if (isHopperMinecart) {
                        ct = ContainerType.MINECART_HOPPER;
                        tintColor = 0xFF4A4D4F;
                    } else if (name.contains("Chest") && (name.contains("Boat") || name.contains("Raft"))) {
                        ct = ContainerType.CHEST;
                        tintColor = 0xFFC68936;
                    } else if (isChestedHorse) {
                        ct = ContainerType.CHEST;
                        tintColor = 0xFFC68936;
                    } else {
                        ct = ContainerType.CHEST;
                        tintColor = 0xFFC68936;
                    }

                    // Starting sizes: 5 slots for a hopper minecart, 15 for a chested horse (the
                    // grid is set later from its slot count), and 27 in a 9x3 grid for the rest.
                    if (isHopperMinecart) {
                        gridWidth = 5; gridHeight = 1;
                        items = NonNullList.withSize(5, ItemStack.EMPTY);
                    } else if (isChestedHorse) {
                    items = NonNullList.withSize(15, ItemStack.EMPTY);
                    } else {
                    gridWidth = 9; gridHeight = 3;
                    items = NonNullList.withSize(27, ItemStack.EMPTY);
                    }
                    
                    // Prefer the cached inventory size when one is known
                    int cacheSize = items.size();
                    if (com.garnerio.data.ContainerCache.has(pos)) {
                        cacheSize = com.garnerio.data.ContainerCache.get(pos).size();
                    }
                    
                    if (cacheSize == 54) { gridWidth = 9; gridHeight = 6; items = NonNullList.withSize(54, ItemStack.EMPTY); }
                    else if (cacheSize == 27) { gridWidth = 9; gridHeight = 3; items = NonNullList.withSize(27, ItemStack.EMPTY); }
                    else if (cacheSize == 9) { gridWidth = 3; gridHeight = 3; items = NonNullList.withSize(9, ItemStack.EMPTY); }
                    else if (cacheSize == 5) { gridWidth = 5; gridHeight = 1; items = NonNullList.withSize(5, ItemStack.EMPTY); }
                    else if (cacheSize == 3) { gridWidth = 3; gridHeight = 1; items = NonNullList.withSize(3, ItemStack.EMPTY); }
                    else if (cacheSize > 27) { gridWidth = 9; gridHeight = (int)Math.ceil(cacheSize / 9.0); items = NonNullList.withSize(gridWidth * gridHeight, ItemStack.EMPTY); }

                    Container containerToRead = null;
                    
                    // Stored per-UUID contents are preferred, but only when they hold more than
                    // two slots, because a two-slot list holds just saddle and armour. Failing
                    // that, singleplayer looks up the server entity by numeric id in every loaded
                    // level and reads the horse inventory through the accessor.
                    if (isChestedHorse) {
                        boolean isCachedContainer = false;
                        if (com.garnerio.data.EntityContainerCache.has(entity.getUUID())) {
                            NonNullList<ItemStack> cached = com.garnerio.data.EntityContainerCache.get(entity.getUUID());
                            if (cached.size() > 2) {
                                containerToRead = new net.minecraft.world.SimpleContainer(cached.size());
                                for (int i = 0; i < cached.size(); i++) containerToRead.setItem(i, cached.get(i));
                                isCachedContainer = true;
                            }
                        }
                        
                        if (containerToRead == null && isSingleplayer) {
                            Entity sEntity = null;
                            for (ServerLevel sl : MC.getSingleplayerServer().getAllLevels()) {
                                sEntity = sl.getEntity(entity.getId());
                                if (sEntity != null) break;
                            }
                            if (sEntity instanceof AbstractHorse h) containerToRead = ((AbstractHorseAccessor) h).getInventory();
                            else if (sEntity instanceof Container sc) containerToRead = sc;
                        }
                        
                        if (containerToRead != null && containerToRead.getContainerSize() > 0) {
                            // For a horse with a chest, the chest size is its inventory columns
                            // times 3; 5 columns give 15 slots. For other containers it is the
                            // full container size.
                            int chestSize = 0;
                            if (entity instanceof AbstractHorse h) {
                                if (h instanceof AbstractChestedHorse chestedHorse) chestSize = chestedHorse.hasChest() ? h.getInventoryColumns() * 3 : 0;
                            } else chestSize = containerToRead.getContainerSize();

                            // Slot offset for saddle/armor in inventory
                            int offset = 0;
                            // Stored horse inventories begin with the saddle and armour slots, so
                            // reading skips 2 of them. A server inventory is read from slot 0.
                            if (entity instanceof AbstractHorse) {
                                // Cached horse inventories still hold the saddle/armor slots
                                offset = (isCachedContainer && chestSize > 0) ? 2 : 0;
                            } else {
                                offset = chestSize > 2 ? 2 : 0;
                            }
                            int chestSlotCount = chestSize > 0 ? chestSize : containerToRead.getContainerSize() - offset;
                            
                            if (chestSlotCount > 0) {
                                String animalName = entity.getClass().getSimpleName();
                                // Llamas get 3 rows and as many columns as needed: 9 slots give
                                // ceil(9 / 3) = 3 columns. Donkeys and mules are fixed at 5x3.
                                if (animalName.contains("Llama")) {
                                    gridHeight = 3; 
                                    gridWidth = Math.max(1, (int)Math.ceil(chestSlotCount / 3.0));
                                } else {
                                    gridWidth = 5; 
                                    gridHeight = 3;
                                }
                                int totalDisplay = gridWidth * gridHeight;
                                items = NonNullList.withSize(totalDisplay, ItemStack.EMPTY);
                                // Copies from the offset onward and stops when either the source
                                // or the display grid runs out.
                                for (int i = offset; i < containerToRead.getContainerSize() && (i - offset) < totalDisplay; i++) {
                                    ItemStack stack = containerToRead.getItem(i);
                                    items.set(i - offset, stack.copy());
                                    if (!stack.isEmpty()) empty = false;
                                }
                            }
                        }
                    } else {
                        // The client entity's inventory is the starting source. In singleplayer
                        // the server entity with the same numeric id replaces it when it is a
                        // Container, and only as many slots as the display grid holds are copied.
                        if (container instanceof Container vc) containerToRead = vc;
                        if (isSingleplayer) {
                            Entity sEntity = null;
                            for (ServerLevel sl : MC.getSingleplayerServer().getAllLevels()) {
                                sEntity = sl.getEntity(entity.getId());
                                if (sEntity != null) break;
                            }
                            if (sEntity instanceof Container sc) containerToRead = sc;
                        }
                        if (containerToRead != null) {
                            for (int i = 0; i < Math.min(items.size(), containerToRead.getContainerSize()); i++) {
                                ItemStack stack = containerToRead.getItem(i);
                                items.set(i, stack.copy());
                                if (!stack.isEmpty()) empty = false;
                            }
                        }
                    }
                }

                // Records whether a server-side container was found for this entry. Only "OK" lets
                // server reads win over cached data and lets them update ContainerCache.
                String spDebug = "";
                if (isSingleplayer) {
                    if (serverLevel == null) spDebug = "NoLvl";
                    else if (container instanceof Entity entity) {
                        Entity sEntity = serverLevel.getEntity(entity.getUUID());
                        if (sEntity == null) spDebug = "NoSEnt";
                        else if (!(sEntity instanceof Container)) spDebug = "NotCont";
                        else spDebug = "OK";
                    } else {
                        BlockEntity sbe = getServerBlockEntity(serverLevel, pos);
                        if (sbe == null) spDebug = "NoSBE";
                        else if (!(sbe instanceof Container)) spDebug = "NotCont";
                        else spDebug = "OK";
                    }
                }

                // Outside a server, any empty result except an ender chest falls back to cached
                // contents. With a server and status "OK", the fallback applies only if the last
                // local cache update succeeded and is under 500 ms old, so a cache just written by
                // another path briefly takes priority over the server read.
                boolean fallback = empty && ct != ContainerType.ENDER_CHEST;
                if (isSingleplayer && "OK".equals(spDebug)) {
                    if (com.garnerio.data.DataStore.lastCacheUpdateSuccess) fallback = System.currentTimeMillis() - com.garnerio.data.DataStore.lastLocalCacheUpdate < 500;
                    else fallback = false;
                    
                    boolean needsUpdate = !fallback;
                    // Before storing the read in ContainerCache, it is compared slot by slot with
                    // ItemStack.matches. An identical entry is left alone, and a stored copy is
                    // made only when something differs.
                    if (com.garnerio.data.ContainerCache.has(pos)) {
                        NonNullList<ItemStack> cached = com.garnerio.data.ContainerCache.get(pos);
                        if (cached.size() == items.size()) {
                            boolean identical = true;
                            for (int i = 0; i < items.size(); i++) {
                                if (!ItemStack.matches(cached.get(i), items.get(i))) {
                                    identical = false;
                                    break;
                                }
                            }
                            if (identical) needsUpdate = false;
                        }
                    }

                    if (needsUpdate) {
                        NonNullList<ItemStack> clonedItems = NonNullList.withSize(items.size(), ItemStack.EMPTY);
                        for (int i = 0; i < items.size(); i++) clonedItems.set(i, items.get(i).copy());
                        com.garnerio.data.ContainerCache.put(pos, clonedItems);
                    }
                }

                // Fills the display from caches when the direct read is not trusted: entities from
                // EntityContainerCache by UUID, blocks from ContainerCache by position. Only the
                // overlapping slots are copied.
                if (fallback) {
                    if (container instanceof Entity e) {
                        if (com.garnerio.data.EntityContainerCache.has(e.getUUID())) {
                            NonNullList<ItemStack> cached = com.garnerio.data.EntityContainerCache.get(e.getUUID());
                            // For chested animals, a stored list of two slots or fewer holds only
                            // saddle and armour and is ignored. A longer one is read from index 2
                            // and regridded with the same llama and donkey rules used for the
                            // direct read.
                            boolean isChestedHorse = e.getClass().getSimpleName().contains("Donkey") || e.getClass().getSimpleName().contains("Mule") || e.getClass().getSimpleName().contains("Llama");
                            if (isChestedHorse && cached.size() <= 2) {
                                // Ignore empty saddle/armor cache
                            } else {
                            // Offset cache by 2 if it contains saddle/armor
                            int offset = isChestedHorse && cached.size() > 2 ? 2 : 0;
                            int chestSize = Math.max(0, cached.size() - offset);

                            if (isChestedHorse) {
                                if (e.getClass().getSimpleName().contains("Llama")) {
                                    gridHeight = 3;
                                    gridWidth = Math.max(1, (int)Math.ceil(chestSize / 3.0));
                                } else {
                                    gridWidth = 5;
                                    gridHeight = 3;
                                }
                                items = NonNullList.withSize(gridWidth * gridHeight, ItemStack.EMPTY);
                            }

                            for (int i = 0; i < Math.min(chestSize, items.size()); i++) {
                                items.set(i, cached.get(i + offset).copy());
                            }
                        }
                        }
                    } else if (com.garnerio.data.ContainerCache.has(pos)) {
                        NonNullList<ItemStack> cached = com.garnerio.data.ContainerCache.get(pos);
                        for (int i = 0; i < Math.min(cached.size(), items.size()); i++) {
                            items.set(i, cached.get(i).copy());
                        }
                    }
                }

                // Recheck emptiness after applying cached contents
                for (ItemStack s : items) { if (!s.isEmpty()) { empty = false; break; } }
                double screenPivotX = sx;
                double screenPivotZ = sz;
                // Double chests are recognised either by DOUBLE_CHEST or by a 6-row chest-type
                // grid on a chest block entity, which covers trapped and copper doubles that keep
                // their own type.
                boolean isAnyDouble = ct == ContainerType.DOUBLE_CHEST ||
                        (isChestType(ct) && gridHeight == 6 && container instanceof net.minecraft.world.level.block.entity.ChestBlockEntity);

                if (isAnyDouble) {
                    net.minecraft.world.level.block.state.BlockState state = ((net.minecraft.world.level.block.entity.ChestBlockEntity)container).getBlockState();
                    Direction facing = state.getValue(ChestBlock.FACING);
                    ChestType chestType = state.getValue(ChestBlock.TYPE);
                    Direction partnerDir = chestType == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
                    BlockPos partnerPos = pos.relative(partnerDir);
                    // The pivot sits between the two halves. With halves at x 10 and 11 and the
                    // same z of 5, the pivot is x = 11.0, z = 5.5, the seam between them.
                    screenPivotX = (pos.getX() + partnerPos.getX()) / 2.0 + 0.5;
                    screenPivotZ = (pos.getZ() + partnerPos.getZ()) / 2.0 + 0.5;
                    // The right half is anchored at its partner's position
                    if (chestType == ChestType.RIGHT) {
                        // Storing the partner's position as the entry's position keeps a double
                        // chest under one stable position, whichever half was read.
                        pos = partnerPos;
                    }
                }

                // The anchor point is just below the top face of the block, and the arrow points
                // at it.
                net.minecraft.world.phys.Vec3 topWorld = new net.minecraft.world.phys.Vec3(screenPivotX, pos.getY() + 0.95, screenPivotZ);
                net.minecraft.world.phys.Vec3 screenPos = MC.gameRenderer.projectPointToScreen(topWorld);
                float ssx = 0, ssy = 0;
                // The projection is used only when its z is positive. Device x from -1 to 1 maps
                // to 0 to guiWidth, and y is flipped, so (0, 0) is the screen centre. Otherwise
                // the anchor stays at (0, 0) until the per-frame update moves it.
                if (screenPos != null && screenPos.z > 0) {
                    ssx = (float) ((screenPos.x + 1.0) / 2.0 * guiWidth);
                    ssy = (float) ((1.0 - screenPos.y) / 2.0 * guiHeight);
                }

                int[] data = null;
                // Snapshots the four furnace values through the accessor, when one is present. The
                // per-frame loop refreshes them afterwards.
                if (container instanceof AbstractFurnaceBlockEntity furnaceBE) {
                    if (((com.garnerio.mixin.AbstractFurnaceBlockEntityAccessor)furnaceBE).getDataAccess() != null) {
                        data = new int[4];
                        data[0] = ((com.garnerio.mixin.AbstractFurnaceBlockEntityAccessor)furnaceBE).getDataAccess().get(0);
                        data[1] = ((com.garnerio.mixin.AbstractFurnaceBlockEntityAccessor)furnaceBE).getDataAccess().get(1);
                        data[2] = ((com.garnerio.mixin.AbstractFurnaceBlockEntityAccessor)furnaceBE).getDataAccess().get(2);
                        data[3] = ((com.garnerio.mixin.AbstractFurnaceBlockEntityAccessor)furnaceBE).getDataAccess().get(3);
                    }
                } else if (container instanceof CrafterBlockEntity crafterBE) {
                    // Searches once for the first public crafter method that takes an int and
                    // returns a boolean, and uses it as the per-slot disabled check.
                    if (!methodsCached) {
                        methodsCached = true;
                        try {
                            for (java.lang.reflect.Method m : crafterBE.getClass().getMethods()) {
                                if (m.getReturnType() == boolean.class && m.getParameterCount() == 1 && m.getParameterTypes()[0] == int.class) {
                                    methodCrafterDisabled = m;
                                    break;
                                }
                            }
                        } catch (Exception e) {}
                    }
                    data = new int[10];
                    // Disabled-slot flags from CrafterCache take priority. Flags read by
                    // reflection are stored there only when at least one slot is disabled, so
                    // all-enabled crafters are read again on each rebuild.
                    if (com.garnerio.data.CrafterCache.has(pos)) {
                        int[] cached = com.garnerio.data.CrafterCache.get(pos);
                        System.arraycopy(cached, 0, data, 0, 9);
                    } else if (methodCrafterDisabled != null) {
                        try {
                            boolean hasDisabled = false;
                            for (int i = 0; i < 9; i++) {
                                data[i] = ((Boolean) methodCrafterDisabled.invoke(crafterBE, i)) ? 1 : 0;
                                if (data[i] == 1) hasDisabled = true;
                            }
                            if (hasDisabled) {
                                com.garnerio.data.CrafterCache.put(pos, data.clone());
                            }
                        } catch (Exception ex) {}
                    }
                    // Compute crafting result for the 10th slot
                    if (MC.level != null && items.size() > 9) {
                        try {
                            List<ItemStack> grid = new ArrayList<>(9);
                            for (int i = 0; i < 9; i++) grid.add(items.get(i));
                            net.minecraft.world.item.crafting.CraftingInput input = net.minecraft.world.item.crafting.CraftingInput.of(3, 3, grid);
                            RecipeManager rm = null;
                            if (isSingleplayer && serverLevel != null) {
                                rm = serverLevel.getServer().getRecipeManager();
                            }
                            if (rm != null) {
                                java.util.Optional<net.minecraft.world.item.crafting.RecipeHolder<net.minecraft.world.item.crafting.CraftingRecipe>> opt = 
                                    rm.getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, MC.level);
                                if (opt.isPresent()) {
                                    items.set(9, opt.get().value().assemble(input));
                                } else {
                                    items.set(9, ItemStack.EMPTY);
                                }
                            } else {
                                items.set(9, ItemStack.EMPTY);
                            }
                        } catch (Exception e) {}
                    }
                }

                cachedEntries.add(new CachedContainerEntry(container, pos, false, ssx, ssy, empty, items, tintColor, scale,
                        gridWidth, gridHeight, ct, data, spDebug));
            }

            // Folds the fresh snapshot into the persistent entries. It runs only after a rebuild;
            // on other frames the persistent entries carry over unchanged.
            mergePersistentEntries(guiWidth, guiHeight);
        }

        // Update targets for all entries based on current frame world positions
        boolean isCompact = ShulkerBoxUtils.getCurrentTooltipsMode(true) == GarnerioConfig.TooltipsMode.COMPACT;
        
        // Per-frame phase: refreshes live data, eases anchor and scale, recomputes box size and
        // renderer, and sets the natural vertical offset. This runs every frame, even when no
        // rebuild happened.
        for (TooltipEntry e : persistentEntries) {
            BlockPos pos = e.pos;
            Object owner = e.containerOwner;
            
            // Refresh live furnace/crafter data every frame
            if (owner != null && (e.containerType == ContainerType.FURNACE || e.containerType == ContainerType.BLAST_FURNACE || e.containerType == ContainerType.SMOKER) && owner instanceof net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity furnaceBE) {
                // Furnace values are refreshed every frame, from FurnaceCache first and otherwise
                // from the block entity's data access. An existing furnace renderer is fed the new
                // values and the entry's items.
                if (e.data == null || e.data.length < 4) e.data = new int[4];
                if (com.garnerio.data.FurnaceCache.has(e.pos)) {
                    int[] cachedData = com.garnerio.data.FurnaceCache.get(e.pos).data;
                    e.data[0] = cachedData[0];
                    e.data[1] = cachedData[1];
                    e.data[2] = cachedData[2];
                    e.data[3] = cachedData[3];
                } else if (((com.garnerio.mixin.AbstractFurnaceBlockEntityAccessor)furnaceBE).getDataAccess() != null) {
                    e.data[0] = ((com.garnerio.mixin.AbstractFurnaceBlockEntityAccessor)furnaceBE).getDataAccess().get(0);
                    e.data[1] = ((com.garnerio.mixin.AbstractFurnaceBlockEntityAccessor)furnaceBE).getDataAccess().get(1);
                    e.data[2] = ((com.garnerio.mixin.AbstractFurnaceBlockEntityAccessor)furnaceBE).getDataAccess().get(2);
                    e.data[3] = ((com.garnerio.mixin.AbstractFurnaceBlockEntityAccessor)furnaceBE).getDataAccess().get(3);
                }
                if (e.cachedRenderer instanceof com.garnerio.tooltips.ClientFurnaceTooltip ctt) {
                    ctt.updateData(e.data);
                    ctt.updateItems(e.items);
                }
            } else if (e.containerOwner instanceof CrafterBlockEntity) {
                if (e.data == null || e.data.length < 10) e.data = new int[10];
                try {
                    net.minecraft.world.level.block.state.BlockState state = MC.level.getBlockState(e.pos);
                    boolean isActive = false;
                    if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.CRAFTING)) {
                        isActive |= state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.CRAFTING);
                    }
                    if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.TRIGGERED)) {
                        isActive |= state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.TRIGGERED);
                    }
                    e.data[9] = isActive ? 1 : 0;
                } catch (Exception ignored) {}
                if (e.cachedRenderer instanceof com.garnerio.tooltips.ClientChestTooltip ctt) {
                    ctt.data = e.data;
                }
            }

            // Block containers pivot on the block centre. Entities pivot on their live bounding
            // box instead, so the tooltip follows a moving cart or animal rather than the position
            // stored at the last rebuild.
            double screenPivotX = pos.getX() + 0.5;
            double screenPivotZ = pos.getZ() + 0.5;
            double topWorldY = pos.getY() + 0.95;

            if (e.containerOwner instanceof Entity entity) {
                net.minecraft.world.phys.AABB bb = entity.getBoundingBox();
                screenPivotX = bb.getCenter().x;
                screenPivotZ = bb.getCenter().z;
                topWorldY = (float) (bb.maxY + 0.1f);
                String name = entity.getClass().getSimpleName();
                if (name.contains("Raft")) {
                    topWorldY = (float) (entity.getY() + 1.275f);
                    // directionFromRotation with pitch 0 gives the entity's horizontal facing, and
                    // the negative scale moves the pivot backward. Boats and rafts shift 0.52
                    // blocks toward the rear, llamas 0.12, and donkeys and mules 0.25, each with
                    // its own height.
                    net.minecraft.world.phys.Vec3 back = net.minecraft.world.phys.Vec3.directionFromRotation(0.0f, entity.getYRot()).scale(-0.52);
                    screenPivotX += back.x;
                    screenPivotZ += back.z;
                } else if (name.contains("Boat")) {
                    topWorldY = (float) (entity.getY() + 0.975f);
                    net.minecraft.world.phys.Vec3 back = net.minecraft.world.phys.Vec3.directionFromRotation(0.0f, entity.getYRot()).scale(-0.52);
                    screenPivotX += back.x;
                    screenPivotZ += back.z;
                } else if (name.contains("Llama")) {
                    topWorldY = (float) (entity.getY() + 1.4f);
                    net.minecraft.world.phys.Vec3 back = net.minecraft.world.phys.Vec3.directionFromRotation(0.0f, entity.getYRot()).scale(-0.12);
                    screenPivotX += back.x;
                    screenPivotZ += back.z;
                } else if (name.contains("Donkey") || name.contains("Mule")) {
                    topWorldY = (float) (entity.getY() + 1.25f);
                    net.minecraft.world.phys.Vec3 back = net.minecraft.world.phys.Vec3.directionFromRotation(0.0f, entity.getYRot()).scale(-0.25);
                    screenPivotX += back.x;
                    screenPivotZ += back.z;
                } else if (name.contains("Minecart")) {
                    topWorldY = (float) (entity.getY() + 0.95f);
                }
            }

            // Shift pivot to center of a double chest
            if ((e.containerType == ContainerType.DOUBLE_CHEST || (isChestType(e.containerType) && e.gridHeight == 6)) && MC.level != null && !(e.containerOwner instanceof Entity)) {
                net.minecraft.world.level.block.state.BlockState state = MC.level.getBlockState(pos);
                if (state.hasProperty(net.minecraft.world.level.block.ChestBlock.FACING) &&
                    state.hasProperty(net.minecraft.world.level.block.ChestBlock.TYPE)) {

                    Direction facing = state.getValue(net.minecraft.world.level.block.ChestBlock.FACING);
                    ChestType chestType = state.getValue(net.minecraft.world.level.block.ChestBlock.TYPE);
                    Direction partnerDir = chestType == ChestType.LEFT
                            ? facing.getClockWise()
                            : facing.getCounterClockWise();
                    BlockPos partnerPos = pos.relative(partnerDir);
                    screenPivotX = (pos.getX() + partnerPos.getX()) / 2.0 + 0.5;
                    screenPivotZ = (pos.getZ() + partnerPos.getZ()) / 2.0 + 0.5;
                }
            }

            // Used only for distance. Entities are measured at mid-height of their bounding box,
            // blocks at their centre.
            double sy = pos.getY() + 0.5;
            if (e.containerOwner instanceof Entity entity) {
                sy = entity.getY() + entity.getBbHeight() / 2.0;
            }

                net.minecraft.world.phys.Vec3 topWorld = new net.minecraft.world.phys.Vec3(screenPivotX, topWorldY, screenPivotZ);
                net.minecraft.world.phys.Vec3 screenPos = MC.gameRenderer.projectPointToScreen(topWorld);

                double dx = screenPivotX - camPos.x, dy = sy - camPos.y, dz = screenPivotZ - camPos.z;
            double dist = Math.sqrt(dx*dx + dy*dy + dz*dz);

            // Update Scale based on Distance and FOV
            double activeFov = getCameraFov(Minecraft.getInstance().gameRenderer);
            double baseFov = 70.0;
            float zoomMultiplier = (float) (baseFov / activeFov);
            
            float physicalScale = (float) Mth.clamp(3.5 / dist, 0.3, 2.0);
            float targetScale = physicalScale * SCALE_FACTOR * zoomMultiplier;

            if (screenPos != null && screenPos.z > 0) {
                float targetSX = (float) ((screenPos.x + 1.0) / 2.0 * guiWidth);
                float targetSY = (float) ((1.0 - screenPos.y) / 2.0 * guiHeight);
                float ddx = targetSX - e.anchorX;
                float ddy = targetSY - e.anchorY;
                float d = (float) Math.sqrt(ddx*ddx + ddy*ddy);
                // The correction factor grows with the gap: a 2 pixel gap moves by 0.3 of the gap,
                // and at about 6.7 pixels or more the factor reaches 1 and the anchor snaps. Small
                // jitter is smoothed while large camera turns are followed at once.
                float alpha = Mth.clamp(d * 0.15f, 0.3f, 1.0f); // Smart adaptive tracking
                e.anchorX += ddx * alpha;
                e.anchorY += ddy * alpha;
            }

            // Scale closes 20% of the gap each frame: from 0.35 toward 0.7 it becomes 0.42, then
            // about 0.476.
            e.scale += (targetScale - e.scale) * 0.2f;

            // Recalculate display size
            if (e.isEmpty) {
                String text = "Empty";
                if (e.containerType == ContainerType.ENDER_CHEST && com.garnerio.data.DataStore.getEnderChestInventory() == null) {
                    text = "Open to load";
                } else if (!isSingleplayer && e.containerType != ContainerType.ENDER_CHEST && e.containerType != ContainerType.CHISELED_BOOKSHELF) {
                    if (e.containerOwner instanceof Entity ent) {
                        boolean hasCache = com.garnerio.data.EntityContainerCache.has(ent.getUUID());
                        if (hasCache && ent instanceof AbstractChestedHorse ch && ch.hasChest() && com.garnerio.data.EntityContainerCache.get(ent.getUUID()).size() <= 2) hasCache = false;
                        if (!hasCache) text = "Open to load";
                    } else if (!com.garnerio.data.ContainerCache.has(e.pos)) {
                        text = "Open to load";
                    }
                }
                e.displayW = MC.font.width(text) * (e.scale * 1.5f);
                e.displayH = MC.font.lineHeight * (e.scale * 1.5f);
            } else if (isChestType(e.containerType)) {
                NonNullList<net.minecraft.world.item.ItemStack> chestItems = e.items;
                int cWidth = e.gridWidth;
                int cHeight = e.gridHeight;
                
                // Compact mode sizes the grid from the compacted list, capped to the original
                // width. With 4 compacted stacks in a 9-wide grid the result is 4x1, and with 12
                // it is 9x2. Crafters are left out so their 3x3 layout and result slot keep their
                // positions.
                if (isCompact && e.containerType != ContainerType.CRAFTER) {
                    chestItems = ShulkerBoxUtils.compactItems(chestItems);
                    int count = chestItems.size();
                    cWidth = Math.min(e.gridWidth, Math.max(1, count));
                    cHeight = Math.max(1, (int) Math.ceil((double) count / e.gridWidth));
                }
                
                // Chest, furnace, bookshelf and barrel renderers are rebuilt every frame, so they
                // always reflect the current items and data. The box size is read from the
                // renderer.
                e.cachedRenderer = new com.garnerio.tooltips.ClientChestTooltip(cWidth, cHeight, chestItems, e.containerType, e.data);
                com.garnerio.tooltips.ClientChestTooltip renderer = (com.garnerio.tooltips.ClientChestTooltip) e.cachedRenderer;
                e.displayW = renderer.getWidth() * e.scale;
                e.displayH = renderer.getHeight() * e.scale;
            } else if (e.containerType == ContainerType.FURNACE || e.containerType == ContainerType.BLAST_FURNACE || e.containerType == ContainerType.SMOKER) {
                e.cachedRenderer = new com.garnerio.tooltips.ClientFurnaceTooltip(e.items, e.containerType, e.data);
                com.garnerio.tooltips.ClientFurnaceTooltip renderer = (com.garnerio.tooltips.ClientFurnaceTooltip) e.cachedRenderer;
                e.displayW = renderer.getWidth() * e.scale;
                e.displayH = renderer.getHeight() * e.scale;
            } else if (e.containerType == ContainerType.CHISELED_BOOKSHELF) {
                e.cachedRenderer = new com.garnerio.tooltips.ClientBookshelfTooltip(e.items, com.garnerio.data.DataStore.bookshelfEnchantmentStrings.get(e.pos));
                com.garnerio.tooltips.ClientBookshelfTooltip renderer = (com.garnerio.tooltips.ClientBookshelfTooltip) e.cachedRenderer;
                e.displayW = renderer.getWidth() * e.scale;
                e.displayH = renderer.getHeight() * e.scale;
            } else if (e.containerType == ContainerType.BARREL) {
                NonNullList<net.minecraft.world.item.ItemStack> barrelItems = e.items;
                int cWidth = e.gridWidth;
                int cHeight = e.gridHeight;
                
                if (isCompact) {
                    barrelItems = ShulkerBoxUtils.compactItems(barrelItems);
                    int count = barrelItems.size();
                    cWidth = Math.min(e.gridWidth, Math.max(1, count));
                    cHeight = Math.max(1, (int) Math.ceil((double) count / e.gridWidth));
                }
                
                e.cachedRenderer = new com.garnerio.tooltips.ClientBarrelTooltip(cWidth, cHeight, barrelItems);
                com.garnerio.tooltips.ClientBarrelTooltip renderer = (com.garnerio.tooltips.ClientBarrelTooltip) e.cachedRenderer;
                e.displayW = renderer.getWidth() * e.scale;
                e.displayH = renderer.getHeight() * e.scale;
            } else {
                int w = e.gridWidth;
                int h = e.gridHeight;
                if (isCompact) {
                    NonNullList<net.minecraft.world.item.ItemStack> items = ShulkerBoxUtils.compactItems(e.items);
                    int count = items.size();
                    w = Math.min(e.gridWidth, Math.max(1, count));
                    h = Math.max(1, (int) Math.ceil((double) count / e.gridWidth));
                }
                // Generic size formula, used for shulker boxes and any other type not handled
                // above. A 9x3 grid at scale 0.5 measures 88 by 34 pixels.
                e.displayW = (w * BASE_SLOT + PADDING) * e.scale;
                e.displayH = (h * BASE_SLOT + PADDING) * e.scale;
            }
            e.offsetX = -e.displayW / 2.0f;
            // Places the box above the anchor by its own height plus the gap, the scaled arrow
            // height and one scaled slot. At scale 0.5 with a height of 34 this gives -34 - 3 - 6
            // - 9 = -52. It replaces the offset set during the merge.
            e.targetOffsetY = -e.displayH - GAP - TRI_H * e.scale - BASE_SLOT * e.scale;
        }

            // -- COLLISION AVOIDANCE - Find optimal positions, splice only overlaps --
            {
                // STEP is the spacing of candidate positions, MARGIN the extra room kept around
                // each box, and MAX_R the ring count, so a box can move up to 50 * 6 = 300 pixels.
                // The direction table tries up first, then the sides, then the diagonals, then
                // down.
                final float    STEP      = 6f;
                final float    MARGIN    = 2f;
                final int      MAX_R     = 50;
                final float[][] DIRS = {
                    {0,-1},{1,0},{-1,0},{1,-1},{-1,-1},{0,1},{1,1},{-1,1}
                };

                java.util.List<TooltipEntry> sorted = new java.util.ArrayList<>(persistentEntries);
                // Sorted by anchor Y with the largest first, so containers lower on screen are
                // placed first and keep their natural spot, and boxes higher up move around them.
                sorted.sort((a, b) -> Float.compare(b.anchorY, a.anchorY));

                // Rects already placed, each as [x, y, w, h]
                float[][] placed = new float[sorted.size()][4];

                // Each box is tested only against boxes already placed, so the result depends on
                // the sort order and is computed fresh every frame from the natural positions.
                for (int i = 0; i < sorted.size(); i++) {
                    TooltipEntry tooltip = sorted.get(i);
                    float w = tooltip.displayW + MARGIN;
                    float h = tooltip.displayH + MARGIN;
                    
                    float naturalX = tooltip.anchorX + tooltip.offsetX;
                    float naturalY = tooltip.anchorY + tooltip.targetOffsetY;

                    boolean overlaps = false;
                    // Strict inequalities: boxes that only touch at an edge do not count as
                    // overlapping.
                    for (int j = 0; j < i; j++) {
                        float[] p = placed[j];
                        if (naturalX < p[0] + p[2] && naturalX + w > p[0] &&
                            naturalY < p[1] + p[3] && naturalY + h > p[1]) {
                            overlaps = true; break;
                        }
                    }

                    float bestX = naturalX;
                    float bestY = naturalY;

                    if (overlaps) {
                        float bestDist = Float.MAX_VALUE;
                        boolean found = false;
                        // Searches outward ring by ring and stops after the first ring that holds
                        // any free spot, taking the candidate closest to the natural position in
                        // that ring. On ring 1 straight moves cost 36 and diagonal moves 72 in
                        // squared distance, so straight moves win. If no ring is free, the box
                        // keeps its natural position even though it overlaps.
                        for (int r = 1; r <= MAX_R && !found; r++) {
                            for (float[] d : DIRS) {
                                float tx = naturalX + d[0] * r * STEP;
                                float ty = naturalY + d[1] * r * STEP;
                                boolean blocked = false;
                                for (int j = 0; j < i; j++) {
                                    float[] p = placed[j];
                                    if (tx < p[0] + p[2] && tx + w > p[0] &&
                                        ty < p[1] + p[3] && ty + h > p[1]) {
                                        blocked = true; break;
                                    }
                                }
                                if (!blocked) {
                                    float cdx = tx - naturalX, cdy = ty - naturalY;
                                    float dist = cdx * cdx + cdy * cdy;
                                    if (dist < bestDist) {
                                        bestDist = dist; bestX = tx; bestY = ty; found = true;
                                    }
                                }
                            }
                        }
                    }

                    // The chosen rectangle, margin included, becomes an obstacle for every later
                    // box.
                    placed[i][0] = bestX;
                    placed[i][1] = bestY;
                    placed[i][2] = w;
                    placed[i][3] = h;

                    // Store offsets relative to the anchor point for the render loop
                    tooltip.collisionOffsetY = bestY - tooltip.anchorY;
                    tooltip.offsetX = bestX - tooltip.anchorX;
                }

                // Ease vertical offsets toward the collision-free positions; snap on first placement or large jumps
                for (TooltipEntry tooltip : persistentEntries) {
                    // The vertical offset closes 20% of the gap per frame: from -50 toward -80 it
                    // becomes -56. A gap over 300 pixels snaps at once.
                    if (tooltip.offsetY == 0 || Math.abs(tooltip.offsetY - tooltip.collisionOffsetY) > 300) {
                        tooltip.offsetY = tooltip.collisionOffsetY;
                    } else {
                        tooltip.offsetY += (tooltip.collisionOffsetY - tooltip.offsetY) * 0.2f;
                    }
                }
            }

            // -- RENDER from persistent entries --
            if (persistentEntries.isEmpty()) return;

            for (TooltipEntry e : persistentEntries) {
                float displayX = Math.round(e.getDisplayX());
                float displayY = Math.round(e.getDisplayY());

                // Skips anchors far off screen. Anchors that were never projected sit at (0, 0)
                // and still pass.
                if (e.anchorX < -100000 || e.anchorX > guiWidth + 100000 ||
                    e.anchorY < -100000 || e.anchorY > guiHeight + 100000) continue;

                // -- RENDER TOOLTIP BASE BOX --
                if (e.isEmpty) {
                    String text = "Empty";
                    if (e.containerType == ContainerType.ENDER_CHEST && com.garnerio.data.DataStore.getEnderChestInventory() == null) {
                        text = "Open to load";
                    } else if (!isSingleplayer && e.containerType != ContainerType.ENDER_CHEST && e.containerType != ContainerType.CHISELED_BOOKSHELF) {
                        boolean missing = false;
                        if (e.containerOwner instanceof Entity ent) {
                            boolean hasCache = com.garnerio.data.EntityContainerCache.has(ent.getUUID());
                            if (hasCache && ent instanceof AbstractChestedHorse ch && ch.hasChest() && com.garnerio.data.EntityContainerCache.get(ent.getUUID()).size() <= 2) hasCache = false;
                            missing = !hasCache;
                        } else {
                            missing = !com.garnerio.data.ContainerCache.has(e.pos);
                        }
                        if (missing && !requestedServerData.contains(e.pos)) {
                            text = "Open to load";
                        }
                    }
                    // Chest-type entries take their text colour from the chest theme, at index 1.
                    // Others use the container tint.
                    int emptyTextColor = e.tintColor;
                    if (isChestType(e.containerType)) {
                        emptyTextColor = com.garnerio.tooltips.ClientChestTooltip.getTheme(e.containerType)[1];
                    }
                    renderStatusText(graphics, displayX, displayY, e.scale, emptyTextColor, text);
                } else {
                    // -- UNIFIED CHEST TOOLTIP RENDERING --
                    if (isChestType(e.containerType)) {
                        // A missing renderer just skips the box for that frame; the arrow is still
                        // drawn.
                        com.garnerio.tooltips.ClientChestTooltip chestRenderer = (com.garnerio.tooltips.ClientChestTooltip) e.cachedRenderer;
                        if (chestRenderer != null) {
                            chestRenderer.renderAtScale(MC.font, displayX, displayY, e.scale, graphics);
                        }
                    } else if (e.containerType == ContainerType.FURNACE || e.containerType == ContainerType.BLAST_FURNACE || e.containerType == ContainerType.SMOKER) {
                        com.garnerio.tooltips.ClientFurnaceTooltip renderer = (com.garnerio.tooltips.ClientFurnaceTooltip) e.cachedRenderer;
                        if (renderer != null) {
                            renderer.renderAtScale(MC.font, displayX, displayY, e.scale, graphics);
                        }
                    } else if (e.containerType == ContainerType.CHISELED_BOOKSHELF) {
                        com.garnerio.tooltips.ClientBookshelfTooltip renderer = (com.garnerio.tooltips.ClientBookshelfTooltip) e.cachedRenderer;
                        if (renderer != null) {
                            renderer.renderAtScale(MC.font, displayX, displayY, e.scale, graphics);
                        }
                    } else if (e.containerType == ContainerType.BARREL) {
                        com.garnerio.tooltips.ClientBarrelTooltip renderer = (com.garnerio.tooltips.ClientBarrelTooltip) e.cachedRenderer;
                        if (renderer != null) {
                            renderer.renderAtScale(MC.font, displayX, displayY, e.scale, graphics);
                        }
                    } else {
                    // The generic renderer is kept between frames and rebuilt only when it is
                    // missing, of another class, or built for the other compact setting.
                    // originalSlotCount counts the filled slots before compaction so the renderer
                    // still knows how many stacks there were.
                    boolean compactConfig = ShulkerBoxUtils.getCurrentTooltipsMode(true) == com.garnerio.config.GarnerioConfig.TooltipsMode.COMPACT;
                    if (e.cachedRenderer == null || !(e.cachedRenderer instanceof com.garnerio.tooltips.ClientContainerTooltip) || ((com.garnerio.tooltips.ClientContainerTooltip)e.cachedRenderer).isCompact != compactConfig) {
                        NonNullList<net.minecraft.world.item.ItemStack> items = e.items;
                        int originalSlotCount = 0;
                        for (net.minecraft.world.item.ItemStack s : items) if (!s.isEmpty()) originalSlotCount++;
                        int w = e.gridWidth;
                        int h = e.gridHeight;
                        if (compactConfig) {
                            items = ShulkerBoxUtils.compactItems(items);
                            int count = items.size();
                            w = Math.min(e.gridWidth, Math.max(1, count));
                            h = Math.max(1, (int) Math.ceil((double) count / e.gridWidth));
                        }
                        com.garnerio.tooltips.ContainerTooltip ct = new com.garnerio.tooltips.ContainerTooltip(w, h, items, e.tintColor, originalSlotCount);
                        com.garnerio.tooltips.ClientContainerTooltip renderer = new com.garnerio.tooltips.ClientContainerTooltip(ct, true);
                        renderer.isCompact = compactConfig;
                        e.cachedRenderer = renderer;
                    }
                    ((com.garnerio.tooltips.ClientContainerTooltip)e.cachedRenderer).renderAtScale(MC.font, displayX, displayY, e.scale, graphics);
                    }
                }

                // -- RENDER INDICATOR ARROW --
                float tooltipCX = displayX + e.displayW / 2.0f;
                float tooltipCY = displayY + e.displayH / 2.0f;
                
                // Empty boxes get wider horizontal padding so the arrow clears the text, whose
                // drawn box is narrower than a grid.
                float padX = e.isEmpty ? 6f : 0f;        // wider boundary for "Empty"
                float padY = e.isEmpty ? 3f : 2f;        // slight vertical padding
                
                float halfW = e.displayW / 2.0f + padX;
                float halfH = e.displayH / 2.0f + padY;

                // Unrounded tooltip center
                float smoothTooltipCX = e.getDisplayX() + e.displayW / 2.0f;
                float smoothTooltipCY = e.getDisplayY() + e.displayH / 2.0f;

                // Vector from smooth center to container
                float smoothDx = e.anchorX - smoothTooltipCX;
                float smoothDy = e.anchorY - smoothTooltipCY;

                // If the anchor sits exactly at the centre, the direction is forced straight down
                // to avoid dividing by zero.
                if (Math.abs(smoothDx) < 0.001f && Math.abs(smoothDy) < 0.001f) {
                    smoothDy = 1.0f;
                }

                // Collision scale/intersection distance:
                float scaleX = (Math.abs(smoothDx) > 0.001f) ? halfW / Math.abs(smoothDx) : Float.MAX_VALUE;
                float scaleY = (Math.abs(smoothDy) > 0.001f) ? halfH / Math.abs(smoothDy) : Float.MAX_VALUE;
                // The smaller of the two scales picks the side the ray crosses first. A value
                // below 1 means the anchor lies outside the padded box.
                float minScale = Math.min(scaleX, scaleY);

                // Draw the arrow only when the container lies outside the tooltip box, or for empty tooltips
                if (minScale < 1.0f || e.isEmpty) {
                    float edgeX = tooltipCX + smoothDx * minScale;
                    float edgeY = tooltipCY + smoothDy * minScale;
                    
                    // Aim 1px outward from the edge the arrow leaves through
                    float targetDx = 0; float targetDy = 0;
                    // Aims one unit outward along the axis of the side that was crossed, so the
                    // arrow points square to that side rather than along the diagonal.
                    if (minScale == scaleX) {
                        targetDx = Math.signum(smoothDx);
                    } else {
                        targetDy = Math.signum(smoothDy);
                    }
                    
                    // Prevent arrows from pointing UP if the tooltip is empty, forcing them DOWN towards the chest
                    if (e.isEmpty && targetDy == -1.0f) {
                        targetDy = 1.0f;
                        // Recalculate edge to bottom of the rect so it forms a clean triangle pointing down from the bottom border
                        edgeY = tooltipCY + halfH;
                        edgeX = tooltipCX; // align center just in case
                    }

                    float targetX = edgeX + targetDx;
                    float targetY = edgeY + targetDy;

                    int arrowColor;
                    // Chest-type arrows use theme index 5. The others darken the container tint.
                    if (isChestType(e.containerType)) {
                        // Match tooltip frame color for chests
                        arrowColor = com.garnerio.tooltips.ClientChestTooltip.getTheme(e.containerType)[5];
                    } else {
                        // Process color for visibility
                        arrowColor = getArrowColor(e.tintColor);
                    }

                    // The triangle's wide base sits on the box edge and its tip points outward
                    // toward the container.
                    drawTriangle(graphics, edgeX, edgeY, targetX, targetY, e.scale, arrowColor);
                }
            }
    }

    /**
     * Size estimate used when an entry is created or updated during the merge. Non-empty boxes
     * always use the generic slot formula whatever their type, and the per-frame update then
     * replaces this with the renderer's real size.
     */
    private static float[] calcDisplaySize(CachedContainerEntry c) {
        boolean isSingleplayer = MC.getSingleplayerServer() != null;
        if (c.isEmpty) {
            String text = "Empty";
            if (c.containerType == ContainerType.ENDER_CHEST && com.garnerio.data.DataStore.getEnderChestInventory() == null) {
                text = "Open to load";
            } else if (!isSingleplayer && c.containerType != ContainerType.ENDER_CHEST && c.containerType != ContainerType.CHISELED_BOOKSHELF) {
                if (c.containerOwner instanceof Entity ent) {
                    boolean hasCache = com.garnerio.data.EntityContainerCache.has(ent.getUUID());
                    if (hasCache && ent instanceof AbstractChestedHorse ch && ch.hasChest() && com.garnerio.data.EntityContainerCache.get(ent.getUUID()).size() <= 2) hasCache = false;
                    if (!hasCache) text = "Open to load";
                } else if (!com.garnerio.data.ContainerCache.has(c.pos)) {
                    text = "Open to load";
                }
            }
            return new float[]{
                    MC.font.width(text) * c.scale * 1.5f,
                    MC.font.lineHeight * c.scale * 1.5f
            };
        }
        int w = c.gridWidth;
        int h = c.gridHeight;
        if (ShulkerBoxUtils.getCurrentTooltipsMode(true) == com.garnerio.config.GarnerioConfig.TooltipsMode.COMPACT) {
            NonNullList<net.minecraft.world.item.ItemStack> compacted = ShulkerBoxUtils.compactItems(c.items);
            int count = compacted.size();
            w = Math.min(c.gridWidth, Math.max(1, count));
            h = Math.max(1, (int) Math.ceil((double) count / c.gridWidth));
        }
        return new float[]{
                (w * BASE_SLOT + PADDING) * c.scale,
                (h * BASE_SLOT + PADDING) * c.scale
        };
    }

    /**
     * Syncs persistent entries with the latest snapshot, matching by reference equality on the
     * owner. Entries whose owner is no longer in the snapshot are removed, existing ones take the
     * new contents but keep their anchor and scale so the easing carries on, and unseen owners are
     * added at their snapshot anchor.
     */
    private static void mergePersistentEntries(int guiWidth, int guiHeight) {
        Iterator<TooltipEntry> it = persistentEntries.iterator();
        while (it.hasNext()) {
            TooltipEntry e = it.next();
            boolean stillExists = false;
            for (CachedContainerEntry c : cachedEntries) {
                if (c.containerOwner == e.containerOwner && !c.blocked) {
                    stillExists = true;
                    break;
                }
            }
            // Removal happens through the iterator so the list can change while it is being
            // walked.
            if (!stillExists) it.remove();
        }

        for (CachedContainerEntry c : cachedEntries) {
            if (c.blocked) continue;
            // Far off-screen snapshot anchors are not added or updated, but an entry already
            // present for that owner is kept by the removal pass above.
            if (c.anchorX < -100000 || c.anchorX > guiWidth + 100000 ||
                    c.anchorY < -100000 || c.anchorY > guiHeight + 100000) continue;

            boolean alreadyExists = false;
            for (TooltipEntry e : persistentEntries) {
                if (e.containerOwner == c.containerOwner) {
                    alreadyExists = true;
                    
                    // Invalidate cached renderer if contents change
                    boolean changed = (e.isEmpty != c.isEmpty) || (e.items.size() != c.items.size());
                    if (!changed) {
                        for (int i = 0; i < e.items.size(); i++) {
                            if (!ItemStack.matches(e.items.get(i), c.items.get(i))) {
                                changed = true;
                                break;
                            }
                        }
                    }
                    if (changed) {
                        e.cachedRenderer = null;
                    }

                    e.items = c.items;
                    e.data = c.data; // Update mutable data array so furnace live data is synced
                    e.isEmpty = c.isEmpty;
                    e.tintColor = c.tintColor;
                    e.gridWidth = c.gridWidth;
                    e.gridHeight = c.gridHeight;
                    e.containerType = c.containerType;

                    float[] sz = calcDisplaySize(c);
                    e.displayW = sz[0];
                    e.displayH = sz[1];
                    e.offsetX = -e.displayW / 2.0f;
                    // Uses a 2 pixel lift instead of one scaled slot; the next per-frame update
                    // replaces this value.
                    e.targetOffsetY = -e.displayH - GAP - TRI_H * e.scale - 2f;
                    break;
                }
            }
            if (!alreadyExists) {
                float[] sz = calcDisplaySize(c);
                float dw = sz[0];
                float dh = sz[1];
                float ox = -dw / 2.0f;
                float oy = -dh - GAP - TRI_H * c.scale - 2f;
                persistentEntries.add(new TooltipEntry(
                        c.containerOwner, c.pos,
                        c.anchorX, c.anchorY,
                        ox, oy, dw, dh, c.scale, c.items,
                        c.tintColor, c.isEmpty,
                        c.gridWidth, c.gridHeight, c.containerType, c.data, c.debugStr));
            }
        }
    }

    /** Darkens a tint color for the indicator arrow; the two gray tints are returned unchanged. */
    private static int getArrowColor(int tintColor) {
        // The two gray tints are kept as they are. Other tints have each channel scaled by 0.68
        // and truncated: 0xFFC68936 gives r 198 to 134, g 137 to 93, b 54 to 36, so the result is
        // 0xFF865D24, always fully opaque.
        if (tintColor == 0xFFAAAAAA || tintColor == 0xFF5A5A5A) {
            return tintColor;
        }

        int r = (int)(((tintColor >> 16) & 0xFF) * 0.68f);
        int g = (int)(((tintColor >> 8) & 0xFF) * 0.68f);
        int b = (int)((tintColor & 0xFF) * 0.68f);

        if (r + g + b > 540) { 
            r = 0x8C; 
            g = 0x78; 
            b = 0xA0;
        }

        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Renders the scaled status text ("Empty" / "Open to load") in place of a tooltip. */
    private static void renderStatusText(GuiGraphicsExtractor g, float x, float y, float scale, int tintColor, String text) {
        
        // Scales by 1.5 times the entry scale, the same factor the size calculations use for empty
        // boxes, so the arrow meets the text's edge.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        
        g.pose().scale(scale * 1.5f, scale * 1.5f);
        
        // Render the amplified empty text
        // Use tintColor directly for text color to match container type.
        g.text(MC.font, net.minecraft.network.chat.Component.literal(text), 0, 0, tintColor);
        
        g.pose().popMatrix();
    }

    /**
     * The rotation angle -atan2(dx, dy) turns the local +Y axis onto the direction from the edge
     * point to the target. A target straight below gives angle 0, so rows grow downward, and a
     * target to the right gives -pi/2. The shadow is drawn first, offset by one scaled pixel right
     * and down, then the coloured triangle is drawn over it.
     */
    private static void drawTriangle(GuiGraphicsExtractor g, float fromX, float fromY, float targetX, float targetY, float scale, int exactColor) {

        float ddx = targetX - fromX;
        float ddy = targetY - fromY;
        
        // angle = -atan2(dx, dy)
        float angle = (float) -Math.atan2(ddx, ddy);

        // Shadow color: RGB darkened to a quarter, alpha kept
        int shadowColor = ((exactColor & 0xFCFCFC) >> 2) | (exactColor & 0xFF000000);

        g.pose().pushMatrix();
        g.pose().translate(fromX + scale, fromY + scale);
        g.pose().rotate(angle);
        g.pose().scale(scale, scale);
        // Rows span from -halfW to halfW + 1, an odd width of 2 * halfW + 1. Shifting by half a
        // pixel centres them on the axis: row 0 is 17 pixels wide and the last row 1 pixel.
        g.pose().translate(-0.5f, 0f);

        for(int row = 0; row < TRI_H; row++) {
            // t runs from 0 on the first row to 1 on the last, so the half-width tapers linearly
            // from TRI_HB to 0.
            float t = row / (TRI_H - 1f);
            int halfW = (int)(TRI_HB * (1.0f - t));
            if (halfW < 0) halfW = 0;
            
            // +1px shadow on the bottom and right
            g.fill(-halfW, row, halfW + 1, row + 1, shadowColor);
        }
        g.pose().popMatrix();

        g.pose().pushMatrix();
        g.pose().translate(fromX, fromY);
        g.pose().rotate(angle);
        g.pose().scale(scale, scale);


        g.pose().translate(-0.5f, 0f);

        for(int row = 0; row < TRI_H; row++) {
            float t = row / (TRI_H - 1f);
            int halfW = (int)(TRI_HB * (1.0f - t));
            if (halfW < 0) halfW = 0;
            g.fill(-halfW, row, halfW + 1, row + 1, exactColor);
        }
        g.pose().popMatrix();
    }

    /**
     * The is262 flag from the mixin plugin selects the direct camera call. Otherwise the camera
     * getter is found by reflection under either name, and any failure returns 70, which makes the
     * zoom multiplier exactly 1.
     */
    private static double getCameraFov(net.minecraft.client.renderer.GameRenderer gameRenderer) {
        if (com.garnerio.mixin.GarnerioMixinPlugin.is262) {
            return gameRenderer.mainCamera().getFov();
        } else {
            try {
                java.lang.reflect.Method m;
                try {
                    m = gameRenderer.getClass().getMethod("method_3190"); // Intermediary name
                } catch (Exception e) {
                    m = gameRenderer.getClass().getMethod("getMainCamera"); // Official name
                }
                net.minecraft.client.Camera cam = (net.minecraft.client.Camera) m.invoke(gameRenderer);
                return cam.getFov();
            } catch (Exception e) {
                return 70.0;
            }
        }
    }
}
