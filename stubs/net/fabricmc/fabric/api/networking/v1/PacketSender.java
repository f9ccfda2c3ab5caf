// Stand-in for the host (Fabric API): the payload sender handed to the join event.
package net.fabricmc.fabric.api.networking.v1;

/**
 * Empty here, whereas Fabric API's PacketSender sends packets and payloads.
 */
public interface PacketSender {
}
