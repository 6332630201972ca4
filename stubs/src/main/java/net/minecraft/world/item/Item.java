// Stand-in for Minecraft's item type.
package net.minecraft.world.item;

/**
 * Built from its description id, not item properties.
 */
public class Item {
    private final String descriptionId;

    public Item(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }
}
