// Stand-in for the host (Minecraft): key names mapped to SDL scancodes, and the held keys.
package com.mojang.blaze3d.platform;

import static org.lwjgl.sdl.SDLScancode.*;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class InputConstants {
    public static final Key UNKNOWN = new Key("key.keyboard.unknown", Type.KEYBOARD, -1);
    private static final Map<String, Key> BY_NAME = new HashMap<>();
    private static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

    static {
        for (char c = 'a'; c <= 'z'; c++) keyboard(String.valueOf(c), SDL_SCANCODE_A + (c - 'a'));
        for (int d = 1; d <= 9; d++) keyboard(String.valueOf(d), SDL_SCANCODE_1 + d - 1);
        keyboard("0", SDL_SCANCODE_0);
        // Only f1 to f12 get names here, while Minecraft also names f13 to f25.
        for (int f = 1; f <= 12; f++) keyboard("f" + f, SDL_SCANCODE_F1 + f - 1);
        for (int d = 1; d <= 9; d++) keyboard("keypad." + d, SDL_SCANCODE_KP_1 + d - 1);
        keyboard("keypad.0", SDL_SCANCODE_KP_0);
        keyboard("enter", SDL_SCANCODE_RETURN);
        keyboard("escape", SDL_SCANCODE_ESCAPE);
        keyboard("backspace", SDL_SCANCODE_BACKSPACE);
        keyboard("tab", SDL_SCANCODE_TAB);
        keyboard("space", SDL_SCANCODE_SPACE);
        keyboard("minus", SDL_SCANCODE_MINUS);
        keyboard("equal", SDL_SCANCODE_EQUALS);
        keyboard("left.bracket", SDL_SCANCODE_LEFTBRACKET);
        keyboard("right.bracket", SDL_SCANCODE_RIGHTBRACKET);
        keyboard("backslash", SDL_SCANCODE_BACKSLASH);
        keyboard("semicolon", SDL_SCANCODE_SEMICOLON);
        keyboard("apostrophe", SDL_SCANCODE_APOSTROPHE);
        keyboard("grave.accent", SDL_SCANCODE_GRAVE);
        keyboard("comma", SDL_SCANCODE_COMMA);
        keyboard("period", SDL_SCANCODE_PERIOD);
        keyboard("slash", SDL_SCANCODE_SLASH);
        keyboard("caps.lock", SDL_SCANCODE_CAPSLOCK);
        keyboard("print.screen", SDL_SCANCODE_PRINTSCREEN);
        keyboard("scroll.lock", SDL_SCANCODE_SCROLLLOCK);
        keyboard("pause", SDL_SCANCODE_PAUSE);
        keyboard("insert", SDL_SCANCODE_INSERT);
        keyboard("home", SDL_SCANCODE_HOME);
        keyboard("page.up", SDL_SCANCODE_PAGEUP);
        keyboard("delete", SDL_SCANCODE_DELETE);
        keyboard("end", SDL_SCANCODE_END);
        keyboard("page.down", SDL_SCANCODE_PAGEDOWN);
        keyboard("right", SDL_SCANCODE_RIGHT);
        keyboard("left", SDL_SCANCODE_LEFT);
        keyboard("down", SDL_SCANCODE_DOWN);
        keyboard("up", SDL_SCANCODE_UP);
        keyboard("num.lock", SDL_SCANCODE_NUMLOCKCLEAR);
        keyboard("keypad.divide", SDL_SCANCODE_KP_DIVIDE);
        keyboard("keypad.multiply", SDL_SCANCODE_KP_MULTIPLY);
        keyboard("keypad.subtract", SDL_SCANCODE_KP_MINUS);
        keyboard("keypad.add", SDL_SCANCODE_KP_PLUS);
        keyboard("keypad.enter", SDL_SCANCODE_KP_ENTER);
        keyboard("keypad.decimal", SDL_SCANCODE_KP_PERIOD);
        keyboard("keypad.equal", SDL_SCANCODE_KP_EQUALS);
        keyboard("menu", SDL_SCANCODE_APPLICATION);
        keyboard("left.control", SDL_SCANCODE_LCTRL);
        keyboard("left.shift", SDL_SCANCODE_LSHIFT);
        keyboard("left.alt", SDL_SCANCODE_LALT);
        keyboard("left.win", SDL_SCANCODE_LGUI);
        keyboard("right.control", SDL_SCANCODE_RCTRL);
        keyboard("right.shift", SDL_SCANCODE_RSHIFT);
        keyboard("right.alt", SDL_SCANCODE_RALT);
        keyboard("right.win", SDL_SCANCODE_RGUI);
        // Mouse buttons keep GLFW numbering: left 0, right 1, middle 2, then key.mouse.4 = 3 ...
        Type.MOUSE.getOrCreate(0);
        Type.MOUSE.getOrCreate(1);
        Type.MOUSE.getOrCreate(2);
    }

    private static void keyboard(String name, int scancode) {
        Key key = new Key("key.keyboard." + name, Type.KEYBOARD, scancode);
        BY_NAME.put(key.getName(), key);
        Type.KEYBOARD.byValue.put(scancode, key);
    }

    /** The key of a name like key.keyboard.left.shift or key.mouse.left; UNKNOWN if no such key. */
    public static Key getKey(String name) {
        Key key = BY_NAME.get(name);
        if (key == null && name.startsWith("key.mouse.")) {
            try {
                return Type.MOUSE.getOrCreate(Integer.parseInt(name.substring("key.mouse.".length())) - 1);
            } catch (NumberFormatException ignored) {
            }
        }
        return key != null ? key : UNKNOWN;
    }

    /**
     * Reads the set fed by press and release rather than a live window, whereas Minecraft's
     * isKeyDown takes the window and queries it.
     */
    public static boolean isKeyDown(int scancode) { return HELD.contains(scancode); }

    /** Host input: the keyboard key with this scancode goes down. */
    public static void press(int scancode) { HELD.add(scancode); }

    /** Host input: the keyboard key with this scancode comes up. */
    public static void release(int scancode) { HELD.remove(scancode); }

    public enum Type {
        KEYBOARD, MOUSE;

        private final Map<Integer, Key> byValue = new HashMap<>();

        public Key getOrCreate(int value) {
            synchronized (byValue) {
                Key key = byValue.get(value);
                if (key == null) {
                    String name = this == MOUSE
                            ? "key.mouse." + (value == 0 ? "left" : value == 1 ? "right" : value == 2 ? "middle" : String.valueOf(value + 1))
                            : "key.keyboard.unknown." + value;
                    key = new Key(name, this, value);
                    byValue.put(value, key);
                    synchronized (BY_NAME) {
                        BY_NAME.putIfAbsent(name, key);
                    }
                }
                return key;
            }
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public String getName() { return name; }
        public Type getType() { return type; }
        public int getValue() { return value; }

        @Override
        public String toString() { return name; }
    }
}
