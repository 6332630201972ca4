// Stand-in for Minecraft's item constants.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Holds only AIR, looked up in the item registry, unlike Minecraft's Items, which names every
 * vanilla item.
 */
public final class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.getValue(Identifier.parse("air"));
}
