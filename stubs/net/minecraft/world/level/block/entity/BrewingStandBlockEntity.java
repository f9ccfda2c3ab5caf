// Stand-in for the host (Minecraft): the brewing stand block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.block.state.BlockState;

/**
 * It has no server tick, so nothing brews and the two values change only on load or through the
 * menu; Minecraft's brews every tick.
 */
public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
    /** Value 0: brew time left; value 1: fuel charges. */
    private final ContainerData dataAccess = new SimpleContainerData(2);

    public BrewingStandBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.BREWING_STAND, pos, state, 5); }

    @Override protected Component getDefaultName() { return Component.translatable("container.brewing"); }

    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new BrewingStandMenu(containerId, inventory, this, dataAccess);
    }

    @Override protected void saveAdditional(CompoundTag tag, RegistryAccess registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("BrewTime", dataAccess.get(0));
        tag.putInt("Fuel", dataAccess.get(1));
    }

    @Override protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {
        super.loadAdditional(tag, registries);
        dataAccess.set(0, tag.getInt("BrewTime").orElse(0));
        dataAccess.set(1, tag.getInt("Fuel").orElse(0));
    }

    @Override public CompoundTag getUpdateTag(RegistryAccess registries) { return saveWithoutMetadata(registries); }

    @Override public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
