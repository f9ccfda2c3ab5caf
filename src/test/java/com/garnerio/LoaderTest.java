/*
 * Checks that the mod's main entrypoint ran, then that opening a placed chest fills ContainerCache
 * at that position through the client hooks, with all 27 slots and the iron kept in slot 4.
 */
package com.garnerio;

import static com.garnerio.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.data.ContainerCache;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class LoaderTest {
    @Test
    void entrypointsRunAndAClickedChestsContentsReachTheCacheThroughTheMixins() {
        join(false);
        assertNotNull(Garnerio.CONFIG, "the main entrypoint of fabric.mod.json ran");

        BlockPos pos = new BlockPos(0, 64, 3);
        ChestBlockEntity chest = place(pos, Blocks.CHEST.defaultBlockState());
        chest.setItem(4, new ItemStack(Items.IRON_INGOT, 5));
        open(pos, chest);

        assertEquals(27, ContainerCache.get(pos).size());
        assertEquals(Items.IRON_INGOT, ContainerCache.get(pos).get(4).getItem());
    }
}
