/*
 * Declares one method that adds a RepositorySource to a pack repository.
 */
package com.garnerio.interfaces;

import net.minecraft.server.packs.repository.RepositorySource;

public interface GarnerioPackRepository {
    void garnerio$addSource(RepositorySource source);
}
