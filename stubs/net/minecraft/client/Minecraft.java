// Stand-in for the host (Minecraft): the client: window, level, player, screen, ticks, frames.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.*;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final GameRenderer gameRenderer;
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final Gui gui;
    private final Window window;
    private final MapRenderer mapRenderer = new MapRenderer();
    private final Thread gameThread;

    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public HitResult hitResult;
    private ClientPacketListener connection;
    private MinecraftServer singleplayerServer;

    /** Creates the client on the calling thread (its game thread), in FabricLoader's game directory. */
    public Minecraft(Window window) {
        instance = this;
        this.window = window;
        this.gameThread = Thread.currentThread();
        this.gameDirectory = FabricLoader.getInstance().getGameDir().toFile();
        this.gameRenderer = new GameRenderer(this);
        this.gui = new Gui(this);
        this.mouseHandler.grabMouse();
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }
    public MapRenderer getMapRenderer() { return mapRenderer; }
    public ClientPacketListener getConnection() { return connection; }
    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** Host: the integrated server this client plays on (null for a remote server). */
    public void setSingleplayerServer(MinecraftServer server) { this.singleplayerServer = server; }

    /** The remote server's entry; null in singleplayer. */
    public ServerData getCurrentServer() { return connection == null ? null : connection.getServerData(); }

    /**
     * Always the player here; the game returns its own camera entity, which can be another entity,
     * as when spectating.
     */
    public Entity getCameraEntity() { return player; }

    public boolean isSameThread() { return Thread.currentThread() == gameThread; }

    /** Paused while a pausing screen is open in singleplayer. */
    public boolean isPaused() { return singleplayerServer != null && screen != null && screen.isPauseScreen(); }

    /** Replaces the screen; an open screen frees the mouse, no screen grabs it. */
    public void setScreen(Screen newScreen) {
        Screen old = this.screen;
        if (old != null && old != newScreen) old.removed();
        this.screen = newScreen;
        if (newScreen != null) {
            mouseHandler.releaseMouse();
            newScreen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        } else {
            mouseHandler.grabMouse();
        }
    }

    public void setScreenAndShow(Screen newScreen) { setScreen(newScreen); }

    /** Host: the connection is in play state with this level and player; fires the JOIN event. */
    public void joinLevel(ClientPacketListener listener, ClientLevel level, LocalPlayer player) {
        this.connection = listener;
        this.level = level;
        this.player = player;
        this.gameMode = new MultiPlayerGameMode(this);
        setScreen(null);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(listener, new PacketSender() { }, this);
    }

    /** Host: leaves the server; fires the DISCONNECT event, then drops level, player and connection. */
    public void disconnect() {
        ClientPacketListener listener = this.connection;
        if (listener != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(listener, this);
        setScreen(null);
        this.connection = null;
        this.level = null;
        this.player = null;
        this.gameMode = null;
        this.hitResult = null;
    }

    /** One client tick: the HUD timers, the crosshair target, then END_CLIENT_TICK. */
    public void tick() {
        // A tick here runs only these three steps; the game's tick also advances the level, input
        // and the open screen.
        gui.hud.tick();
        if (level != null) gameRenderer.pick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
