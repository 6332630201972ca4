// Stand-in for Minecraft's registries: air, then one item for each item.minecraft.* key of the game's language.
package net.minecraft.core.registries;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    private static final String ITEM_PREFIX = "item.minecraft.";
    public static final DefaultedRegistry<Item> ITEM = new DefaultedRegistry<>(Identifier.parse("air"));

    static {
        ITEM.register(Identifier.parse("air"), new Item(ITEM_PREFIX + "air"));
        for (String key : I18n.keys()) {
            if (key.startsWith(ITEM_PREFIX)) {
                ITEM.register(Identifier.parse(key.substring(ITEM_PREFIX.length())), new Item(key));
            }
        }
    }
}
