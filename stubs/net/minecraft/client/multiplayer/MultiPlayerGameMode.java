// Stand-in for the host (Minecraft): the client's side of using blocks, entities and menu slots.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.*;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** SUCCESS on a block whose block entity offers a menu (the server opens it), PASS otherwise. */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hitResult) {
        // Nothing is sent to the server and no block is used; Minecraft sends the use to the
        // server and runs the block's interaction.
        if (minecraft.level == null || hitResult.getType() != HitResult.Type.BLOCK) return InteractionResult.PASS;
        BlockEntity blockEntity = minecraft.level.getBlockEntity(hitResult.getBlockPos());
        return blockEntity instanceof MenuProvider || blockEntity instanceof Container ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    /** SUCCESS on an entity that holds a container, PASS otherwise. */
    public InteractionResult interact(Player player, Entity entity, EntityHitResult hitResult, InteractionHand hand) {
        return entity instanceof Container || entity instanceof MenuProvider ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    public InteractionResult interactAt(Player player, Entity entity, EntityHitResult hitResult, InteractionHand hand) {
        return entity instanceof Container || entity instanceof MenuProvider ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    /** Applies a click on the open menu with that id, as the server will. */
    public void handleContainerInput(int containerId, int slotNum, int buttonNum, ContainerInput clickType, Player player) {
        // The click is applied to the local menu only, with no packet to the server as Minecraft
        // sends.
        if (player.containerMenu.containerId != containerId) return;
        player.containerMenu.clicked(slotNum, buttonNum, clickType, player);
    }
}
