// Stand-in for the host (Minecraft): one synced int of a menu (e.g. furnace progress) changed.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundContainerSetDataPacket(int containerId, int id, int value)
        implements Packet<ClientGamePacketListener> {
    public int getContainerId() { return containerId; }
    public int getId() { return id; }
    public int getValue() { return value; }

    @Override public void handle(ClientGamePacketListener handler) { handler.handleContainerSetData(this); }
}
