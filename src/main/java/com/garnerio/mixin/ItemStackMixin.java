package com.garnerio.mixin;

import com.garnerio.Garnerio;
import com.garnerio.events.TooltipEvents;
import com.garnerio.interfaces.GarnerioItemStack;
import com.garnerio.utils.ShulkerBoxUtils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to add tooltip data to item stacks.
 * This handles Shulker Box tooltips and Map tooltips.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackMixin implements GarnerioItemStack, DataComponentHolder {
    // Shadow for getItem()
    @Shadow
    public abstract Item getItem();

    // Thread-local to prevent infinite loop when re-calling getTooltipLines
    private static final ThreadLocal<Boolean> PROCESSING_TOOLTIP = ThreadLocal.withInitial(() -> false);

    /**
     * Injects at HEAD to add Shulker Box or Map data to the tooltip.
     */
    @Inject(method = "getTooltipLines", at = @At("HEAD"), cancellable = true)
    private void addShulkerTooltipHead(Item.TooltipContext tooltipContext, @Nullable Player player, TooltipFlag tooltipFlag, CallbackInfoReturnable<List<Component>> cir) {
        // Shulker boxes: vanilla is cancelled and the result comes from a copy without CONTAINER,
        // with the contents summary appended afterwards.
        if (ShulkerBoxUtils.isShulkerBox((ItemStack) (Object) this)) {
            // The nested call on the copy lands here again, because the copy is still a shulker
            // box. Returning lets vanilla build the copy's lines normally.
            if (PROCESSING_TOOLTIP.get()) return;
            PROCESSING_TOOLTIP.set(true);
            try {
                // Build the tooltip from a copy without the container contents
                ItemStack copy = ((ItemStack) (Object) this).copy();
                // Without CONTAINER, vanilla lists no contents in the lines, so the summary
                // appended below is the only contents listing.
                copy.remove(DataComponents.CONTAINER);
                // Call the logic directly on the copy!
                List<Component> lines = copy.getTooltipLines(tooltipContext, player, tooltipFlag);
                // The summary reads from this stack, not the copy, because the copy no longer
                // holds the contents.
                TooltipEvents.getShulkerBoxTooltipText((ItemStack) (Object) this, lines::add);
                cir.setReturnValue(lines);
            } finally {
                // The guard is reset in finally so that an exception cannot leave it set. A stuck
                // guard would turn off this tooltip for every later call on this thread.
                PROCESSING_TOOLTIP.set(false);
            }
        } else if (this.getItem() instanceof MapItem) {
            Minecraft mc = Minecraft.getInstance();
            // Check key
            if (Garnerio.CONFIG.keyShowInInventory.isDown(mc.getWindow())) {
                // The nested call on the copy reaches this point too, since the copy is still a
                // MapItem and the key is still down. The guard sends it straight on to vanilla.
                if (PROCESSING_TOOLTIP.get()) return;
                
                // Check if map has content before intercepting
                boolean hasContent = false;
                MapId mapId = ((ItemStack) (Object) this).get(DataComponents.MAP_ID);
                if (mapId != null) {
                    MapItemSavedData mapData = MapItem.getSavedData(mapId, mc.level);
                    // Client-side data might be missing in singleplayer, check server if available
                    if (mapData == null && mc.getSingleplayerServer() != null) {
                        ServerLevel serverLevel = mc.getSingleplayerServer().getLevel(mc.level.dimension());
                        if (serverLevel != null) {
                            mapData = MapItem.getSavedData(mapId, serverLevel);
                        }
                    }
                    
                    // Missing map data, or colors that are all zero, leave hasContent false, so
                    // the vanilla tooltip is returned unchanged.
                    if (mapData != null) {
                        // If it's not all zeros, we assume it has content
                        for (byte b : mapData.colors) {
                            if (b != 0) {
                                hasContent = true;
                                break;
                            }
                        }
                    }
                }
                
                if (hasContent) {
                    PROCESSING_TOOLTIP.set(true);
                    try {
                        // Create copy without MAP_ID
                        ItemStack copy = ((ItemStack) (Object) this).copy();
                        // The map itself is shown by MapItemMixin's tooltip image. That image uses
                        // the same key and content check, so both changes apply together.
                        copy.remove(DataComponents.MAP_ID);
                        
                        // Call vanilla logic on the copy; the guard stops our HEAD injection from re-entering
                        List<Component> lines = copy.getTooltipLines(tooltipContext, player, tooltipFlag);
                        // Setting the return value ends this call, so the RETURN injection does
                        // not run for this stack. Its extra lines were already added while the
                        // copy's call ran.
                        cir.setReturnValue(lines);
                    } finally {
                        PROCESSING_TOOLTIP.set(false);
                    }
                }
            }
        }
    }

    /**
     * Injects at RETURN to add extra tooltip data for non-Shulker items.
     */
    @Inject(method = "getTooltipLines", at = @At("RETURN"))
    private void addExtraTooltipReturn(Item.TooltipContext tooltipContext, @Nullable Player player, TooltipFlag tooltipFlag, CallbackInfoReturnable<List<Component>> cir) {
        // On the nested shulker call the copy is still a shulker box, so it is skipped here as
        // well.
        if (ShulkerBoxUtils.isShulkerBox((ItemStack) (Object) this)) {
            // Shulker boxes handled entirely at HEAD, do nothing here to avoid duplicates
        } else {
            // This runs for every non-shulker stack, including the map copies made at HEAD, and
            // appends to the list vanilla returned.
            TooltipEvents.getTooltip((ItemStack) (Object) this, tooltipContext, tooltipFlag, cir.getReturnValue()::add);
        }
    }

    /**
     * Strips custom strings from Shulker Box names.
     */
    @Inject(method = "getHoverName", at = @At("RETURN"), cancellable = true)
    private void getHoverName(CallbackInfoReturnable<Component> cir) {
        // Only shulker boxes are cleaned, and only when the config option is on.
        if (!ShulkerBoxUtils.isShulkerBox((ItemStack) (Object) this)) return;
        if (!Garnerio.CONFIG.useShulkerBoxDataStrings.get()) return;
        // Calls made off the client thread keep the unmodified name. When there is no client
        // instance, this check is skipped and the name is cleaned.
        if (Minecraft.getInstance() != null && !Minecraft.getInstance().isSameThread()) return;
        cir.setReturnValue(ShulkerBoxUtils.cleanName(cir.getReturnValue()));
    }
    
    // Interface Implementation
    @Override
    public Component garnerio$getRealHoverName() {
        // If the item has a custom name (rename component), use that
        Component customName = this.get(DataComponents.CUSTOM_NAME);
        // A custom name is returned as stored, without the cleaning that the getHoverName
        // injection applies.
        if (customName != null) return customName;
        // Otherwise return the default item name
        return this.getItem().getName((ItemStack) (Object) this);
    }
}
