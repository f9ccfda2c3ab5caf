/*
 * Decides whether an open container screen is an ender chest. It first checks the block at
 * DataStore.lastClickedBlock in the client world, then falls back to comparing the screen title
 * with the translated ender chest name and English spellings.
 */
package com.garnerio.utils;

import com.garnerio.data.DataStore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;

public class EnderChestUtils {
    public static boolean isScreenEnderChest(Screen screen) {
        if (screen instanceof ContainerScreen) {
            var pos = DataStore.lastClickedBlock;
            if (pos != null && Minecraft.getInstance().level != null) {
                var blockState = Minecraft.getInstance().level.getBlockState(pos);
                if (blockState.is(Blocks.ENDER_CHEST)) return true;
            }
            
            // Fall back to matching the screen title
            var titleStr = screen.getTitle().getString();
            // Translating the key gives a localized title a match. The English checks after it
            // catch other titles: for example, "My Ender Chest" lowercases to "my ender chest" and
            // passes the contains test.
            var expectedStr = Component.translatable("container.enderchest").getString();
            return titleStr.equals(expectedStr) || titleStr.equalsIgnoreCase("Ender Chest") || 
                   titleStr.toLowerCase().contains("ender chest") || titleStr.toLowerCase().contains("enderchest");
        } else {
            return false;
        }
    }
}
