// Stand-in for the host (Minecraft): a resource/data pack, known by its id.
package net.minecraft.server.packs.repository;

public class Pack {
    private final String id;

    public Pack(String id) { this.id = id; }

    public String getId() { return id; }
}
