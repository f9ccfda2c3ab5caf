/*
 * Runs at the end of each server tick of a furnace block entity, after that tick's own changes.
 * When the value read as litTimeRemaining or cookingTimer is positive, it sends the block entity's
 * update packet to every player tracking it, on every fifth game tick.
 */
package com.garnerio.mixin;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class AbstractFurnaceBlockEntityMixin {

    @Inject(method = "serverTick", at = @At("TAIL"))
    private static void onServerTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity be, CallbackInfo ci) {
        int litTimeRemaining = ((AbstractFurnaceBlockEntityAccessor) be).getDataAccess().get(0);
        int cookingTimer = ((AbstractFurnaceBlockEntityAccessor) be).getDataAccess().get(2);

        // The modulo limits sending to one tick in five; a null packet means there is nothing to
        // send.
        if ((litTimeRemaining > 0 || cookingTimer > 0) && level.getGameTime() % 5 == 0L) {
            Packet<?> packet = be.getUpdatePacket();
            if (packet != null) {
                PlayerLookup.tracking(be).forEach(player -> player.connection.send(packet));
            }
        }
    }
}
