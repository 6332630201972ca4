// Stand-in for Minecraft's container slot.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/**
 * Holds one fixed stack instead of a container index.
 */
public class Slot {
    public final int x;
    public final int y;
    private final ItemStack stack;

    public Slot(ItemStack stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return stack;
    }
}
