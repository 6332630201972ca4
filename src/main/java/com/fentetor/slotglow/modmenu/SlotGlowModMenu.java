/*
 * Gives Mod Menu a factory that builds a new SlotGlowConfigScreen on each request. The parent
 * screen it is given is not passed along.
 */
package com.fentetor.slotglow.modmenu;

import com.fentetor.slotglow.gui.SlotGlowConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class SlotGlowModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new SlotGlowConfigScreen();
    }
}
