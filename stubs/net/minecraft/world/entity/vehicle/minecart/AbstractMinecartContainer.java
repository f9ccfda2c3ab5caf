// Stand-in for the host (Minecraft): a minecart that carries items.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Items sit in a plain list with no loot table; unlike Minecraft, an out-of-range getItem gives
 * EMPTY instead of throwing, and the display name is the class name rather than the entity's name.
 */
public abstract class AbstractMinecartContainer extends Entity implements Container, MenuProvider {
    private final NonNullList<ItemStack> itemStacks;

    protected AbstractMinecartContainer(Level level, int size) {
        super(level, 0.98f, 0.7f);
        this.itemStacks = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return itemStacks.size(); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < itemStacks.size() ? itemStacks.get(slot) : ItemStack.EMPTY; }
    @Override public void setItem(int slot, ItemStack stack) { itemStacks.set(slot, stack); }

    protected abstract AbstractContainerMenu createMenu(int containerId, Inventory inventory);

    @Override public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) { return createMenu(containerId, inventory); }
    @Override public Component getDisplayName() { return Component.literal(getClass().getSimpleName()); }
}
