// Stand-in for the Minecraft client: the current screen, shown at the window's GUI size.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    private int guiWidth = 960;
    private int guiHeight = 540;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(guiWidth, guiHeight);
        }
    }

    /** The window's GUI size changes and the current screen is laid out again at it. */
    public void resize(int width, int height) {
        guiWidth = width;
        guiHeight = height;
        setScreen(screen);
    }
}
