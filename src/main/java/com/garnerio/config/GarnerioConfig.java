/*
 * Declares every setting the mod reads. Each one is created through the ConfigBuilder, so its
 * value comes from the properties file or falls back to the default given here. Key combinations
 * are stored as strings of comma-separated key names and wrapped in CustomKeybind. The two enums
 * give each mode a readable label as a Component.
 */
package com.garnerio.config;

import de.maxhenkel.garnerio.configbuilder.ConfigBuilder;
import de.maxhenkel.garnerio.configbuilder.entry.ConfigEntry;

import net.minecraft.network.chat.Component;

/**
 * The mod's settings, stored in config/garnerio/garnerio.properties.
 */
public class GarnerioConfig {
    public final ConfigEntry<WorldDisplayMode> worldShulkerTooltipMode;
    public final ConfigEntry<TooltipsMode> tooltipsMode;
    public final ConfigEntry<Integer> worldDisplayDistance;
    public final ConfigEntry<Boolean> showRedstoneComponents;
    public final ConfigEntry<Boolean> useShulkerBoxDataStrings;

    public final CustomKeybind keyShowInInventory;
    public final CustomKeybind keyLockAndMoveMouse;
    public final CustomKeybind keyCompactInInventory;
    public final CustomKeybind keyShowInWorld;
    public final CustomKeybind keyCompactInWorld;

    public GarnerioConfig(ConfigBuilder builder) {
        // enumEntry matches the constant's name(), so the file must hold a value such as
        // NEAR_CURSOR, not the label "Near Cursor".
        worldShulkerTooltipMode = builder.enumEntry("worldShulkerTooltipMode", WorldDisplayMode.ON);
        tooltipsMode = builder.enumEntry("tooltipsMode", TooltipsMode.NORMAL);
        // A value that is not a number, or lies outside 1 to 128 (for example 300), falls back to
        // 64.
        worldDisplayDistance = builder.integerEntry("worldDisplayDistance", 64, 1, 128);
        showRedstoneComponents = builder.booleanEntry("showRedstoneComponents", false);
        useShulkerBoxDataStrings = builder.booleanEntry("useShulkerBoxDataStrings", false);

        keyShowInInventory = new CustomKeybind(builder.stringEntry("keyShowInInventory", "key.keyboard.left.shift"));
        // Two key names joined by a comma make one combination; the default here is left shift
        // with left control.
        keyLockAndMoveMouse = new CustomKeybind(builder.stringEntry("keyLockAndMoveMouse", "key.keyboard.left.shift,key.keyboard.left.control"));
        keyCompactInInventory = new CustomKeybind(builder.stringEntry("keyCompactInInventory", "key.keyboard.left.shift,key.keyboard.left.alt"));
        keyShowInWorld = new CustomKeybind(builder.stringEntry("keyShowInWorld", "key.keyboard.left.alt"));
        keyCompactInWorld = new CustomKeybind(builder.stringEntry("keyCompactInWorld", "key.keyboard.left.control,key.keyboard.left.alt"));
    }

    public enum WorldDisplayMode {
        OFF("Off"),
        ON("On"),
        FOCUSED("Focused"),
        NEAR_CURSOR("Near Cursor");

        private final String name;

        WorldDisplayMode(String name) {
            this.name = name;
        }

        /**
         * Only this label differs from the constant's name; the file stores the name.
         */
        public Component getName() {
            return Component.literal(name);
        }
    }

    public enum TooltipsMode {
        NORMAL("Normal"),
        COMPACT("Compact");

        private final String name;

        TooltipsMode(String name) {
            this.name = name;
        }

        public Component getName() {
            return Component.literal(name);
        }
    }
}
