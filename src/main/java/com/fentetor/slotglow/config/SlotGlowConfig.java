/*
 * Stores the settings as pretty-printed JSON in slotglow.json under the Fabric config directory,
 * using Gson on the public fields. load either reads that file or builds defaults and writes them
 * out. Each favorite mutator changes the in-memory list and then calls save, so edits reach disk
 * as they happen.
 */
package com.fentetor.slotglow.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class SlotGlowConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("slotglow.json");

    public boolean enableMod = true;
    public boolean enablePulseAnimation = true;
    public float pulseSpeed = 1.0f;

    public List<FavoriteItem> favoriteItems = new ArrayList<>();

    /**
     * Keys missing from the file keep their field initializer values, because Gson builds the
     * object through the no-argument constructor. The two default favorites are added only on the
     * fallback path, so a user who deleted them does not get them back.
     */
    public static SlotGlowConfig load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                SlotGlowConfig loaded = GSON.fromJson(reader, SlotGlowConfig.class);
                // An empty file yields null; fall back to defaults in that case
                if (loaded != null) {
                    return loaded;
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }

        // After an IOException or malformed JSON this save overwrites the existing file with
        // defaults, so the file always exists for the next launch.
        SlotGlowConfig config = new SlotGlowConfig();
        config.addDefaults();
        config.save();
        return config;
    }

    /**
     * Rewrites the whole file from the current fields and creates the config directory if needed.
     * I/O errors are printed and not thrown, so callers carry on with the in-memory state even
     * when the write failed.
     */
    public void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addDefaults() {
        favoriteItems.add(new FavoriteItem("minecraft:totem_of_undying", 0xFFFFD700));
        favoriteItems.add(new FavoriteItem("minecraft:ender_pearl", 0xFF00FF88));
    }

    /**
     * Ids are compared as exact strings. A duplicate returns before save, which keeps at most one
     * entry per id for setFavoriteItemColor to find.
     */
    public void addFavoriteItem(String itemId, int color) {
        for (FavoriteItem fav : favoriteItems) {
            if (fav.itemId.equals(itemId)) return;
        }
        favoriteItems.add(new FavoriteItem(itemId, color));
        save();
    }

    public void removeFavoriteItem(String itemId) {
        // Removes every entry with this id, and saves even when nothing matched.
        favoriteItems.removeIf(fav -> fav.itemId.equals(itemId));
        save();
    }

    /**
     * Only the first matching entry changes, and an unknown id changes and saves nothing.
     */
    public void setFavoriteItemColor(String itemId, int color) {
        for (FavoriteItem fav : favoriteItems) {
            if (fav.itemId.equals(itemId)) {
                fav.color = color;
                save();
                return;
            }
        }
    }
}
