package com.fentetor.slotglow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.resources.language.I18n;

import org.junit.jupiter.api.Test;

/** Starts the mod through the stand-in client and types commands as a user does. */
class SlotGlowTest {
    /**
     * Resolved against the working directory, the same folder the stub FabricLoader gives as its
     * config folder.
     */
    private static final Path CONFIG = Path.of("config", "slotglow.json");
    /**
     * Colors are ARGB ints, which are negative in Java, so GOLD goes into JSON as -10496 and GREEN
     * as -16711800.
     */
    private static final int GOLD = 0xFFFFD700;
    private static final int GREEN = 0xFF00FF88;
    /**
     * Expected render lines for the two page titles at the default 960x540; at 800x600 the
     * favorites title moves to 382,115.
     */
    private static final String MAIN_TITLE = "text \"SlotGlow Settings\" 480,86";
    private static final String LIST_TITLE = "text \"Favorite Items\" 462,85";

    private static void start(String json) throws Exception {
        Files.deleteIfExists(CONFIG);
        // With null no file is left, while an empty or broken string is written as is, to test the
        // fallback to defaults.
        if (json != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, json);
        }
        // The GUI size lives in the singleton client and an earlier test may have changed it, so
        // it is reset first; start then clears the screen and reloads every mod.
        Minecraft.getInstance().resize(960, 540);
        Main.start();
    }

    private static String config(boolean enableMod, boolean pulse, String... favorites) {
        // Compact JSON with the favorite objects joined by commas; with no favorites the array is
        // empty.
        return String.format("{\"enableMod\":%b,\"enablePulseAnimation\":%b,\"favoriteItems\":[%s]}", enableMod, pulse, String.join(",", favorites));
    }

    private static String favorite(String id, int color) {
        return "{\"itemId\":\"" + id + "\",\"color\":" + color + "}";
    }

    private static List<String> run(String... commands) {
        List<String> printed = new ArrayList<>();
        for (String command : commands) {
            printed.addAll(Main.run(command));
        }
        return printed;
    }

    private static JsonArray savedFavorites() throws Exception {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject().getAsJsonArray("favoriteItems");
    }

    private static List<String> starting(String prefix, List<String> lines) {
        return lines.stream().filter(line -> line.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    void startLoadsTheConfigOrWritesDefaults() throws Exception {
        String defaults = "[" + favorite("minecraft:totem_of_undying", GOLD) + "," + favorite("minecraft:ender_pearl", GREEN) + "]";
        // A missing, an empty and an unparsable file each end with the two default favorites
        // written back.
        start(null);
        assertEquals(defaults, savedFavorites().toString());
        start("");
        assertEquals(defaults, savedFavorites().toString());
        start("{\"enableMod\": tru");
        assertEquals(defaults, savedFavorites().toString());

        String stored = config(false, false);
        // A valid file is loaded without being rewritten, so it still matches byte for byte.
        start(stored);
        assertEquals(stored, Files.readString(CONFIG));
        assertTrue(run("config", "render").contains("button 340,108 280x20 \"SlotGlow: OFF\""));
    }

    @Test
    void favoriteSlotsGlow() throws Exception {
        start(config(true, false, favorite("minecraft:ender_pearl", GREEN)));
        // Slots sit at x = 8 + 18*(i-1), which puts the pearl at 8,18 and dirt at 26,18, and the
        // unknown id draws no item. After the pearl's item come four 1-pixel border fills around
        // its 16x16 square at alpha 0x66, then an inner fill at 0x33, all in GREEN's RGB.
        assertEquals(List.of("item minecraft:ender_pearl 8,18",
                "fill 8,18 24,19 #6600FF88", "fill 8,33 24,34 #6600FF88", "fill 8,18 9,34 #6600FF88", "fill 23,18 24,34 #6600FF88",
                "fill 9,19 23,33 #3300FF88",
                "item minecraft:dirt 26,18"), run("inventory minecraft:ender_pearl minecraft:dirt minecraft:no_such_item", "render"));

        start(config(false, false, favorite("minecraft:ender_pearl", GREEN)));
        assertEquals(List.of(), starting("fill", run("inventory minecraft:ender_pearl", "render")));

        start(config(true, true, favorite("minecraft:ender_pearl", GREEN)));
        run("inventory minecraft:ender_pearl");
        // With pulse on, 20 samples about 53 ms apart cover just over a second, and each border
        // alpha must stay between 0x33 (51) and 0x99 (153); #6600FF88, for one, parses to 102.
        for (int i = 0; i < 20; i++) {
            String border = starting("fill", run("render")).get(0);
            int alpha = Integer.parseInt(border.substring(border.indexOf('#') + 1, border.indexOf('#') + 3), 16);
            assertTrue(alpha >= 51 && alpha <= 153, "alpha " + alpha);
            Thread.sleep(53);
        }
    }

    @Test
    void mainPageTogglesSavesAndCloses() throws Exception {
        start(null);
        // The first button spans 340..620 by 108..128, so 400,115 toggles the mod and 400,145 the
        // pulse setting below it; each click saves the file with two-space pretty printing.
        List<String> lines = run("config", "click 400 115", "click 400 145", "render");
        assertTrue(lines.get(0).startsWith("blit slotglow:textures/gui/config_background.png"), "panel drawn under the widgets");
        assertTrue(lines.containsAll(List.of("button 340,108 280x20 \"SlotGlow: OFF\"", "button 340,138 280x20 \"Pulse Animation: OFF\"")));
        assertTrue(Files.readString(CONFIG).contains("\"enableMod\": false,\n  \"enablePulseAnimation\": false"));
        run("click 400 115");
        assertTrue(Files.readString(CONFIG).contains("\"enableMod\": true"));

        // pulseSpeed is changed only in memory, so finding 2.0 in the file after the 480,440 click
        // shows that closing saves the whole config.
        SlotGlow.CONFIG.pulseSpeed = 2;
        run("click 480 440");
        assertNull(Minecraft.getInstance().screen);
        assertTrue(Files.readString(CONFIG).contains("\"pulseSpeed\": 2.0"));
        run("config", "key 256");
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void favoritesPageListsRecolorsAndDeletes() throws Exception {
        // An unknown id and an id that is not a valid identifier still get rows, labelled with the
        // raw id.
        start(config(true, true, favorite("minecraft:totem_of_undying", GOLD), favorite("minecraft:nothing", GOLD), favorite("Bad Id!", GOLD)));
        // Rows are 25 pixels apart from y 113, and the name buttons are inactive, so clicks on
        // them pass through.
        assertTrue(run("config", "click 400 190", "render").containsAll(List.of(LIST_TITLE,
                "button 330,113 200x20 \"Totem of Undying\" inactive", "button 535,113 60x20 \"Gold\"",
                "button 330,138 200x20 \"minecraft:nothing\" inactive", "button 330,163 200x20 \"Bad Id!\" inactive")));

        // 540,120 lands on the first row's color button (535..595 by 113..133), which cycles Gold
        // to Green and saves.
        assertTrue(run("click 540 120", "render").contains("button 535,113 60x20 \"Green\""));
        assertEquals(GREEN, savedFavorites().get(0).getAsJsonObject().get("color").getAsInt());

        // 605,145 on the second row removes that entry; the third row moves up to y 138 and two
        // entries remain.
        assertTrue(run("click 605 145", "render").contains("button 330,138 200x20 \"Bad Id!\" inactive"));
        assertEquals(2, savedFavorites().size());

        // 340,90 goes back to the main page, and Escape on the favorites page also returns there
        // rather than closing.
        assertTrue(run("click 340 90", "render").contains(MAIN_TITLE));
        assertTrue(run("click 400 190", "key 256", "render").contains(MAIN_TITLE));
    }

    @Test
    void searchAddsAFavorite() throws Exception {
        start(config(true, true));
        run("config", "click 400 190", "click 550 90");
        // A query can match the name with a space ("er pe") or the id with an underscore ("r_pe"),
        // and each must find only the pearl at 332,137. Escape and reopening the search start each
        // query afresh.
        for (String query : List.of("pearl", "er pe", "r_pe")) {
            assertEquals(List.of("item minecraft:ender_pearl 332,137"),
                    starting("item", run("type " + query, "render")), query);
            run("key 256", "click 550 90");
        }
        assertEquals(72, run("type minecraft", "render").stream().filter(line -> line.endsWith("23x23 \"\"")).count());
        // Nine Backspaces erase all nine letters of "minecraft", and the empty query must show
        // neither items nor 23x23 result buttons.
        assertFalse(run("key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "render")
                .stream().anyMatch(line -> line.startsWith("item") || line.contains("23x23")));

        // Resizing lays the search page out again with the query and focus kept. Going from
        // 960x540 to 800x600 shifts everything by half the change, -80 in x and +30 in y, so the
        // pearl moves from 332,137 to 252,167.
        assertTrue(run("type pearl", "resize 800 600", "render").containsAll(List.of("editbox 250,136 250x20 \"pearl\" focused", "item minecraft:ender_pearl 252,167")));
        // Picking the result adds the pearl in GOLD and returns to the list, with its row shifted
        // the same way.
        List<String> lines = run("click 255 170", "render");
        assertTrue(lines.containsAll(List.of("button 250,143 200x20 \"Ender Pearl\" inactive", "button 455,143 60x20 \"Gold\"")));
        assertEquals("[" + favorite("minecraft:ender_pearl", GOLD) + "]", savedFavorites().toString());

        assertTrue(run("click 460 120", "click 510 145", "render").contains("text \"Favorite Items\" 382,115"));
    }

    @Test
    void configRulesAsTheScreensUseThem() throws Exception {
        start(config(true, true, favorite("minecraft:ender_pearl", GREEN), favorite("minecraft:ender_pearl", GOLD)));
        // Adding an id already in the list leaves both entries and their colors as they were.
        run("config", "click 400 190", "click 550 90", "type pearl", "click 335 140");
        assertEquals("[" + favorite("minecraft:ender_pearl", GREEN) + "," + favorite("minecraft:ender_pearl", GOLD) + "]", savedFavorites().toString());

        // Deleting the first row removes every entry with that id, so both go.
        run("click 605 120");
        assertEquals(0, savedFavorites().size());

        // setFavoriteItemColor changes memory only and does not write the file.
        Files.delete(CONFIG);
        SlotGlow.CONFIG.setFavoriteItemColor("minecraft:ender_pearl", GOLD);
        assertFalse(Files.exists(CONFIG));
    }

    @Test
    void everyKeyTheCodeReadsHasEnglishText() throws Exception {
        // Matches quoted literals of the form "slotglow.key_name" but not the file name
        // "slotglow.json".
        Pattern key = Pattern.compile("\"(slotglow\\.(?!json\")[a-z_.]+)\"");
        // The path goes up one folder, so the test runs from a folder beside src.
        try (Stream<Path> sources = Files.walk(Path.of("..", "src", "main", "java"))) {
            for (Path source : sources.filter(Files::isRegularFile).collect(Collectors.toList())) {
                for (Matcher matcher = key.matcher(Files.readString(source)); matcher.find(); ) {
                    // I18n.get hands back a key that has no English text unchanged.
                    assertTrue(!I18n.get(matcher.group(1)).equals(matcher.group(1)), matcher.group(1));
                }
            }
        }
    }
}
