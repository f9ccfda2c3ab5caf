/*
 * Wraps a string config entry that stores a key combination as comma-separated key names, such as
 * "key.keyboard.left.control,key.keyboard.a". It can write and read that list, turn it into a
 * readable label and report whether every key in it is currently held. Mouse buttons are read from
 * SDL's global mouse state, keyboard keys through InputConstants.
 */
package com.garnerio.config;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import de.maxhenkel.garnerio.configbuilder.entry.ConfigEntry;

import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.lwjgl.sdl.SDLMouse;

public class CustomKeybind {
    private final ConfigEntry<String> entry;

    public CustomKeybind(ConfigEntry<String> entry) {
        this.entry = entry;
    }

    /**
     * Null and empty lists both store "", and each call saves the entry at once. Key names that
     * contain commas would later split into extra entries.
     */
    public void setKeys(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            entry.set("").save();
        } else {
            entry.set(String.join(",", keys)).save();
        }
    }

    /**
     * Pieces are trimmed and blanks dropped, so " a, ,b " yields [a, b]. A null or blank stored
     * value gives an empty immutable list.
     */
    public List<String> getKeys() {
        String raw = entry.get();
        if (raw == null || raw.trim().isEmpty()) {
            return Collections.emptyList();
        }
        return Arrays.stream(raw.split(","))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toList());
    }

    /**
     * Joins each key's label with " + ", so [key.keyboard.left.control, key.keyboard.a] shows as
     * "Left Control + A".
     */
    public Component getDisplayName() {
        List<String> keys = getKeys();
        if (keys.isEmpty()) return Component.literal("None");
        
        MutableComponent c = Component.literal("");
        for (int i = 0; i < keys.size(); i++) {
            InputConstants.Key key = InputConstants.getKey(keys.get(i));
            String name = getEnglishName(key);
            c.append(Component.literal(name));
            if (i < keys.size() - 1) {
                c.append(" + ");
            }
        }
        return c;
    }
    
    /**
     * Strips the keyboard or mouse prefix, then turns dots into spaces and capitalises each word.
     * For example, "key.keyboard.left.control" becomes "left.control", then "Left Control". Mouse
     * names return early, so "key.mouse.4" gives "Mouse 4". Names with neither prefix keep their
     * full text, dots included as words.
     */
    private String getEnglishName(InputConstants.Key key) {
        String name = key.getName();
        if (name.startsWith("key.keyboard.")) {
            name = name.substring("key.keyboard.".length());
        } else if (name.startsWith("key.mouse.")) {
            name = name.substring("key.mouse.".length());
            if (name.equals("left")) return "Left Click";
            if (name.equals("right")) return "Right Click";
            if (name.equals("middle")) return "Middle Click";
            return "Mouse " + name;
        }
        
        name = name.replace(".", " ");
        String[] words = name.split(" ");
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (!word.isEmpty()) {
                sb.append(Character.toUpperCase(word.charAt(0)));
                if (word.length() > 1) {
                    sb.append(word.substring(1));
                }
                sb.append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Treats the combination as held only if every listed key is down; any released key ends the
     * check with false. An empty combination is never down.
     */
    public boolean isDown(Window window) {
        List<String> keys = getKeys();
        if (keys.isEmpty()) return false;
        
        for (String keyStr : keys) {
            InputConstants.Key key = InputConstants.getKey(keyStr);
            if (key.getType() == InputConstants.Type.MOUSE) {
                // Uses the global desktop mouse state, so buttons count as pressed even when the
                // cursor is outside the game window.
                int mouseState = SDLMouse.SDL_GetGlobalMouseState((FloatBuffer) null, (FloatBuffer) null);
                int glfwButton = key.getValue();
                // GLFW buttons: LEFT = 0, RIGHT = 1, MIDDLE = 2; SDL buttons: LEFT = 1, MIDDLE = 2, RIGHT = 3
                int sdlButton = glfwButton == 0 ? 1 : glfwButton == 1 ? 3 : glfwButton == 2 ? 2 : glfwButton + 1;
                // SDL_BUTTON_MASK: LEFT = 1<<0, MIDDLE = 1<<1, RIGHT = 1<<2
                int sdlMask = 1 << (sdlButton - 1);
                if ((mouseState & sdlMask) == 0) {
                    return false;
                }
            } else {
                if (!InputConstants.isKeyDown(key.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }
}
