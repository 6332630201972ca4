package com.fentetor.slotglow.config;

/**
 * One favorited item: the registry item id plus the ARGB glow color chosen for
 * it.
 */
public class FavoriteItem {

	/** Namespaced item id, e.g. "minecraft:ender_pearl". */
	public String itemId;
	/** ARGB color used for the slot outline. */
	public int color;

	/**
	 * No-argument constructor lets Gson create entries when reading the config file.
	 */
	public FavoriteItem() {
	}

	public FavoriteItem(String itemId, int color) {
		this.itemId = itemId;
		this.color = color;
	}
}
