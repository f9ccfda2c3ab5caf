// Stand-in for the host (Minecraft): the game server: levels, recipes, fuels; ticks the levels.
package net.minecraft.server;

import java.util.*;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {
    private final WorldData worldData;
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager;
    private final FuelValues fuelValues;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer(WorldData worldData, RegistryAccess registryAccess, RecipeManager recipeManager, FuelValues fuelValues) {
        this.worldData = worldData;
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
        this.fuelValues = fuelValues;
        // Only the overworld is created, so getLevel gives null for any other dimension. The
        // game's server also loads the Nether and the End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public RecipeManager getRecipeManager() { return recipeManager; }
    public FuelValues fuelValues() { return fuelValues; }
    public WorldData getWorldData() { return worldData; }
    public RegistryAccess registryAccess() { return registryAccess; }

    /**
     * Only level ticks run here.
     */
    public void tickServer() {
        for (ServerLevel level : levels.values()) level.tick();
    }
}
