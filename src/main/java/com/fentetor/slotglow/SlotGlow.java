package com.fentetor.slotglow;

import com.fentetor.slotglow.config.SlotGlowConfig;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SlotGlow client initializer. Acts purely as an entrypoint for Minecraft,
 * loading and storing the configuration on launch.
 */
public class SlotGlow implements ClientModInitializer {
	public static final String MOD_ID = "slotglow";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Stays null until onInitializeClient runs; every screen and helper that reads CONFIG relies
	 * on this entrypoint having loaded it first.
	 */
	public static SlotGlowConfig CONFIG;

	@Override
	public void onInitializeClient() {
		CONFIG = SlotGlowConfig.load();
		LOGGER.info("SlotGlow loaded with {} favorite item(s) in config", CONFIG.favoriteItems.size());
	}
}
