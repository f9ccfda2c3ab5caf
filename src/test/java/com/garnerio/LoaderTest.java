package com.garnerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnerio.data.ContainerCache;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class LoaderTest {
    @Test
    void entrypointsRunAndAClickedChestsContentsReachTheCacheThroughTheMixins() {
        TestGame.join(false);
        assertNotNull(Garnerio.CONFIG, "the main entrypoint of fabric.mod.json ran");

        BlockPos pos = new BlockPos(0, 64, 3);
        ChestBlockEntity chest = TestGame.place(pos, Blocks.CHEST.defaultBlockState());
        chest.setItem(4, new ItemStack(Items.IRON_INGOT, 5));
        TestGame.click(pos, Direction.NORTH);
        TestGame.serverPlayer.openMenu(chest);

        assertTrue(ContainerCache.has(pos));
        assertEquals(27, ContainerCache.get(pos).size());
        assertEquals(Items.IRON_INGOT, ContainerCache.get(pos).get(4).getItem());
        assertEquals(5, ContainerCache.get(pos).get(4).getCount());
    }
}
