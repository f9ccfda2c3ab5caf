// Stand-in for the host (Minecraft): what a connection carries from login into play.
package net.minecraft.client.multiplayer;

public record CommonListenerCookie(ServerData serverData) {
}
