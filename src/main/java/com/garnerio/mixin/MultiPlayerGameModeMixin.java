package com.garnerio.mixin;

import com.garnerio.data.ContainerCache;
import com.garnerio.data.DataStore;
import com.garnerio.events.WorldTooltipRenderer;
import com.garnerio.utils.EnderChestUtils;
import com.garnerio.utils.ScreenHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.Tag;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChiseledBookShelfBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to capture block interactions for real-time chiseled bookshelf tooltip updates.
 * This intercepts the {@code useItemOn} method to track when the player right-clicks a block
 * and updates the container cache for bookshelves based on which slot is targeted.
 */
@Mixin(MultiPlayerGameMode.class)
public class MultiPlayerGameModeMixin {
    @Shadow @Final private Minecraft minecraft;

    /**
     * Intercepts block interactions to cache container data for tooltips.
     * 
     * <p>For Chiseled Bookshelves, this calculates which slot (0-5) was clicked
     * based on the hit position, updates the ContainerCache, and clears the cached
     * serialized data and enchantment strings for that slot.
     * 
     * @param player The local player
     * @param hand The hand being used
     * @param hitResult The block hit result containing position and face
     * @param cir The callback info for right-clicking
     */
    @Inject(method = "useItemOn", at = @At("HEAD"))
    private void onUseItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hitResult, CallbackInfoReturnable<InteractionResult> cir) {
        // The click state is reset before any check, so every block use, including misses and
        // non-containers, replaces the previous target.
        DataStore.lastClickedBlock = hitResult.getBlockPos();
        DataStore.lastClickedTime = System.currentTimeMillis();
        // Until new contents arrive for this click, the close handler leaves the caches untouched.
        DataStore.containerContentReceived = false;
        DataStore.isFirstMenuAfterClick = true;
        DataStore.lastClickedEntityId = null;
        DataStore.lastClickedEntityUUID = null;

        if (minecraft.level == null || hitResult.getType() != HitResult.Type.BLOCK) return;

        BlockPos pos = hitResult.getBlockPos();
        BlockState state = minecraft.level.getBlockState(pos);

        if (state.getBlock() instanceof ChiseledBookShelfBlock) {
            // Determine which slot was clicked
            // Get Block Face direction
            // Map Hit Location to Slot (0-5)
            // Update Cache Inventory for that slot with the item in hand (if applicable)
            try {
                // This throws if the state has no HORIZONTAL_FACING. The catch below absorbs that.
                Direction face = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
                
                // Only clicks on the block's front face are handled
                if (hitResult.getDirection() != face) return;

                
                // Hit location relative to the block in front of the face
                BlockPos relPos = hitResult.getBlockPos().relative(face);
                // The block in front of the face has the same coordinates along the face, so x, y
                // and z fall within 0..1 across the clicked face.
                Vec3 hitLoc = hitResult.getLocation().subtract(relPos.getX(), relPos.getY(), relPos.getZ());
                
                double x = hitLoc.x();
                double y = hitLoc.y();
                double z = hitLoc.z();

                float uvX = 0;
                // uvX runs left to right as seen when looking at the front, which is why it is
                // flipped for NORTH and EAST. Example: a NORTH face hit at x=0.2 gives uvX=0.8.
                if (face == Direction.NORTH) uvX = (float) (1 - x);
                else if (face == Direction.SOUTH) uvX = (float) x;
                else if (face == Direction.WEST) uvX = (float) z;
                else if (face == Direction.EAST) uvX = (float) (1 - z);
                
                // Slot Calculation
                int row = (y >= 0.5) ? 0 : 1; // Top row is 0, bottom is 1
                int col = 0;
                // The column bounds are 6/16 and 11/16, so the three columns are not equal in
                // width.
                if (uvX < 0.375f) col = 0;
                else if (uvX < 0.6875f) col = 1;
                else col = 2;

                // Slots are 0-2 on the top row and 3-5 on the bottom. Example: y=0.7 with uvX=0.8
                // gives row 0, col 2, slot 2.
                int slot = row * 3 + col;
                
                // Update Cache
                ItemStack inHand = player.getItemInHand(hand);
                
                // An unseen bookshelf starts with 6 empty cached slots.
                if (!ContainerCache.has(pos)) {
                    ContainerCache.put(pos, NonNullList.withSize(6, ItemStack.EMPTY));
                }
                NonNullList<ItemStack> cache = ContainerCache.get(pos);
                
                // State check for this specific slot
                String propName = "slot_"+slot+"_occupied";
                // If no property with this name exists, the slot is treated as empty. A
                // non-boolean property would fail the cast and be caught.
                boolean alreadyOccupied = false;
                for (Property<?> p : state.getProperties()) {
                    if (p.getName().equals(propName)) {
                        alreadyOccupied = state.getValue((BooleanProperty)p);
                        break;
                    }
                }
                
                // Record interaction time for the slot
                WorldTooltipRenderer.bookshelfInteractionTimes.computeIfAbsent(pos, k -> new long[6])[slot] = System.currentTimeMillis();
                
                // If the slot is empty in the state and the held item is a bookshelf book,
                // predict the insertion of one of it.
                if (!alreadyOccupied && !inHand.isEmpty() && inHand.is(ItemTags.BOOKSHELF_BOOKS)) {
                     ItemStack copy = inHand.copy();
                     // One book is inserted per click, so the predicted stack holds exactly one.
                     copy.setCount(1);
                     cache.set(slot, copy);
                     
                      // Mark the serialized entry for this slot as empty
                      NonNullList<Tag> serialized = DataStore.serializedContainerCache.get(pos);
                      if (serialized != null) {
                          // EndTag marks this slot's serialized entry as empty, so stale data for
                          // the slot is not reused.
                          serialized.set(slot, EndTag.INSTANCE);
                      }
                      
                      // Also clear enchantment strings for this slot
                      NonNullList<String> enchStrs = DataStore.bookshelfEnchantmentStrings.get(pos);
                      if (enchStrs != null) {
                          // The slot's enchantment text is emptied to match the newly predicted
                          // book.
                          enchStrs.set(slot, "");
                      }
                }
                // Occupied slots are left as cached.

            } catch (Exception e) {
                // Ignore failures while predicting the slot
            }
        }
    }

    /**
     * Intercepts entity interaction to track interaction time and IDs.
     */
    @Inject(method = "interact", at = @At("HEAD"))
    private void onInteract(Player player, Entity entity, EntityHitResult hitResult, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        // The block target is cleared so that the close handler takes the entity branch.
        DataStore.lastClickedEntityId = entity.getId();
        DataStore.lastClickedEntityUUID = entity.getUUID();
        DataStore.lastClickedBlock = null; // Clear block click
        DataStore.lastClickedTime = System.currentTimeMillis();
        DataStore.containerContentReceived = false;
        DataStore.isFirstMenuAfterClick = true;
    }

    /**
     * require = 0 makes this injection optional, so loading does not fail if no interactAt target
     * matches. Unlike interact, this path does not set isFirstMenuAfterClick.
     */
    @Inject(method = "interactAt", at = @At("HEAD"), require = 0)
    private void onInteractAt(Player player, Entity entity, EntityHitResult hitResult, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        DataStore.lastClickedEntityId = entity.getId();
        DataStore.lastClickedEntityUUID = entity.getUUID();
        DataStore.lastClickedBlock = null;
        DataStore.lastClickedTime = System.currentTimeMillis();
        DataStore.containerContentReceived = false;
    }

    /**
     * Captures Ender Chest contents immediately after any slot click.
     */

    @Inject(method = "handleContainerInput", at = @At("TAIL"))
    public void handleContainerInput(int containerId, int slotNum, int buttonNum, ContainerInput clickType, Player player, CallbackInfo ci) {
        // This runs after every container input while the Ender Chest screen is open, using the
        // same size rule as the close handler.
        if (EnderChestUtils.isScreenEnderChest(ScreenHelper.getCurrentScreen())) {
            NonNullList<ItemStack> allItems = player.containerMenu.getItems();
            int size = allItems.size() - Inventory.INVENTORY_SIZE;
            if (size <= 0) size = 27;
            
            NonNullList<ItemStack> deepCopy = NonNullList.withSize(size, ItemStack.EMPTY);
            for (int i = 0; i < Math.min(allItems.size(), size); i++) {
                deepCopy.set(i, allItems.get(i).copy());
            }
            DataStore.setEnderChestInventory(deepCopy);
        }
    }
}
