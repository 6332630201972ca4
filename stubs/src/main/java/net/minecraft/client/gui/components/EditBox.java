// Stand-in for Minecraft's text field: setValue, a typed character and Backspace change the value.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) {
            responder.accept(this.value);
        }
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public void onClick() {
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only Backspace at the end of the text is handled; Minecraft's field also handles Delete,
        // arrows and selection at its cursor.
        if (event.key() != 259 || value.isEmpty()) {
            return false;
        }
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public boolean charTyped(char character) {
        setValue(value + character);
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        graphics.lines().add(describe("editbox", value) + (isFocused() ? " focused" : ""));
    }
}
