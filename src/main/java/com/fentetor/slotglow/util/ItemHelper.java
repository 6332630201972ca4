package com.fentetor.slotglow.util;

import com.fentetor.slotglow.SlotGlow;
import com.fentetor.slotglow.config.FavoriteItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Utilitário para operações comuns com itens do Minecraft (mappings Mojang).
 */
public class ItemHelper {

    /**
     * Retorna o ID do item como "namespace:path", ou null em caso de erro.
     */
    public static String getItemIdSafe(ItemStack stack) {
        // Empty stacks give null, so empty slots are never favorites and get color 0.
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        try {
            Item item = stack.getItem();
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            return id == null ? null : id.toString();
        } catch (Exception e) {
            SlotGlow.LOGGER.warn("Failed to resolve item id for stack {}", stack, e);
            return null;
        }
    }

    /**
     * Verifica se um ItemStack corresponde a um item favorito configurado.
     */
    public static boolean isFavorite(ItemStack stack) {
        String itemIdString = getItemIdSafe(stack);
        if (itemIdString == null) {
            return false;
        }

        // This is called for every drawn slot each frame, and each call scans the whole list. Only
        // an exact "namespace:path" string counts as a match.
        for (FavoriteItem fav : SlotGlow.CONFIG.favoriteItems) {
            if (itemIdString.equals(fav.itemId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Obtém a cor configurada para um ItemStack favorito.
     * Retorna 0 se não for favorito.
     */
    public static int getColor(ItemStack stack) {
        String itemIdString = getItemIdSafe(stack);
        if (itemIdString == null) {
            return 0;
        }

        // This keeps the same first-match order as isFavorite. If an ID appears twice, the first
        // entry's color wins.
        for (FavoriteItem fav : SlotGlow.CONFIG.favoriteItems) {
            if (itemIdString.equals(fav.itemId)) {
                return fav.color;
            }
        }

        return 0;
    }

    /**
     * Resolve um Item a partir de um ID no formato "namespace:path".
     * Retorna null se não encontrado ou se o ID for inválido.
     */
    public static Item resolveItem(String itemId) {
        if (itemId == null || itemId.isEmpty()) {
            return null;
        }
        try {
            Identifier id = Identifier.parse(itemId);
            Item item = BuiltInRegistries.ITEM.getValue(id);
            // Unknown IDs come back from the item registry as air, so air is treated as not found.
            return (item == null || item == Items.AIR) ? null : item;
        } catch (Exception e) {
            SlotGlow.LOGGER.warn("Failed to resolve item for id '{}'", itemId, e);
            return null;
        }
    }

    /**
     * Retorna o nome de exibição traduzido de um Item, com fallback para o ID bruto.
     */
    public static String getDisplayNameSafe(Item item, String fallbackId) {
        try {
            // fallbackId is used only when this throws. A null item ends up here too.
            return Component.translatable(item.getDescriptionId()).getString();
        } catch (Exception e) {
            SlotGlow.LOGGER.warn("Failed to get display name for item '{}', falling back to raw id", fallbackId, e);
            return fallbackId;
        }
    }

    /**
     * Cria um ItemStack a partir de um Item, retornando ItemStack.EMPTY se inválido.
     */
    public static ItemStack getStackSafe(Item item) {
        // Null and air both give ItemStack.EMPTY, so callers check a single empty value.
        if (item == null || item == Items.AIR) {
            return ItemStack.EMPTY;
        }
        try {
            return new ItemStack(item);
        } catch (Exception e) {
            return ItemStack.EMPTY;
        }
    }
}
