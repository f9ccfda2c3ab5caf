// Stand-in for the host (Minecraft): a boat with a chest (27 slots).
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ChestBoat extends Entity implements Container, MenuProvider {
    private final NonNullList<ItemStack> itemStacks = NonNullList.withSize(27, ItemStack.EMPTY);

    public ChestBoat(Level level) { super(level, 1.375f, 0.5625f); }

    @Override public int getContainerSize() { return itemStacks.size(); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < itemStacks.size() ? itemStacks.get(slot) : ItemStack.EMPTY; }
    @Override public void setItem(int slot, ItemStack stack) { itemStacks.set(slot, stack); }

    @Override public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) { return ChestMenu.threeRows(containerId, inventory, this); }
    /**
     * Gives the class's simple name; the game's ChestBoat shows the entity's name.
     */
    @Override public Component getDisplayName() { return Component.literal(getClass().getSimpleName()); }
}
