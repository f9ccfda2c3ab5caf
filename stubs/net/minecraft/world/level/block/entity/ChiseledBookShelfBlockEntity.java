// Stand-in for the host (Minecraft): the chiseled bookshelf's six one-book slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChiseledBookShelfBlock;
import net.minecraft.world.level.block.state.BlockState;

public class ChiseledBookShelfBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(6, ItemStack.EMPTY);

    public ChiseledBookShelfBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHISELED_BOOKSHELF, pos, state); }

    @Override public int getContainerSize() { return 6; }
    @Override public int getMaxStackSize() { return 1; }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    /** Puts a book in a slot and flips that slot's slot_N_occupied flag in the level. */
    @Override public void setItem(int slot, ItemStack stack) {
        // Any stack is stored; Minecraft's accepts only books from its bookshelf tag and also
        // records the last interacted slot for comparators.
        items.set(slot, stack);
        if (level != null) {
            BlockState state = getBlockState();
            var property = ChiseledBookShelfBlock.SLOT_OCCUPIED_PROPERTIES.get(slot);
            if (state.hasProperty(property)) level.setBlock(worldPosition, state.setValue(property, !stack.isEmpty()), 3);
        }
        setChanged();
    }

    @Override protected void saveAdditional(CompoundTag tag, RegistryAccess registries) {
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    @Override public CompoundTag getUpdateTag(RegistryAccess registries) { return saveWithoutMetadata(registries); }

    @Override public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
