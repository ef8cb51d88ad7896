// Stand-in for Fabric Loader itself: the game directory, the mod's fabric.mod.json and the
// entrypoint classes that it names.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Reads fabric.mod.json from the class path on every call and, unlike Fabric Loader, which keeps
 * one instance per entrypoint, builds new entrypoint objects on each getEntrypoints call. The
 * config folder sits under the game directory, which defaults to the working directory.
 */
public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private Path gameDir = Path.of(".");

    private FabricLoaderImpl() {
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public static JsonObject modJson() {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("No fabric.mod.json on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new instance of each class that fabric.mod.json names under this entrypoint. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        JsonObject all = modJson().getAsJsonObject("entrypoints");
        if (all != null && all.has(key)) {
            for (JsonElement name : all.getAsJsonArray(key)) {
                try {
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + name.getAsString(), e);
                }
            }
        }
        return entrypoints;
    }
}
