// Stand-in for the host (Minecraft): writes and reads a list of stacks as an "Items" tag list.
package net.minecraft.world;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
    /** Each non-empty stack becomes the stack's tag plus a "Slot" byte. */
    public static CompoundTag saveAllItems(CompoundTag tag, NonNullList<ItemStack> items, RegistryAccess registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.isEmpty()) continue;
            Tag encoded = ItemStack.OPTIONAL_CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), stack).result().orElse(null);
            if (encoded instanceof CompoundTag itemTag) {
                itemTag.putByte("Slot", (byte) i);
                list.add(itemTag);
            }
        }
        tag.put("Items", list);
        return tag;
    }

    public static void loadAllItems(CompoundTag tag, NonNullList<ItemStack> items, RegistryAccess registries) {
        // Empties every slot first; Minecraft's loadAllItems leaves slots absent from the list as
        // they were.
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        ListTag list = tag.getListOrEmpty("Items");
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i) instanceof CompoundTag itemTag)) continue;
            int slot = itemTag.getByte("Slot").orElse((byte) 0) & 255;
            if (slot >= items.size()) continue;
            items.set(slot, ItemStack.OPTIONAL_CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), itemTag).result().orElse(ItemStack.EMPTY));
        }
    }
}
