/*
 * Checks the settings file and the settings screen against the running client. The first test
 * builds fresh configs on a temporary file with ConfigBuilder and reads the file back as plain
 * properties after each step, so it sees exactly what was written. The second opens the screen
 * through the Mod Menu entrypoint, drives it with synthetic mouse events, and checks both the
 * drawn labels and the real config file. Both share Garnerio.CONFIG and REAL_FILE, so the second
 * test puts the values it changed back to their defaults before it ends.
 */
package com.garnerio;

import static com.garnerio.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnerio.config.GarnerioConfig;
import com.garnerio.config.GarnerioConfig.*;
import com.garnerio.gui.*;
import com.terraformersmc.modmenu.api.ModMenuApi;

import de.maxhenkel.garnerio.configbuilder.ConfigBuilder;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class SettingsTest {
    /**
     * The file the running mod writes under the loader's config folder; the second test reads it
     * to see that each click was saved.
     */
    static final Path REAL_FILE = FabricLoader.getInstance().getConfigDir().resolve("garnerio/garnerio.properties");
    /**
     * Every key the config writes, with its default text; a key binding is a comma-joined list of
     * key names. The first test compares both whole files and single entries against this map.
     */
    static final Map<String, String> DEFAULTS = Map.of("worldShulkerTooltipMode", "ON", "tooltipsMode", "NORMAL",
            "worldDisplayDistance", "64", "showRedstoneComponents", "false", "useShulkerBoxDataStrings", "false",
            "keyShowInInventory", "key.keyboard.left.shift",
            "keyLockAndMoveMouse", "key.keyboard.left.shift,key.keyboard.left.control",
            "keyCompactInInventory", "key.keyboard.left.shift,key.keyboard.left.alt",
            "keyShowInWorld", "key.keyboard.left.alt",
            "keyCompactInWorld", "key.keyboard.left.control,key.keyboard.left.alt");

    /**
     * Loads the file with java.util.Properties and turns it into a map from every property name to
     * its value. An IOException becomes an AssertionError, so the test fails instead of having to
     * declare it.
     */
    static Map<String, String> read(Path file) {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(file)) {
            p.load(r);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return p.stringPropertyNames().stream().collect(java.util.stream.Collectors.toMap(k -> k, p::getProperty));
    }

    /** The text the player sees on the open screen in one drawn frame. */
    static List<String> texts() {
        // render(false) draws only the screen, without the level or HUD, so only the screen's own
        // text elements are collected.
        return render(false).elements().stream().filter(e -> e.kind().equals("text")).map(GuiGraphicsExtractor.Element::text).toList();
    }

    /** The drawn label starting with the prefix (exactly one). */
    static String label(String prefix) {
        List<String> found = texts().stream().filter(t -> t.startsWith(prefix)).toList();
        // The failure message lists every drawn text, which shows what was there when the prefix
        // matched none or several.
        assertEquals(1, found.size(), prefix + " in " + texts());
        return found.get(0);
    }

    /** A left click at the centre of the open screen's widget whose message starts with the prefix. */
    static void click(String prefix) {
        AbstractWidget w = widget(prefix);
        // Press and release happen at the same centre point with button 0, so a widget that acts
        // on either event sees a whole click.
        MC.screen.mouseClicked(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
        MC.screen.mouseReleased(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
    }

    static AbstractWidget widget(String prefix) {
        // Only the first child whose message starts with the prefix counts; with none, orElseThrow
        // fails the test with NoSuchElementException.
        return MC.screen.children().stream().filter(w -> w.getMessage().getString().startsWith(prefix)).findFirst().orElseThrow();
    }

    static Screen modsScreen() {
        // An empty screen used as the settings screen's parent, so the test can check that Done
        // goes back to this very instance.
        return new Screen(Component.literal("Mods")) {
        };
    }

    @Test
    void firstStartWritesDefaultsChangesAreSavedAtOnceAndBadValuesFallBack() throws IOException {
        join(true);
        Path dir = Files.createTempDirectory(FabricLoader.getInstance().getGameDir(), "first-start");
        // The real start (Garnerio.onInitialize through the loader) wrote every entry, in step with CONFIG.
        assertEquals(DEFAULTS.keySet(), read(REAL_FILE).keySet());

        // A first start on an empty game dir writes the defaults, under a folder it creates.
        Path file = dir.resolve("config/garnerio/garnerio.properties");
        // path(file) points the builder at a file that does not exist yet, under folders that do
        // not exist either.
        GarnerioConfig config = ConfigBuilder.builder(GarnerioConfig::new).path(file).build();
        assertEquals(DEFAULTS, read(file));
        config.worldDisplayDistance.set(128).save();
        // No save() follows setKeys, yet the reload below expects the empty list, so setting keys
        // saves on its own.
        config.keyShowInWorld.setKeys(List.of());
        // Each change was saved at once: the next start reads it back.
        config = ConfigBuilder.builder(GarnerioConfig::new).path(file).build();
        assertEquals(128, config.worldDisplayDistance.get());
        assertTrue(config.keyShowInWorld.getKeys().isEmpty());

        // A bad value starts with that entry's default and is rewritten; the good ones before it stay.
        for (String bad : new String[] {"worldDisplayDistance=abc", "worldDisplayDistance=500",
                "worldShulkerTooltipMode=SOMETIMES", "showRedstoneComponents=yes"}) {
            String key = bad.split("=")[0];
            // Properties keeps the last value of a repeated key. For "worldDisplayDistance=500"
            // the bad line therefore replaces the leading distance of 1 and the entry falls back
            // to "64"; the other bad lines leave the distance of 1 in place.
            Files.writeString(file, "worldDisplayDistance=1\ntooltipsMode=COMPACT\n" + bad + "\n");
            config = ConfigBuilder.builder(GarnerioConfig::new).path(file).build();
            assertEquals(DEFAULTS.get(key), read(file).get(key), bad);
            // This check is skipped for the distance key itself, since the bad line overwrote its
            // good value of 1.
            if (!key.equals("worldDisplayDistance")) assertEquals(1, config.worldDisplayDistance.get());
            assertEquals(TooltipsMode.COMPACT, config.tooltipsMode.get());
        }
        // A file that cannot be read at all (a broken escape) starts with every default.
        Files.writeString(file, "worldDisplayDistance=5\ntooltipsMode=\\uZZZZ\n");
        ConfigBuilder.builder(GarnerioConfig::new).path(file).build();
        assertEquals(DEFAULTS, read(file));
    }

    @Test
    void modMenuOpensTheSettingsScreenWhoseButtonsCycleSaveAndReturn() {
        join(true);
        GarnerioConfig c = Garnerio.CONFIG;
        try {
            c.worldShulkerTooltipMode.set(WorldDisplayMode.NEAR_CURSOR);
            // Redstone starts off so the later click can be seen turning it on; save() writes the
            // starting state to the file.
            c.showRedstoneComponents.set(false).save();
            Screen mods = modsScreen();
            MC.setScreen(mods);
            List<ModMenuApi> apis = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class);
            // The first modmenu entrypoint's factory builds the settings screen, with the mods
            // screen as its parent.
            MC.setScreen(apis.get(0).getModConfigScreenFactory().create(mods));
            assertTrue(MC.screen instanceof ConfigScreen);

            // The mode cycles past its last value back to the first, and each click is saved at once.
            click("World Tooltips");
            assertEquals("World Tooltips: Off", label("World Tooltips"));
            assertEquals("OFF", read(REAL_FILE).get("worldShulkerTooltipMode"));
            click("Tooltips Mode");
            assertEquals("Tooltips Mode: Compact", label("Tooltips Mode"));
            assertEquals("COMPACT", read(REAL_FILE).get("tooltipsMode"));

            // The slider: a click at its middle, then a drag past its end.
            AbstractWidget slider = widget("World Distance");
            // Ten below the slider's top keeps the pointer inside it for the click, the drag and
            // the release.
            double y = slider.getY() + 10;
            MC.screen.mouseClicked(slider.getX() + slider.getWidth() / 2.0, y, 0);
            assertEquals("World Distance: 65", label("World Distance"));
            // The pointer ends 40 past the slider's right edge; the saved value stops at 128
            // rather than going beyond it.
            MC.screen.mouseDragged(slider.getX() + slider.getWidth() + 40, y, 0, 120, 0);
            MC.screen.mouseReleased(slider.getX() + slider.getWidth() + 40, y, 0);
            assertEquals("128", read(REAL_FILE).get("worldDisplayDistance"));

            click("Redstone");
            assertEquals("Redstone tooltips: ON", label("Redstone"));
            assertEquals("true", read(REAL_FILE).get("showRedstoneComponents"));

            Screen settings = MC.screen;
            click("Keybinds...");
            assertTrue(MC.screen instanceof KeybindsScreen);
            click("Back");
            // assertSame shows that Back returns to the same settings screen object rather than a
            // new one.
            assertSame(settings, MC.screen);
            click("Done");
            assertSame(mods, MC.screen);
        } finally {
            // This runs even after a failed assertion. It closes the screen and puts the four
            // changed options back to their defaults so later tests start from them; only the last
            // set is followed by save().
            MC.setScreen(null);
            c.worldShulkerTooltipMode.set(WorldDisplayMode.ON);
            c.tooltipsMode.set(TooltipsMode.NORMAL);
            c.worldDisplayDistance.set(64);
            c.showRedstoneComponents.set(false).save();
        }
    }
}
