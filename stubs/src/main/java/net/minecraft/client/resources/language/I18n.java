// Stand-in for Minecraft's English language: the game's en_us.json, then each mod's.
package net.minecraft.client.resources.language;

import com.google.gson.JsonObject;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class I18n {
    private static final Map<String, String> LANGUAGE = new LinkedHashMap<>();

    static {
        load("minecraft");
        for (JsonObject mod : FabricLoader.getInstance().getAllMods()) {
            load(mod.get("id").getAsString());
        }
    }

    private static void load(String namespace) {
        for (URL url : FabricLoader.resources("assets/" + namespace + "/lang/en_us.json")) {
            FabricLoader.readJson(url).entrySet().forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
        }
    }

    public static String get(String key, Object... args) {
        String text = LANGUAGE.get(key);
        return text == null ? key : String.format(text, args);
    }

    /** The keys in the order they were loaded, the game's own first. */
    public static Set<String> keys() {
        return LANGUAGE.keySet();
    }
}
