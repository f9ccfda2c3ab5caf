// Stand-in for the host (Minecraft): a player on the server, with its connection.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.network.protocol.game.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.*;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;

public class ServerPlayer extends Player {
    /** Set by whoever joins the player to the game. */
    public ServerGamePacketListenerImpl connection;
    private int containerCounter;

    public ServerPlayer(ServerLevel level) { super(level); }

    /** Opens a menu: the client gets the open-screen packet, then the menu's contents and data. */
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        connection.send(new ClientboundOpenScreenPacket(menu.containerId, menu.getType(), provider.getDisplayName()));
        containerMenu = menu;
        sendAllDataToRemote(menu);
        return OptionalInt.of(menu.containerId);
    }

    /** Opens a horse's inventory: the client gets the horse-screen packet, then the menu's contents. */
    public void openHorseInventory(AbstractHorse horse, Container container) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        int columns = horse.getInventoryColumns();
        connection.send(new ClientboundHorseScreenOpenPacket(containerCounter, columns, horse.getId()));
        containerMenu = new HorseInventoryMenu(containerCounter, getInventory(), container, columns);
        sendAllDataToRemote(containerMenu);
    }

    public void sendAllDataToRemote(AbstractContainerMenu menu) {
        connection.send(new ClientboundContainerSetContentPacket(menu.containerId, menu.incrementStateId(), menu.getItems(), menu.getCarried()));
        for (int i = 0; i < menu.getDataCount(); i++)
            connection.send(new ClientboundContainerSetDataPacket(menu.containerId, i, menu.getData(i)));
    }
}
