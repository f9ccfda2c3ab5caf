/*
 * Holds one typed value. set updates both the value and the raw map of its ConfigBuilder, and save
 * writes that whole config to disk.
 */
package de.maxhenkel.garnerio.configbuilder.entry;

import de.maxhenkel.garnerio.configbuilder.ConfigBuilder;

/**
 * One typed value of a config, kept in memory and written to the config's file by save().
 */
public class ConfigEntry<T> {
    private final ConfigBuilder config;
    private final String key;
    private T value;

    public ConfigEntry(ConfigBuilder config, String key, T value) {
        this.config = config;
        this.key = key;
        this.value = value;
    }

    public T get() {
        return value;
    }

    public ConfigEntry<T> set(T value) {
        this.value = value;
        // This only updates memory; nothing reaches the file until save is called.
        config.put(key, this.value);
        return this;
    }

    public void save() {
        config.save();
    }
}
