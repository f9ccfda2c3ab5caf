/*
 * Runs after the static BlockEntity.setChanged(level, pos, state) and, on the server only, pushes
 * the block entity's update packet to every player tracking it. Only furnace-type, brewing stand,
 * chiseled bookshelf and crafter block entities are handled, so clients of those receive fresh
 * data each time one is marked changed.
 */
package com.garnerio.mixin;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntity.class)
public class StaticBlockEntitySyncMixin {
    @Inject(method = "setChanged(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V", at = @At("TAIL"))
    private static void onStaticSetChanged(Level level, BlockPos pos, BlockState state, CallbackInfo ci) {
        // A null level or the client side returns early, so packets are only built and sent by the
        // server.
        if (level == null || level.isClientSide()) return;

        // The lookup can yield null; a null fails every instanceof test below, so nothing is sent.
        BlockEntity be = level.getBlockEntity(pos);

        // Push updates to tracking players for these block entities
        if (be instanceof net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity ||
                be instanceof BrewingStandBlockEntity ||
                be instanceof ChiseledBookShelfBlockEntity ||
                be instanceof CrafterBlockEntity) {
            
            net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> packet = be.getUpdatePacket();
            // No packet means no send for this change.
            if (packet != null) {
                PlayerLookup.tracking(be).forEach((p) -> {
                    p.connection.send(packet);
                });
            }
        }
    }
}
