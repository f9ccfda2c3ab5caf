package com.garnerio;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The stand-in game the tests play in: one client per JVM (started as the host starts it, with the
 * mod's entrypoints), and a fresh server and level for each join.
 */
public final class TestGame {
    public static final Minecraft MC = Main.startClient();
    public static MinecraftServer server;
    public static ServerPlayer serverPlayer;

    private TestGame() {
    }

    /** Joins a new server: singleplayer (the integrated server) or a remote server at a test address. */
    public static void join(boolean singleplayer) {
        if (MC.level != null) MC.disconnect();
        for (int key = 0; key < 512; key++) InputConstants.release(key);
        server = new MinecraftServer(new WorldData("Test World"), new RegistryAccess(), new RecipeManager(),
                new FuelValues(Map.of(Items.COAL, 1600, Items.LAVA_BUCKET, 20000)));
        MC.setSingleplayerServer(singleplayer ? server : null);
        serverPlayer = Main.connect(MC, server, singleplayer ? null : new ServerData("Test", "test.server"));
    }

    /** Places a block in the server's level and the client's copy; returns the server's block entity. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> T place(BlockPos pos, BlockState state) {
        for (Level level : new Level[] {server.overworld(), MC.level}) {
            level.setBlockAndUpdate(pos, state);
        }
        return (T) server.overworld().getBlockEntity(pos);
    }

    /** The player right-clicks the block's given face at its centre. */
    public static void click(BlockPos pos, Direction face) {
        Vec3 hit = new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5, pos.getZ() + 0.5 + face.getStepZ() * 0.5);
        MC.gameMode.useItemOn(MC.player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
    }

    /** Holds a key by its name, e.g. key.keyboard.left.alt. */
    public static void press(String key) {
        InputConstants.press(InputConstants.getKey(key).getValue());
    }
}
