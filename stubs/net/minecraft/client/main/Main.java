// Stand-in for the host (Minecraft): the game's start, with a short example session.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.*;

import java.util.Map;

import net.fabricmc.api.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.*;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.*;

public class Main {
    public static void main(String[] args) {
        // The arguments are ignored, unlike Minecraft's Main, which parses its launch options from
        // them.
        Minecraft mc = startClient();
        MinecraftServer server = new MinecraftServer(new WorldData("Example"), new RegistryAccess(), new RecipeManager(), new FuelValues(Map.of(Items.COAL, 1600)));
        // A remote server: the integrated server is off, so the mod draws from its caches.
        ServerPlayer serverPlayer = connect(mc, server, new ServerData("Example server", "localhost"));

        BlockPos chestPos = new BlockPos(0, 64, 3);
        for (Level level : new Level[] {server.overworld(), mc.level}) {
            level.setBlockAndUpdate(chestPos, Blocks.CHEST.defaultBlockState());
        }
        ChestBlockEntity chest = (ChestBlockEntity) server.overworld().getBlockEntity(chestPos);
        chest.setItem(0, new ItemStack(Items.COAL, 12));
        chest.setItem(4, new ItemStack(Items.IRON_INGOT, 5));
        chest.setItem(26, new ItemStack(Items.OAK_LOG, 64));

        // The player looks at the chest and right-clicks it; the server answers by opening its menu.
        BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 64.5, 3.0), Direction.NORTH, chestPos, false);
        mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, hit);
        serverPlayer.openMenu(chest);
        System.out.println("Opened: " + mc.screen.getTitle().getString() + " with " + (mc.player.containerMenu.slots.size() - 36) + " slots");
        mc.player.clientSideCloseContainer();
        serverPlayer.closeContainer();

        // One HUD frame with the world-tooltip key (left Alt) held.
        InputConstants.press(InputConstants.getKey("key.keyboard.left.alt").getValue());
        GuiGraphicsExtractor graphics = mc.gameRenderer.render(DeltaTracker.of(1.0f), true);
        System.out.println("Drawn in the HUD frame:");
        int fills = 0;
        for (GuiGraphicsExtractor.Element element : graphics.elements()) {
            if (element.kind().equals("fill")) fills++;
            else System.out.println("  " + element);
        }
        System.out.println("  and " + fills + " fills (backgrounds, slots, the arrow)");
        mc.disconnect();
    }

    /** Creates the client on this thread and calls the mod's main and client entrypoints, as the host does at start. */
    public static Minecraft startClient() {
        Minecraft mc = new Minecraft(new Window(854, 480, 2));
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return mc;
    }

    /**
     * Joins the client to the server's overworld over an in-memory connection: the server gets a
     * player at 0.5, 64, 0.5 looking south, and the client its level, player and game mode.
     */
    public static ServerPlayer connect(Minecraft mc, MinecraftServer server, ServerData serverData) {
        Connection clientSide = new Connection();
        Connection serverSide = new Connection();
        Connection.connect(clientSide, serverSide);
        ServerLevel serverLevel = server.overworld();
        ServerPlayer serverPlayer = new ServerPlayer(serverLevel);
        serverPlayer.setPos(0.5, 64, 0.5);
        new ServerGamePacketListenerImpl(server, serverSide, serverPlayer);
        serverLevel.addFreshEntity(serverPlayer);

        ClientPacketListener listener = new ClientPacketListener(mc, clientSide, new CommonListenerCookie(serverData));
        ClientLevel level = new ClientLevel(serverLevel.dimension(), server.registryAccess());
        LocalPlayer player = new LocalPlayer(mc, level);
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        mc.joinLevel(listener, level, player);
        return serverPlayer;
    }
}
