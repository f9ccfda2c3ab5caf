// Stand-in for the host (Fabric Loader): game/config directories and the mods' entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.*;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, Object> instances = new HashMap<>();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() {
        return Paths.get(System.getProperty("fabric.gameDir", System.getProperty("user.dir"))).toAbsolutePath();
    }

    public Path getConfigDir() { return getGameDir().resolve("config"); }

    /** One instance per entrypoint class named under "entrypoints"/key of every fabric.mod.json on the class path. */
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = FabricLoader.class.getClassLoader();
        try {
            Enumeration<URL> urls = loader.getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                JsonObject mod;
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mod = JsonParser.parseReader(reader).getAsJsonObject();
                }
                if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(key)) continue;
                for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                    String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                    Object instance = instances.get(className);
                    if (instance == null) {
                        // Only a no-argument constructor is used, whereas Fabric Loader's default
                        // language adapter also accepts Class::field and Class::method references.
                        instance = Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
                        instances.put(className, instance);
                    }
                    result.add(type.cast(instance));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not load entrypoints '" + key + "'", e);
        }
        return result;
    }
}
