/*
 * Builder.build creates a ConfigBuilder, which loads the file into a map from key to raw string.
 * It then passes the ConfigBuilder to the creator function, which declares the entries, and
 * finally saves the map. Each typed entry method parses its raw string; when the parser returns
 * null, the default is used. The resolved value is always written back into the map, so the saved
 * file holds every declared key with a valid value. ConfigEntry.set updates the map through put,
 * and save writes the whole map, including keys that no entry declares.
 */
package de.maxhenkel.garnerio.configbuilder;

import de.maxhenkel.garnerio.configbuilder.entry.ConfigEntry;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

/**
 * A config backed by a properties file. Entries are declared by the config class that the builder
 * creates; each entry reads its value from the file and falls back to its default when the value
 * is missing, unreadable or out of range.
 */
public class ConfigBuilder implements Config {
    private final Path path;
    /**
     * Keys from the file are kept even when no entry reads them, so save writes them back.
     */
    private final Map<String, String> entries = new LinkedHashMap<>();

    private ConfigBuilder(Path path) {
        this.path = path;
        // With no file, the map stays empty and every entry takes its default.
        if (Files.exists(path)) {
            Properties properties = new Properties();
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (IOException | IllegalArgumentException e) {
                // Properties.load throws IllegalArgumentException on a malformed escape; any
                // partial result is dropped, so every entry falls back to its default.
                properties.clear();
            }
            properties.stringPropertyNames().forEach(key -> entries.put(key, properties.getProperty(key)));
        }
    }

    public static <C> Builder<C> builder(Function<ConfigBuilder, C> creator) {
        return new Builder<>(creator);
    }

    @Override
    public Map<String, String> getEntries() {
        // Callers get a read-only view; changes go through put.
        return Collections.unmodifiableMap(entries);
    }

    public ConfigEntry<Boolean> booleanEntry(String key, boolean def) {
        // Only the exact words "true" and "false" are accepted; "True" falls back to the default.
        return entry(key, def, s -> s.equals("true") ? Boolean.TRUE : s.equals("false") ? Boolean.FALSE : null);
    }

    public ConfigEntry<Integer> integerEntry(String key, int def, int min, int max) {
        return entry(key, def, s -> {
            try {
                // Surrounding spaces are trimmed; a number outside min to max is treated like one
                // that cannot be parsed.
                int value = Integer.parseInt(s.trim());
                return value >= min && value <= max ? value : null;
            } catch (NumberFormatException e) {
                return null;
            }
        });
    }

    public ConfigEntry<String> stringEntry(String key, String def) {
        return entry(key, def, s -> s);
    }

    public <E extends Enum<E>> ConfigEntry<E> enumEntry(String key, E def) {
        return entry(key, def, s -> {
            for (E value : def.getDeclaringClass().getEnumConstants()) {
                // The match is on name() and is case-sensitive: "on" does not match ON.
                if (value.name().equals(s.trim())) return value;
            }
            return null;
        });
    }

    private <T> ConfigEntry<T> entry(String key, T def, Function<String, T> parser) {
        String raw = entries.get(key);
        // Null from a parser means the value is invalid.
        T parsed = raw == null ? null : parser.apply(raw);
        ConfigEntry<T> entry = new ConfigEntry<>(this, key, parsed == null ? def : parsed);
        // Writes the resolved value back so that the next save persists defaults and corrected
        // values.
        put(key, entry.get());
        return entry;
    }

    public void put(String key, Object value) {
        // Enums are stored by name() so enumEntry can read them back; any other value is stored
        // through String.valueOf.
        entries.put(key, value instanceof Enum<?> e ? e.name() : String.valueOf(value));
    }

    /**
     * Writes every entry to the file, creating its folder on the first start.
     */
    public synchronized void save() {
        Properties properties = new Properties();
        properties.putAll(entries);
        try {
            // The parent is taken from the absolute path, so a bare file name still has a folder
            // to create.
            Files.createDirectories(path.toAbsolutePath().getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                properties.store(writer, null);
            }
        } catch (IOException e) {
            // An I/O failure while saving is rethrown unchecked, with the path in the message.
            throw new RuntimeException("Could not save config " + path, e);
        }
    }

    public static class Builder<C> {
        private final Function<ConfigBuilder, C> creator;
        private Path path;

        private Builder(Function<ConfigBuilder, C> creator) {
            this.creator = creator;
        }

        public Builder<C> path(Path path) {
            this.path = path;
            return this;
        }

        public C build() {
            // Loading happens first, so the entries created by the creator see the file's values.
            ConfigBuilder builder = new ConfigBuilder(path);
            C config = creator.apply(builder);
            // Saved right after creation, so a missing or partly invalid file is rewritten with
            // complete values.
            builder.save();
            return config;
        }
    }
}
