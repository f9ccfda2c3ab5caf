// Stand-in for the host (Minecraft): a source of resource/data packs for a pack repository.
package net.minecraft.server.packs.repository;

/**
 * Lacks the game's loadPacks method.
 */
public interface RepositorySource {
}
