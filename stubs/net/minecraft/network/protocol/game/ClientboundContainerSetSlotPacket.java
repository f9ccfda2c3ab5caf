// Stand-in for the host (Minecraft): one slot of a menu changed.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack)
        implements Packet<ClientGamePacketListener> {
    public ClientboundContainerSetSlotPacket {
        itemStack = itemStack.copy();
    }

    public int getContainerId() { return containerId; }
    public int getStateId() { return stateId; }
    public int getSlot() { return slot; }
    public ItemStack getItem() { return itemStack; }

    @Override public void handle(ClientGamePacketListener handler) { handler.handleContainerSetSlot(this); }
}
