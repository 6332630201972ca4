// Stand-in for Minecraft's font; nothing in it is called.
package net.minecraft.client.gui;

public class Font {
}
