package com.garnerio.mixin;

import com.garnerio.data.ContainerCache;
import com.garnerio.data.CrafterCache;
import com.garnerio.data.DataStore;
import com.garnerio.data.EntityContainerCache;
import com.garnerio.data.FurnaceCache;
import com.garnerio.events.WorldTooltipRenderer;
import com.garnerio.utils.EnderChestUtils;
import com.garnerio.utils.ScreenHelper;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.BlastFurnaceMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.CrafterMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SmokerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to detect when the player closes a container.
 * This handles the auto-caching logic for containers.
 */
@Mixin(LocalPlayer.class)
public class LocalPlayerMixin {
    @Shadow @Final protected Minecraft minecraft;

    /**
     * Called when the client-side container is closed.
     * Updates the container cache with the final state of the items.
     */
    @Inject(method = "clientSideCloseContainer", at = @At("HEAD"))
    public void onClientSideCloseContainer(CallbackInfo ci) {
        // minecraft.player is dereferenced without a check.
        AbstractContainerMenu containerMenu = minecraft.player.containerMenu;
        if (containerMenu != null) {
            BlockPos pos = DataStore.lastClickedBlock;
            UUID entityUuid = DataStore.lastClickedEntityUUID;

            // Only update the cache once container contents have been received
            if (DataStore.containerContentReceived) {
                // This flag is set before any copying, and stays true even when neither the
                // position nor the entity is in a cache.
                DataStore.lastCacheUpdateSuccess = true;
                
                // --- BLOCK ENTITY CACHE UPDATE ---
                if (pos != null) {
                    // Only positions that are already cached are updated. Closing a container that
                    // was never cached adds nothing.
                    if (ContainerCache.has(pos)) {
                        BlockEntity blockEntity = minecraft.level.getBlockEntity(pos);
                        // Chiseled Bookshelves are not copied here; their slots are updated individually on interaction.
                        if (blockEntity != null && !(blockEntity instanceof ChiseledBookShelfBlockEntity)) {
                            NonNullList<ItemStack> containerInv = ContainerCache.get(pos);
                            // The menu lists the container's slots before the player inventory.
                            // Capping at the cached size keeps the inventory slots out of the
                            // cache.
                            int slotsToCopy = Math.min(containerInv.size(), containerMenu.slots.size());
                            
                            // Special handling for Crafter: copy slots 0-8 (Grid) and reset slot 9 (Output).
                            if (containerMenu instanceof CrafterMenu) {
                                // Example: with 10 cached entries and 46 menu slots, only slots
                                // 0-8 are copied and entry 9 is set to EMPTY.
                                slotsToCopy = Math.min(9, slotsToCopy); // Copy ONLY the grid (0-8)
                                if (containerInv.size() > 9) {
                                    containerInv.set(9, ItemStack.EMPTY); // Reset the output slot
                                }
                            }
                            
                            for (int i = 0; i < slotsToCopy; i++) {
                                // Stacks are copied so that later changes in the menu do not alter
                                // the cache.
                                containerInv.set(i, containerMenu.slots.get(i).getItem().copy());
                            }
                        }
                    }
                }
                // --- ENTITY CACHE UPDATE ---
                else if (entityUuid != null) {
                    if (EntityContainerCache.has(entityUuid)) {
                        // Only update entities for real containers, not dummy menus
                        if (!DataStore.justClosedDummyMenu && !DataStore.isCurrentMenuDummy) {
                            NonNullList<ItemStack> entityInv = EntityContainerCache.get(entityUuid);
                            for (int i = 0; i < Math.min(entityInv.size(), containerMenu.slots.size()); i++) {
                                entityInv.set(i, containerMenu.slots.get(i).getItem().copy());
                            }
                        }
                    }
                }
            } else {
                DataStore.lastCacheUpdateSuccess = false;
            }
            // Both timestamps are recorded whether or not the contents had been received.
            DataStore.lastLocalCacheUpdate = System.currentTimeMillis();
            DataStore.lastContainerCloseTime = System.currentTimeMillis();
            
            // Clean up / Reset state
            WorldTooltipRenderer.lastCacheUpdate = 0L;
            DataStore.justClosedDummyMenu = false; // ALWAYS reset after a close event
            DataStore.isCurrentMenuDummy = false;
            
            // --- DATA CACHE UPDATE LOGIC ---
            // Data Cache (Furnaces / Crafters), only for block containers
            if (pos != null && containerMenu instanceof AbstractFurnaceMenu furnaceMenu) {
                WorldTooltipRenderer.ContainerType type = WorldTooltipRenderer.ContainerType.FURNACE;
                if (containerMenu instanceof SmokerMenu) type = WorldTooltipRenderer.ContainerType.SMOKER;
                else if (containerMenu instanceof BlastFurnaceMenu) type = WorldTooltipRenderer.ContainerType.BLAST_FURNACE;

                ContainerData data = ((AbstractFurnaceMenuAccessor) furnaceMenu).getData();
                // Fewer than 4 data values leaves the furnace cache untouched. Indexes 0-3 are
                // stored in order.
                if (data != null && data.getCount() >= 4) {
                    FurnaceCache.put(pos, new int[]{data.get(0), data.get(1), data.get(2), data.get(3)}, type);
                }
            } else if (pos != null && containerMenu instanceof CrafterMenu crafterMenu) {
                int[] disabledFlags = new int[9];
                for (int i=0; i<9; i++) {
                    // One flag per grid slot 0-8: 1 means disabled, 0 means enabled.
                    disabledFlags[i] = crafterMenu.isSlotDisabled(i) ? 1 : 0;
                }
                CrafterCache.put(pos, disabledFlags);
            }
        }

        // Ender Chest Persistence Logic
        if (EnderChestUtils.isScreenEnderChest(ScreenHelper.getCurrentScreen())) {
            // Copy only the chest slots, which come before the 36 player inventory slots
            NonNullList<ItemStack> allItems = minecraft.player.containerMenu.getItems();
            // Example: 63 menu items give 27 chest slots. With 36 items or fewer, the size falls
            // back to 27.
            int size = allItems.size() - Inventory.INVENTORY_SIZE;
            // Fall back to the standard Ender Chest size
            if (size <= 0) size = 27; 
            
            NonNullList<ItemStack> deepCopy = NonNullList.withSize(size, ItemStack.EMPTY);
            // When the fallback size is larger than the item list, reading stops at the list's end
            // and the remaining slots stay EMPTY.
            for (int i = 0; i < Math.min(allItems.size(), size); i++) {
                deepCopy.set(i, allItems.get(i).copy());
            }
            DataStore.setEnderChestInventory(deepCopy);
        }

        // Clear interaction state after processing the close
        DataStore.lastClickedBlock = null;
        // The click state is cleared even when there is no menu, so a later close without a new
        // click cannot reuse this target.
        DataStore.lastClickedEntityId = null;
        DataStore.lastClickedEntityUUID = null;
    }
}
