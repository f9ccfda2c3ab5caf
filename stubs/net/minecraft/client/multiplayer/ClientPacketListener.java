// Stand-in for the host (Minecraft): the client's handler of in-game packets.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientPacketListener extends ClientCommonPacketListenerImpl implements ClientGamePacketListener {
    public ClientPacketListener(Minecraft minecraft, Connection connection, CommonListenerCookie cookie) {
        super(minecraft, connection, cookie);
        connection.setListener(this);
    }

    /** The registries of the level the client plays in. */
    @Override
    public RegistryAccess registryAccess() { return minecraft.level.registryAccess(); }

    @Override
    public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        LocalPlayer player = minecraft.player;
        AbstractContainerMenu menu = packet.getType().create(packet.getContainerId(), player.getInventory());
        player.containerMenu = menu;
        // Every menu type gets a plain ContainerScreen here, where Minecraft picks the screen
        // registered for the packet's menu type.
        minecraft.setScreen(new ContainerScreen(menu, player.getInventory(), packet.getTitle()));
    }

    /** Opens the inventory of the horse with the packet's entity id: a menu over a container of its column count. */
    @Override
    public void handleHorseScreenOpen(ClientboundHorseScreenOpenPacket packet) {
        LocalPlayer player = minecraft.player;
        if (!(minecraft.level.getEntity(packet.getEntityId()) instanceof AbstractHorse horse)) return;
        int columns = packet.getInventoryColumns();
        HorseInventoryMenu menu = new HorseInventoryMenu(packet.getContainerId(), player.getInventory(), new SimpleContainer(columns * 3), columns);
        player.containerMenu = menu;
        minecraft.setScreen(new HorseInventoryScreen(menu, player.getInventory(), horse, columns));
    }

    /** Fills the player's inventory menu (id 0) or the open menu with that id: container slots, then the 36 player slots. */
    @Override
    public void handleContainerContent(ClientboundContainerSetContentPacket packet) {
        LocalPlayer player = minecraft.player;
        if (packet.containerId() == 0) {
            player.inventoryMenu.initializeContents(packet.stateId(), packet.items(), packet.carriedItem());
        } else if (packet.containerId() == player.containerMenu.containerId) {
            player.containerMenu.initializeContents(packet.stateId(), packet.items(), packet.carriedItem());
        }
    }

    /** Sets one slot of the inventory menu (id 0) or of the open menu with that id; id -1 sets the carried stack. */
    @Override
    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        LocalPlayer player = minecraft.player;
        AbstractContainerMenu menu = packet.getContainerId() == 0 ? player.inventoryMenu
                : packet.getContainerId() == player.containerMenu.containerId ? player.containerMenu : null;
        if (packet.getContainerId() == -1) {
            player.containerMenu.setCarried(packet.getItem());
        } else if (menu != null && packet.getSlot() >= 0 && packet.getSlot() < menu.slots.size()) {
            menu.setItem(packet.getSlot(), packet.getStateId(), packet.getItem());
        }
    }

    @Override
    public void handleContainerSetData(ClientboundContainerSetDataPacket packet) {
        LocalPlayer player = minecraft.player;
        if (player.containerMenu != null && player.containerMenu.containerId == packet.getContainerId()) {
            player.containerMenu.setData(packet.getId(), packet.getValue());
        }
    }

    /** Hands the tag to the block entity of that type at the packet's position. */
    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        ClientLevel level = minecraft.level;
        if (level == null) return;
        BlockEntity blockEntity = level.getBlockEntity(packet.getPos());
        if (blockEntity != null && blockEntity.getType() == packet.getType() && packet.getTag() != null) {
            blockEntity.loadWithComponents(packet.getTag(), level.registryAccess());
        }
    }

    /** Mod payloads go to the client networking API's receivers. */
    @Override
    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        ClientPlayNetworking.receive(packet.payload());
    }
}
