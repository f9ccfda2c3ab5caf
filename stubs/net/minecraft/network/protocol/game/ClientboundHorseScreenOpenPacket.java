// Stand-in for the host (Minecraft): tells the client to open a horse's inventory.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundHorseScreenOpenPacket(int containerId, int inventoryColumns, int entityId)
        implements Packet<ClientGamePacketListener> {
    public int getContainerId() { return containerId; }
    public int getInventoryColumns() { return inventoryColumns; }
    public int getEntityId() { return entityId; }

    @Override public void handle(ClientGamePacketListener handler) { handler.handleHorseScreenOpen(this); }
}
