// Stand-in for Minecraft's GUI renderer: it draws nothing and keeps each call as one line, in order.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();

    public List<String> lines() {
        return lines;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        lines.add(String.format("fill %d,%d %d,%d #%08X", x0, y0, x1, y1, color));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // The stub only checks that the texture file exists and ignores u, v and the texture size,
        // which Minecraft uses to pick the region it draws.
        boolean found = getClass().getClassLoader().getResource("assets/" + texture.toString().replace(':', '/')) != null;
        lines.add("blit " + texture + " " + x + "," + y + " " + width + "x" + height + (found ? "" : " missing"));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        lines.add("text \"" + text.getString() + "\" " + x + "," + y);
    }

    public void item(ItemStack stack, int x, int y) {
        lines.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + x + "," + y);
    }
}
