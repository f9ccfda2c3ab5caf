/*
 * Makes block items that place a shulker box show their contents as a 9 by 3 slot grid while the
 * configured show key is held. The grid is coloured by the box's block through ShulkerColors.
 * Every other block item, and every box that is empty or viewed without the key, keeps vanilla's
 * tooltip image.
 */
package com.garnerio.mixin;

import com.garnerio.Garnerio;
import com.garnerio.tooltips.ContainerTooltip;
import com.garnerio.tooltips.ShulkerColors;
import com.garnerio.utils.ShulkerBoxUtils;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Mixin to show a shulker box's contents as a slot grid in its tooltip.
 */
@Mixin(BlockItem.class)
public abstract class BlockItemMixin extends Item {
    /**
     * Required only because the mixin class extends Item.
     */
    public BlockItemMixin(Properties properties) {
        super(properties);
    }

    /**
     * Returns the contents grid, tinted by the box's dye colour, while the show key is held and
     * the box holds something; otherwise vanilla's result.
     */
    @Override
    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        // The key state is read from the window each time the tooltip is built, so the grid
        // appears and disappears as the key is pressed.
        if (ShulkerBoxUtils.isShulkerBox(stack) && Garnerio.CONFIG.keyShowInInventory.isDown(Minecraft.getInstance().getWindow())) {
            ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
            // A box with only empty slots gets no grid.
            if (contents != null && contents.stream().anyMatch(item -> !item.isEmpty())) {
                // The cast through Object is how mixin code reaches the target BlockItem; the
                // arguments are 9 columns, 3 rows and 27 slots.
                return Optional.of(new ContainerTooltip(9, 3, contents, 27, ShulkerColors.getColor(((BlockItem) (Object) this).getBlock())));
            }
        }
        return super.getTooltipImage(stack);
    }
}
