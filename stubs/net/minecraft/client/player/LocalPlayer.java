// Stand-in for the host (Minecraft): the player this client controls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    protected final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level) {
        super(level);
        this.minecraft = minecraft;
    }

    /**
     * Unlike Minecraft, which first sends the server a container-close packet, this stub only
     * closes on the client.
     */
    @Override
    public void closeContainer() { clientSideCloseContainer(); }

    public void clientSideCloseContainer() {
        super.closeContainer();
        this.minecraft.setScreen(null);
    }
}
