package de.maxhenkel.garnerio.configbuilder;

import java.util.Map;

/**
 * Both keys and values are strings, so typed settings are held as text.
 */
public interface Config {

    /**
     * Returns a map of all the key-value pairs that are stored in this config.
     * @return  the map with all the entries in this config
     */
    Map<String, String> getEntries();

}
