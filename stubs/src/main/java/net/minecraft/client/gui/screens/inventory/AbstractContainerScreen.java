// Stand-in for Minecraft's container screen: its widgets, then each slot's item.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen extends Screen {
    private final List<Slot> slots;

    protected AbstractContainerScreen(List<Slot> slots, Component title) {
        super(title);
        this.slots = slots;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        for (Slot slot : slots) {
            extractSlot(graphics, slot, mouseX, mouseY);
        }
    }

    protected void extractSlot(GuiGraphicsExtractor graphics, Slot slot, int mouseX, int mouseY) {
        if (!slot.getItem().isEmpty()) {
            graphics.item(slot.getItem(), slot.x, slot.y);
        }
        // Minecraft's method has no such call; here it stands in for the woven TAIL injection and
        // runs whatever handlers Main registered.
        Main.tail(AbstractContainerScreen.class, "extractSlot", graphics, slot, mouseX, mouseY);
    }
}
