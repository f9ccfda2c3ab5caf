// Stand-in for the host (Minecraft): every slot of a menu, and the carried stack.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetContentPacket(int containerId, int stateId, List<ItemStack> items, ItemStack carriedItem)
        implements Packet<ClientGamePacketListener> {
    public ClientboundContainerSetContentPacket {
        items = items.stream().map(ItemStack::copy).toList();
        carriedItem = carriedItem.copy();
    }

    @Override public void handle(ClientGamePacketListener handler) { handler.handleContainerContent(this); }
}
