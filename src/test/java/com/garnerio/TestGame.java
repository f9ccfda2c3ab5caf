/*
 * Shared game harness for the tests: one client for the whole JVM and a fresh server for each
 * join. Tests call join first, which replaces server and serverPlayer. The other helpers then act
 * on both sides, making each change in the server's level and again in the client's copy so the
 * two agree without any syncing. Input goes through InputConstants key state and real client calls
 * such as useItemOn. render and frames draw frames whose recorded elements the tests inspect.
 */
package com.garnerio;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.*;
import java.util.function.*;

import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.*;

/**
 * The stand-in game the tests play in: one client per JVM (started as the host starts it, with the
 * mod's entrypoints), and a fresh server and level for each join.
 */
public final class TestGame {
    /**
     * Created during class initialisation, so the client starts once, the first time any test
     * touches TestGame.
     */
    public static final Minecraft MC = Main.startClient();
    public static MinecraftServer server;
    public static ServerPlayer serverPlayer;

    private TestGame() {
    }

    /** Joins a new server: singleplayer (the integrated server) or a remote server at a test address. */
    public static void join(boolean singleplayer) {
        // Leaving the previous level first keeps only one connection open at a time.
        if (MC.level != null) MC.disconnect();
        // Key codes 0 to 511 are all released, so a key one test held never carries into the next.
        for (int key = 0; key < 512; key++) InputConstants.release(key);
        server = new MinecraftServer(new WorldData("Test World"), new RegistryAccess(), new RecipeManager(),
                new FuelValues(Map.of(Items.COAL, 1600, Items.LAVA_BUCKET, 20000)));
        // Only singleplayer gets the integrated server; for a remote join it is null, and connect
        // gets a ServerData instead.
        MC.setSingleplayerServer(singleplayer ? server : null);
        serverPlayer = Main.connect(MC, server, singleplayer ? null : new ServerData("Test", "test.server"));
    }

    /** Gives the server a recipe of that type turning the input item into the result. */
    public static void addRecipe(RecipeType<Recipe<RecipeInput>> type, Item input, Item result) {
        // The recipe id joins type, input and result, so adding the same triple twice gives the
        // same id. Matching looks only at slot 0 of the input.
        server.getRecipeManager().add(type + "_" + input + "_" + result, new Recipe<RecipeInput>() {
            public boolean matches(RecipeInput in, Level level) { return in.getItem(0).is(input); }
            public ItemStack assemble(RecipeInput in) { return new ItemStack(result); }
            public RecipeType<? extends Recipe<RecipeInput>> getType() { return type; }
        });
    }

    /** Places a block in the server's level and the client's copy; returns the server's block entity. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> T place(BlockPos pos, BlockState state) {
        // The server's overworld is set first, then the client level, and both get the same state.
        for (Level level : new Level[] {server.overworld(), MC.level}) {
            level.setBlockAndUpdate(pos, state);
        }
        // The cast is unchecked: a block entity of another type fails only where the caller uses
        // it as T, with a ClassCastException.
        return (T) server.overworld().getBlockEntity(pos);
    }

    /** An entity on the server and its copy (same id and UUID) on the client, both set up and put at x, y, z; returns the server's. */
    public static <T extends Entity> T spawn(Function<Level, T> make, Consumer<T> setup, double x, double y, double z) {
        T s = make.apply(server.overworld()), c = make.apply(MC.level);
        // Copying the server entity's id and UUID makes the client entity its counterpart.
        c.setId(s.getId());
        c.setUUID(s.getUUID());
        for (T e : List.of(s, c)) {
            setup.accept(e);
            e.setPos(x, y, z);
            // Each entity is added to its own level, the one make was given for it.
            e.level().addFreshEntity(e);
        }
        return s;
    }

    /** An entity at 0, 0, 0 on the server and its copy on the client; returns the server's. */
    public static <T extends Entity> T spawn(Function<Level, T> make) {
        return spawn(make, e -> { }, 0, 0, 0);
    }

    /** The player right-clicks the block's given face at its centre. */
    public static void click(BlockPos pos, Direction face) {
        // The hit point is the centre of the face. For NORTH the step is (0, 0, -1), which gives
        // (0.5, 0.5, 0.0) within the block.
        click(pos, face, 0.5 + face.getStepX() * 0.5, 0.5 + face.getStepY() * 0.5, 0.5 + face.getStepZ() * 0.5);
    }

    /** A right click on the block's face at (x, y, z) within the block. */
    public static void click(BlockPos pos, Direction face, double x, double y, double z) {
        Vec3 hit = new Vec3(pos.getX() + x, pos.getY() + y, pos.getZ() + z);
        MC.gameMode.useItemOn(MC.player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
    }

    /** A menu the server opens (what a block or plugin offers). */
    public static MenuProvider provider(String title, BiFunction<Integer, Inventory, AbstractContainerMenu> menu) {
        return new MenuProvider() {
            public Component getDisplayName() { return Component.literal(title); }
            // createMenu receives the player but does not use it; only the menu id and the
            // inventory reach the function.
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return menu.apply(id, inventory); }
        };
    }

    /** The player clicks the block's north face and the server opens what it offers. */
    public static void open(BlockPos pos, MenuProvider provider) {
        // The client's click comes first; then the server opens the provider's menu for the
        // player.
        click(pos, Direction.NORTH);
        serverPlayer.openMenu(provider);
    }

    /** The player closes the open screen and the server its menu. */
    public static void close() {
        MC.player.clientSideCloseContainer();
        serverPlayer.closeContainer();
    }

    /** Draws one frame as the game does, with the level and HUD or only the screen. */
    public static GuiGraphicsExtractor render(boolean level) {
        return MC.gameRenderer.render(DeltaTracker.of(1f), level);
    }

    /** Renders n frames as the game does (after the world tooltips' 500 ms scan interval when asked) and returns the last one's elements. */
    public static List<GuiGraphicsExtractor.Element> frames(boolean rescan, int n) {
        // 520 ms leaves 20 ms beyond the scan interval, so the next frame sees a new scan.
        if (rescan) sleep(520);
        List<GuiGraphicsExtractor.Element> drawn = null;
        // Only the last frame's elements are kept; with n of 0 the result is null.
        for (int i = 0; i < n; i++) drawn = render(true).elements();
        return drawn;
    }

    /** Holds a key by its name, e.g. key.keyboard.left.alt. */
    public static void press(String key) {
        // The name is looked up to its key code, and that code stays held until release is called
        // with the same name.
        InputConstants.press(InputConstants.getKey(key).getValue());
    }

    public static void release(String key) {
        InputConstants.release(InputConstants.getKey(key).getValue());
    }

    public static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
}
