/*
 * Draws a coloured one-pixel border and a fainter fill over every container slot whose item is a
 * configured favourite, after the screen draws that slot. ItemHelper decides whether the stack is
 * a favourite and supplies its colour. When the pulse option is on, opacity also varies over time.
 */
package com.fentetor.slotglow.mixin;

import com.fentetor.slotglow.SlotGlow;
import com.fentetor.slotglow.util.ItemHelper;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public class HandledScreenMixin {

    /**
     * Injecting at TAIL runs after the slot's own drawing, so the overlay lands on top of the
     * item.
     */
    @Inject(method = "extractSlot", at = @At("TAIL"))
    private void onExtractSlot(GuiGraphicsExtractor context, Slot slot, int mouseX, int mouseY, CallbackInfo ci) {
        if (!SlotGlow.CONFIG.enableMod) return;

        ItemStack stack = slot.getItem();
        if (ItemHelper.isFavorite(stack)) {
            int x = slot.x;
            int y = slot.y;
            int color = ItemHelper.getColor(stack);

            float alpha = 0.4f;
            if (SlotGlow.CONFIG.enablePulseAnimation) {
                // Pulse entre 0.2 e 0.6
                // O tempo é reduzido a ciclos de 3s (3000ms)
                // pulseSpeed controla multiplicador de velocidade
                float time = (System.currentTimeMillis() % 3000) / 1000.0f; // 0 a 3s
                // With pulseSpeed 1, speed is 2. At time 0.25s, sin(0.5π) = 1, so alpha is 0.6 and
                // the channel is 153.
                float speed = SlotGlow.CONFIG.pulseSpeed * 2.0f;
                // Math.sin gera onda entre -1 e 1, escalada para ±0.2 em torno de 0.4
                alpha = 0.4f + (float) Math.sin(time * Math.PI * speed) * 0.2f;
            }

            // The high byte of the configured colour is dropped, and the computed alpha replaces
            // it.
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            int alphaChannel = (int) (alpha * 255);

            // These four fills are the top, bottom, left and right edges of the 16x16 slot.
            context.fill(x, y, x + 16, y + 1, (alphaChannel << 24) | (r << 16) | (g << 8) | b);
            context.fill(x, y + 15, x + 16, y + 16, (alphaChannel << 24) | (r << 16) | (g << 8) | b);
            context.fill(x, y, x + 1, y + 16, (alphaChannel << 24) | (r << 16) | (g << 8) | b);
            context.fill(x + 15, y, x + 16, y + 16, (alphaChannel << 24) | (r << 16) | (g << 8) | b);

            // The 14x14 interior uses half the border alpha, so the default 102 becomes 51.
            context.fill(x + 1, y + 1, x + 15, y + 15, ((int) (alphaChannel * 0.5f) << 24) | (r << 16) | (g << 8) | b);
        }
    }
}
