// Stand-in for Minecraft's text component: a literal text or a translation key.
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

/**
 * Holds only a literal text or translation key, with no style or siblings, unlike Minecraft's
 * Component.
 */
public final class Component {
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public String getString() {
        return translatable ? I18n.get(text) : text;
    }
}
