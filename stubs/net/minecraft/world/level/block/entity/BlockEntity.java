// Stand-in for the host (Minecraft): the extra data a block keeps at one position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    protected Level level;
    private boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { this.blockState = state; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public boolean isRemoved() { return remove; }
    public void setRemoved() { remove = true; }
    public void clearRemoved() { remove = false; }

    public void setChanged() {
        if (level != null) setChanged(level, worldPosition, blockState);
    }

    /**
     * This does nothing here; Minecraft's marks the chunk for saving and updates comparators next
     * to the block.
     */
    protected static void setChanged(Level level, BlockPos pos, BlockState state) {}

    protected void saveAdditional(CompoundTag tag, RegistryAccess registries) {}

    protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {}

    public final CompoundTag saveWithoutMetadata(RegistryAccess registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    /** Loads a tag (from a save or from a block entity data packet). */
    public final void loadWithComponents(CompoundTag tag, RegistryAccess registries) { loadAdditional(tag, registries); }

    /** The tag a client gets in a block entity data packet; empty unless the block entity shares its data. */
    public CompoundTag getUpdateTag(RegistryAccess registries) { return new CompoundTag(); }

    /** The packet that brings clients up to date, or null when this kind sends none. */
    public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }
}
