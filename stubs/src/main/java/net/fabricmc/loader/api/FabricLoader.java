// Stand-in for Fabric Loader: the config folder, and the fabric.mod.json of every mod on the classpath.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game directory is the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    /**
     * Fabric Loader returns ModContainer objects here; this stub returns each fabric.mod.json the
     * class loader finds, parsed as is, with no metadata or dependency checks.
     */
    public List<JsonObject> getAllMods() {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : resources("fabric.mod.json")) {
            mods.add(readJson(url));
        }
        return mods;
    }

    public static List<URL> resources(String name) {
        try {
            return Collections.list(FabricLoader.class.getClassLoader().getResources(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static JsonObject readJson(URL url) {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
