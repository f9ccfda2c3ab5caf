// Stand-in for the host (Minecraft): the client's handler for in-game packets.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.common.ClientCommonPacketListener;

/**
 * Declares only six handlers. The game's interface has one for every clientbound game packet.
 */
public interface ClientGamePacketListener extends ClientCommonPacketListener {
    void handleOpenScreen(ClientboundOpenScreenPacket packet);

    void handleHorseScreenOpen(ClientboundHorseScreenOpenPacket packet);

    void handleContainerContent(ClientboundContainerSetContentPacket packet);

    void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet);

    void handleContainerSetData(ClientboundContainerSetDataPacket packet);

    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
