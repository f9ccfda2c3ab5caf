/*
 * Prints the current server's address, or the singleplayer world's name when no server is set.
 */
package com.garnerio.tooltips;

import net.minecraft.client.Minecraft;

public class Test {

    public void test() {
        Minecraft mc = Minecraft.getInstance();
        System.out.println((mc.getCurrentServer() != null) ? mc.getCurrentServer().ip : mc.getSingleplayerServer().getWorldData().getLevelName());
    }
}
