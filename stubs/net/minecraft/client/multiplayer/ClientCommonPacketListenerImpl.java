// Stand-in for the host (Minecraft): the shared part of the client's packet listeners.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;

public abstract class ClientCommonPacketListenerImpl {
    protected final Minecraft minecraft;
    protected final Connection connection;
    protected final ServerData serverData;

    protected ClientCommonPacketListenerImpl(Minecraft minecraft, Connection connection, CommonListenerCookie cookie) {
        this.minecraft = minecraft;
        this.connection = connection;
        this.serverData = cookie.serverData();
    }

    public Connection getConnection() { return connection; }

    public ServerData getServerData() { return serverData; }
}
