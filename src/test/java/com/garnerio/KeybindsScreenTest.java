package com.garnerio;

import static com.garnerio.SettingsTest.click;
import static com.garnerio.SettingsTest.label;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnerio.config.CustomKeybind;
import com.garnerio.config.GarnerioConfig;
import com.garnerio.gui.ConfigScreen;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import org.junit.jupiter.api.Test;

class KeybindsScreenTest {
    private static final int LSHIFT = 225, K = 14, ESCAPE = 41;

    /** The player presses (down) or releases a key: the host marks it held and hands it to the open screen. */
    private static void key(boolean down, int scancode) {
        KeyEvent event = new KeyEvent(scancode, scancode, 0);
        if (down) {
            InputConstants.press(scancode);
            TestGame.MC.screen.keyPressed(event);
        } else {
            InputConstants.release(scancode);
            TestGame.MC.screen.keyReleased(event);
        }
    }

    @Test
    void aClickedBindingCapturesTheKeysHeldUntilTheFirstReleaseEscapeClearsResetRestores() {
        TestGame.join(true);
        GarnerioConfig c = Garnerio.CONFIG;
        CustomKeybind[] binds = {c.keyShowInInventory, c.keyLockAndMoveMouse, c.keyCompactInInventory, c.keyShowInWorld, c.keyCompactInWorld};
        List<List<String>> saved = Arrays.stream(binds).map(CustomKeybind::getKeys).toList();
        try {
            Screen settings = new ConfigScreen(SettingsTest.modsScreen());
            TestGame.MC.setScreen(settings);
            click("Keybinds...");
            assertEquals("World Tooltip: Left Alt", label("World Tooltip"));

            click("World Tooltip");
            assertEquals("World Tooltip: > ... <", label("World Tooltip"));
            // Another binding's button is ignored while one captures; a release with nothing held keeps capturing.
            click("Inventory Tooltip");
            assertEquals("Inventory Tooltip: Left Shift", label("Inventory Tooltip"));
            key(false, K);
            assertEquals("World Tooltip: > ... <", label("World Tooltip"));
            key(true, LSHIFT);
            key(true, K);
            key(true, K);
            key(false, K);
            assertEquals(Set.of("key.keyboard.left.shift", "key.keyboard.k"), Set.copyOf(c.keyShowInWorld.getKeys()));
            assertEquals(2, c.keyShowInWorld.getKeys().size());
            assertTrue(Set.of("World Tooltip: Left Shift + K", "World Tooltip: K + Left Shift").contains(label("World Tooltip")));
            assertTrue(SettingsTest.read(SettingsTest.REAL_FILE).get("keyShowInWorld").contains("key.keyboard.k"));

            // Down only while every key of the combination is held.
            assertFalse(c.keyShowInWorld.isDown(TestGame.MC.getWindow()), "only Left Shift is held");
            InputConstants.press(K);
            assertTrue(c.keyShowInWorld.isDown(TestGame.MC.getWindow()));
            key(false, LSHIFT);
            assertFalse(c.keyShowInWorld.isDown(TestGame.MC.getWindow()));
            InputConstants.release(K);

            // Escape while capturing clears the binding; an empty combination is never down.
            click("Compact World Tooltip");
            key(true, ESCAPE);
            assertEquals("Compact World Tooltip: None", label("Compact World Tooltip"));
            assertEquals("", SettingsTest.read(SettingsTest.REAL_FILE).get("keyCompactInWorld"));
            assertFalse(c.keyCompactInWorld.isDown(TestGame.MC.getWindow()));
            key(false, ESCAPE);

            click("Reset Keys");
            Map<String, String> file = SettingsTest.read(SettingsTest.REAL_FILE);
            for (String k : SettingsTest.DEFAULTS.keySet()) {
                if (k.startsWith("key")) assertEquals(SettingsTest.DEFAULTS.get(k), file.get(k), k);
            }
            assertEquals("World Tooltip: Left Alt", label("World Tooltip"));
            assertEquals("Compact World Tooltip: Left Control + Left Alt", label("Compact World Tooltip"));
            click("Back");
            assertSame(settings, TestGame.MC.screen);
        } finally {
            TestGame.MC.setScreen(null);
            for (int i = 0; i < binds.length; i++) binds[i].setKeys(saved.get(i));
        }
    }
}
