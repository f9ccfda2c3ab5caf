/*
 * Reads the currently open screen and sets the overlay message on the client. When
 * GarnerioMixinPlugin.is262 is set, both methods call the game's members directly; otherwise they
 * find the field or method by reflection. Reflection failures are swallowed, so getCurrentScreen
 * returns null and setOverlayMessage does nothing.
 */
package com.garnerio.utils;

import com.garnerio.mixin.GarnerioMixinPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ScreenHelper {
    public static Screen getCurrentScreen() {
        Minecraft minecraft = Minecraft.getInstance();
        if (GarnerioMixinPlugin.is262) {
            return minecraft.gui.screen();
        } else {
            try {
                Field screenField = null;
                try {
                    // Try the intermediary field name first
                    screenField = minecraft.getClass().getField("field_1755");
                } catch (Exception e) {
                    // Fall back to the named field
                    screenField = minecraft.getClass().getField("screen");
                }
                // getField finds only public fields, so a non-public or absent field lands in the
                // outer catch and yields null.
                return (Screen) screenField.get(minecraft);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static void setOverlayMessage(Component message) {
        Minecraft minecraft = Minecraft.getInstance();
        if (GarnerioMixinPlugin.is262) {
            minecraft.gui.hud.setOverlayMessage(message, false);
        } else {
            try {
                Method method = null;
                try {
                    method = minecraft.gui.getClass().getMethod("setOverlayMessage", Component.class, boolean.class);
                } catch (Exception e) {
                    // Search for a void method taking (Component, boolean)
                    for (Method m : minecraft.gui.getClass().getMethods()) {
                        Class<?>[] params = m.getParameterTypes();
                        // The first public method with this signature is taken, in whatever order
                        // getMethods returns them, and its name is not checked.
                        if (params.length == 2 && params[0] == Component.class && params[1] == boolean.class && m.getReturnType() == void.class) {
                            method = m;
                            break;
                        }
                    }
                }
                // With no matching method, the message is dropped without error.
                if (method != null) {
                    // The false argument mirrors the direct call in the other branch.
                    method.invoke(minecraft.gui, message, false);
                }
            } catch (Exception e) {
                // Ignore
            }
        }
    }
}
