// Stand-in for the host (Minecraft): a menu: slots over containers, carried stack, synced data.
package net.minecraft.world.inventory;

import java.util.*;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** The 27 main slots (inventory 9..35), then the hotbar (0..8), as every container menu shows them. */
    protected void addStandardInventorySlots(Container inventory, int left, int top) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(inventory, col, left + col * 18, top + 58));
    }

    protected void addDataSlots(ContainerData data) { dataSlots.add(data); }

    public int getDataCount() {
        int n = 0;
        for (ContainerData d : dataSlots) n += d.getCount();
        return n;
    }

    public int getData(int id) {
        for (ContainerData d : dataSlots) {
            if (id < d.getCount()) return d.get(id);
            id -= d.getCount();
        }
        throw new IndexOutOfBoundsException(id);
    }

    public void setData(int id, int value) {
        for (ContainerData d : dataSlots) {
            if (id < d.getCount()) { d.set(id, value); return; }
            id -= d.getCount();
        }
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public NonNullList<ItemStack> getItems() {
        NonNullList<ItemStack> items = NonNullList.create();
        for (Slot slot : slots) items.add(slot.getItem());
        return items;
    }

    public void setItem(int slot, int stateId, ItemStack stack) {
        getSlot(slot).set(stack);
        this.stateId = stateId;
    }

    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size() && i < slots.size(); i++) getSlot(i).set(items.get(i));
        this.carried = carried;
        this.stateId = stateId;
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack carried) { this.carried = carried; }
    public int incrementStateId() { stateId = (stateId + 1) & 32767; return stateId; }

    /**
     * Handles only four click kinds and skips the per-slot pickup checks Minecraft makes before
     * taking items from a slot.
     */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        if (input == ContainerInput.PICKUP) {
            // A click outside clears the carried stack outright, whatever the button, whereas
            // Minecraft drops it, or one item of it, into the world.
            if (slotId == SLOT_CLICKED_OUTSIDE) { carried = ItemStack.EMPTY; return; }
            if (slotId < 0 || slotId >= slots.size()) return;
            Slot slot = getSlot(slotId);
            ItemStack inSlot = slot.getItem();
            if (carried.isEmpty()) {
                if (inSlot.isEmpty()) return;
                int take = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                ItemStack taken = inSlot.copy();
                taken.setCount(take);
                inSlot.shrink(take);
                slot.set(inSlot.isEmpty() ? ItemStack.EMPTY : inSlot);
                carried = taken;
            } else if (slot.mayPlace(carried)) {
                if (inSlot.isEmpty()) {
                    int put = button == 0 ? carried.getCount() : 1;
                    put = Math.min(put, slot.getMaxStackSize(carried));
                    ItemStack placed = carried.copy();
                    placed.setCount(put);
                    carried.shrink(put);
                    if (carried.isEmpty()) carried = ItemStack.EMPTY;
                    slot.set(placed);
                } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    int room = slot.getMaxStackSize(inSlot) - inSlot.getCount();
                    int put = Math.min(room, button == 0 ? carried.getCount() : 1);
                    if (put > 0) {
                        inSlot.grow(put);
                        carried.shrink(put);
                        if (carried.isEmpty()) carried = ItemStack.EMPTY;
                        slot.set(inSlot);
                    }
                } else {
                    ItemStack old = inSlot;
                    slot.set(carried);
                    carried = old;
                }
            }
        } else if (input == ContainerInput.QUICK_MOVE) {
            if (slotId >= 0 && slotId < slots.size()) quickMoveStack(player, slotId);
        } else if (input == ContainerInput.THROW) {
            if (slotId >= 0 && slotId < slots.size() && carried.isEmpty()) {
                Slot slot = getSlot(slotId);
                ItemStack inSlot = slot.getItem();
                // Thrown items simply vanish here, whereas Minecraft drops them into the world as
                // item entities.
                inSlot.shrink(button == 0 ? 1 : inSlot.getCount());
                slot.set(inSlot.isEmpty() ? ItemStack.EMPTY : inSlot);
            }
        } else if (input == ContainerInput.SWAP) {
            // Only hotbar buttons 0 to 8 swap here; Minecraft also swaps with the offhand and
            // checks that the slot will accept and give up the items.
            if (slotId >= 0 && slotId < slots.size() && button >= 0 && button < 9) {
                Slot slot = getSlot(slotId);
                ItemStack hotbar = player.getInventory().getItem(button);
                player.getInventory().setItem(button, slot.getItem());
                slot.set(hotbar);
            }
        }
    }

    /** Moves a stack between the menu's own slots and the 36 player slots that follow them. */
    public ItemStack quickMoveStack(Player player, int index) {
        // Minecraft leaves quickMoveStack abstract for each menu to define; this default treats
        // the last 36 slots as the player's and sends the stack between them and the rest.
        int own = slots.size() - 36;
        Slot slot = getSlot(index);
        if (!slot.hasItem() || own < 0) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        boolean moved = index < own ? moveItemStackTo(stack, own, slots.size()) : moveItemStackTo(stack, 0, own);
        if (!moved) return ItemStack.EMPTY;
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return before;
    }

    /**
     * Takes no reverse-direction flag, so slots always fill from the low index, unlike Minecraft's
     * version of this method.
     */
    protected boolean moveItemStackTo(ItemStack stack, int from, int to) {
        boolean moved = false;
        for (int i = from; i < to && !stack.isEmpty(); i++) {
            Slot slot = getSlot(i);
            ItemStack there = slot.getItem();
            if (!there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack) && slot.mayPlace(stack)) {
                int put = Math.min(stack.getCount(), slot.getMaxStackSize(there) - there.getCount());
                if (put > 0) { there.grow(put); stack.shrink(put); slot.set(there); moved = true; }
            }
        }
        for (int i = from; i < to && !stack.isEmpty(); i++) {
            Slot slot = getSlot(i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                int put = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                ItemStack placed = stack.copy();
                placed.setCount(put);
                stack.shrink(put);
                slot.set(placed);
                moved = true;
            }
        }
        return moved;
    }

    /** Called when the menu closes: the carried stack goes back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }
}
