/*
 * Lets the user rebind five CustomKeybind entries by capturing keys. Clicking an entry's button
 * stores it in activeKeybind and rebuilds the widgets so that button shows a waiting marker. While
 * capture is active, keyPressed collects key names into pressedKeys, and the first keyReleased
 * that finds any commits them as the entry's keys before resetCapture ends capture and rebuilds.
 * Escape during capture empties the entry instead. Reset Keys restores fixed keys for all five.
 */
package com.garnerio.gui;

import com.garnerio.Garnerio;
import com.garnerio.config.CustomKeybind;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.sdl.SDLScancode;

public class KeybindsScreen extends Screen {
    private final Screen parent;
    /**
     * Entry currently capturing keys, or null when none is; only one entry captures at a time.
     */
    private CustomKeybind activeKeybind = null;
    /**
     * Key names pressed in the current capture; as a set it stores a held, repeating key once, and
     * setKeys receives them in the set's iteration order.
     */
    private final Set<String> pressedKeys = new HashSet<>();

    public KeybindsScreen(Screen parent) {
        super(Component.literal("Keybinds Configuration"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init runs again after every capture change, so old widgets are cleared before new ones
        // are added.
        this.clearWidgets();

        int w = 150;
        int h = 20;
        int centerX = this.width / 2;
        int leftCol = centerX - w - 5;
        int rightCol = centerX + 5;
        int startY = 40;
        int rowHeight = 25;

        // Two keybind buttons per row
        addKeybindButton(Garnerio.CONFIG.keyShowInInventory, "Inventory Tooltip", leftCol, startY);
        addKeybindButton(Garnerio.CONFIG.keyLockAndMoveMouse, "Lock Inventory Tooltip", rightCol, startY);
        startY += rowHeight;
        addKeybindButton(Garnerio.CONFIG.keyCompactInInventory, "Compact Inventory Tooltip", leftCol, startY);
        addKeybindButton(Garnerio.CONFIG.keyShowInWorld, "World Tooltip", rightCol, startY);
        startY += rowHeight;
        addKeybindButton(Garnerio.CONFIG.keyCompactInWorld, "Compact World Tooltip", leftCol, startY);

        // Bottom buttons
        int bottomY = this.height - 30;
        addRenderableWidget(Button.builder(Component.literal("Reset Keys"), button -> {
            Garnerio.CONFIG.keyShowInInventory.setKeys(List.of("key.keyboard.left.shift"));
            Garnerio.CONFIG.keyLockAndMoveMouse.setKeys(List.of("key.keyboard.left.shift", "key.keyboard.left.control"));
            Garnerio.CONFIG.keyCompactInInventory.setKeys(List.of("key.keyboard.left.shift", "key.keyboard.left.alt"));
            Garnerio.CONFIG.keyShowInWorld.setKeys(List.of("key.keyboard.left.alt"));
            Garnerio.CONFIG.keyCompactInWorld.setKeys(List.of("key.keyboard.left.control", "key.keyboard.left.alt"));
            // Any capture in progress is dropped and the widgets rebuilt so the labels show the
            // restored keys.
            this.activeKeybind = null;
            this.pressedKeys.clear();
            this.init();
        }).bounds(centerX - 155, bottomY, 150, h).build());

        addRenderableWidget(Button.builder(Component.literal("Back"), button -> onClose())
                .bounds(centerX + 5, bottomY, 150, h).build());
    }

    private void addKeybindButton(CustomKeybind entry, String prefix, int x, int y) {
        addRenderableWidget(Button.builder(Component.literal(prefix + ": ")
                .append(activeKeybind == entry ? Component.literal("> ... <") : entry.getDisplayName()), button -> {
            // Clicks are ignored while a capture is running, so a second entry cannot take over
            // midway.
            if (this.activeKeybind != null) return;
            this.activeKeybind = entry;
            this.pressedKeys.clear();
            this.init(); // Refresh to show "> ... <"
        }).bounds(x, y, 150, 20).build());
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (this.activeKeybind != null) {
            int keyCode = event.key();

            if (keyCode == SDLScancode.SDL_SCANCODE_ESCAPE) { // Clears the keybind
                // Consuming the event here also keeps Escape from reaching super.keyPressed and
                // closing the screen.
                this.activeKeybind.setKeys(List.of());
                resetCapture();
                return true;
            }

            // Every other key is stored by its keyboard name and consumed, so no press reaches the
            // default handling during capture.
            InputConstants.Key key = InputConstants.Type.KEYBOARD.getOrCreate(keyCode);
            pressedKeys.add(key.getName());
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean keyReleased(KeyEvent event) {
        if (this.activeKeybind != null) {
            // The first release after at least one press commits everything held so far; pressing
            // left shift, then left alt, then releasing alt saves both. A release with nothing
            // collected is consumed and capture continues.
            if (!pressedKeys.isEmpty()) {
                // A new list is passed because resetCapture clears pressedKeys right after.
                this.activeKeybind.setKeys(new ArrayList<>(pressedKeys));
                resetCapture();
            }
            return true;
        }
        return super.keyReleased(event);
    }

    private void resetCapture() {
        this.activeKeybind = null;
        this.pressedKeys.clear();
        this.init(); // Update buttons to show new keys
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        extractMenuBackground(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, a);
        int titleWidth = font.width(title);
        graphics.text(font, title, (this.width / 2) - (titleWidth / 2), 15, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(parent);
    }
}
