// Stand-in for the host (Minecraft): the crafter: a 3x3 grid whose slots can be disabled.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.block.state.BlockState;

public class CrafterBlockEntity extends BaseContainerBlockEntity {
    /** Values 0..8: 1 for a disabled slot; value 9: 1 while triggered. */
    private final ContainerData containerData = new SimpleContainerData(10);

    public CrafterBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CRAFTER, pos, state, 9); }

    public boolean isSlotDisabled(int slot) { return slot >= 0 && slot < 9 && containerData.get(slot) == 1; }

    public void setSlotState(int slot, boolean enabled) {
        if (slot < 0 || slot >= 9) return;
        containerData.set(slot, enabled ? 0 : 1);
        setChanged();
    }

    @Override protected Component getDefaultName() { return Component.translatable("container.crafter"); }

    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new CrafterMenu(containerId, inventory, this, containerData);
    }

    @Override protected void saveAdditional(CompoundTag tag, RegistryAccess registries) {
        super.saveAdditional(tag, registries);
        ListTag disabled = new ListTag();
        for (int i = 0; i < 9; i++) if (isSlotDisabled(i)) disabled.add(IntTag.valueOf(i));
        // Written here as a list of int tags, while Minecraft writes disabled_slots as an int
        // array and also saves crafting_ticks_remaining, which this stub lacks.
        tag.put("disabled_slots", disabled);
        tag.putInt("triggered", containerData.get(9));
    }

    @Override protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {
        super.loadAdditional(tag, registries);
        for (int i = 0; i < 9; i++) containerData.set(i, 0);
        for (Tag t : tag.getListOrEmpty("disabled_slots"))
            if (t instanceof IntTag it && it.value() >= 0 && it.value() < 9) containerData.set(it.value(), 1);
        containerData.set(9, tag.getInt("triggered").orElse(0));
    }

    @Override public CompoundTag getUpdateTag(RegistryAccess registries) { return saveWithoutMetadata(registries); }

    @Override public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
