// Stand-in for the host (Minecraft): tells the client to open a horse's inventory (menu id, chest columns, the horse's entity id).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundHorseScreenOpenPacket implements Packet<ClientGamePacketListener> {
    private final int containerId;
    private final int inventoryColumns;
    private final int entityId;

    public ClientboundHorseScreenOpenPacket(int containerId, int inventoryColumns, int entityId) {
        this.containerId = containerId;
        this.inventoryColumns = inventoryColumns;
        this.entityId = entityId;
    }

    public int getContainerId() { return containerId; }
    public int getInventoryColumns() { return inventoryColumns; }
    public int getEntityId() { return entityId; }

    @Override public void handle(ClientGamePacketListener handler) { handler.handleHorseScreenOpen(this); }
}
