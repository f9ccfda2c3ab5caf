/*
 * Drives the config screen's keybinds page with clicks and key events, and checks how a
 * CustomKeybind is captured, saved and matched. key() both marks the key as held in InputConstants
 * and passes the event to the open screen, because isDown reads the held state while the screen
 * reacts to events. Every binding's keys are saved first and restored in finally, since capturing
 * writes the real config file.
 */
package com.garnerio;

import static com.garnerio.SettingsTest.*;
import static com.garnerio.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.config.*;
import com.garnerio.gui.ConfigScreen;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.*;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import org.junit.jupiter.api.Test;

class KeybindsScreenTest {
    private static final int LSHIFT = 225, K = 14, ESCAPE = 41;

    /** The player presses (down) or releases a key: the host marks it held and hands it to the open screen. */
    private static void key(boolean down, int scancode) {
        // The same number is passed as key and scancode.
        KeyEvent event = new KeyEvent(scancode, scancode, 0);
        if (down) {
            InputConstants.press(scancode);
            MC.screen.keyPressed(event);
        } else {
            InputConstants.release(scancode);
            MC.screen.keyReleased(event);
        }
    }

    @Test
    void aClickedBindingCapturesTheKeysHeldUntilTheFirstReleaseEscapeClearsResetRestores() {
        join(true);
        GarnerioConfig c = Garnerio.CONFIG;
        CustomKeybind[] binds = {c.keyShowInInventory, c.keyLockAndMoveMouse, c.keyCompactInInventory, c.keyShowInWorld, c.keyCompactInWorld};
        List<List<String>> saved = Arrays.stream(binds).map(CustomKeybind::getKeys).toList();
        try {
            Screen settings = new ConfigScreen(modsScreen());
            MC.setScreen(settings);
            click("Keybinds...");
            click("World Tooltip");
            // "> ... <" marks the binding that is capturing.
            assertEquals("World Tooltip: > ... <", label("World Tooltip"));
            // Another binding's button is ignored while one captures; a release with nothing held keeps capturing.
            click("Inventory Tooltip");
            assertEquals("Inventory Tooltip: Left Shift", label("Inventory Tooltip"));
            // Releasing K while nothing is held does not end the capture.
            key(false, K);
            assertEquals("World Tooltip: > ... <", label("World Tooltip"));
            key(true, LSHIFT);
            key(true, K);
            // K is pressed twice, but the stored combination has it once, as the size check of 2
            // shows.
            key(true, K);
            // The first release ends the capture with Left Shift and K as the binding.
            key(false, K);
            assertEquals(Set.of("key.keyboard.left.shift", "key.keyboard.k"), Set.copyOf(c.keyShowInWorld.getKeys()));
            assertEquals(2, c.keyShowInWorld.getKeys().size());
            // The capture is already written to the file, with no separate save step.
            assertTrue(read(REAL_FILE).get("keyShowInWorld").contains("key.keyboard.k"));

            // Down only while every key of the combination is held.
            assertFalse(c.keyShowInWorld.isDown(MC.getWindow()), "only Left Shift is held");
            InputConstants.press(K);
            assertTrue(c.keyShowInWorld.isDown(MC.getWindow()));
            key(false, LSHIFT);
            assertFalse(c.keyShowInWorld.isDown(MC.getWindow()));
            InputConstants.release(K);

            // Escape while capturing clears the binding; an empty combination is never down.
            click("Compact World Tooltip");
            key(true, ESCAPE);
            // A cleared binding is stored as an empty string.
            assertEquals("", read(REAL_FILE).get("keyCompactInWorld"));
            assertFalse(c.keyCompactInWorld.isDown(MC.getWindow()));
            // Escape is released so it is not left marked held for later steps.
            key(false, ESCAPE);

            click("Reset Keys");
            Map<String, String> file = read(REAL_FILE);
            // Only entries whose names start with "key" are compared with DEFAULTS.
            for (String k : DEFAULTS.keySet()) {
                if (k.startsWith("key")) assertEquals(DEFAULTS.get(k), file.get(k), k);
            }
            assertEquals("World Tooltip: Left Alt", label("World Tooltip"));
        } finally {
            MC.setScreen(null);
            for (int i = 0; i < binds.length; i++) binds[i].setKeys(saved.get(i));
        }
    }
}
