// Stand-in for the host (Minecraft): a server level: its players; ticks time and furnaces.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server.registryAccess());
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public List<ServerPlayer> players() { return players; }
    public RecipeManager recipeAccess() { return server.getRecipeManager(); }
    public FuelValues fuelValues() { return server.fuelValues(); }

    @Override public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ServerPlayer player && !players.contains(player)) players.add(player);
        return super.addFreshEntity(entity);
    }

    /** One game tick: time advances, then every furnace-like block entity ticks. */
    public void tick() {
        setGameTime(getGameTime() + 1);
        List<BlockEntity> ticking = new ArrayList<>();
        for (LevelChunk chunk : loadedChunks()) ticking.addAll(chunk.getBlockEntities().values());
        // Only furnace-type block entities are ticked. The game's level also ticks entities and
        // every block entity that has a ticker.
        for (BlockEntity be : ticking) {
            if (!be.isRemoved() && be instanceof AbstractFurnaceBlockEntity furnace)
                AbstractFurnaceBlockEntity.serverTick(this, be.getBlockPos(), be.getBlockState(), furnace);
        }
    }
}
