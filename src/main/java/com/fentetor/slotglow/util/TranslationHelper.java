/*
 * Static wrappers over the client's I18n lookup that turn a key, with optional format arguments,
 * into localized text.
 */
package com.fentetor.slotglow.util;

import net.minecraft.client.resources.language.I18n;

/**
 * Wrapper para traduções in-game.
 */
public class TranslationHelper {

    public static String tr(String key) {
        return I18n.get(key);
    }

    public static String tr(String key, Object... args) {
        return I18n.get(key, args);
    }
}
