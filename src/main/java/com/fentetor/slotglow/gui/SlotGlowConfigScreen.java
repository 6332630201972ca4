/*
 * A configuration screen with two pages chosen by currentPage: main toggles, and a favorites page
 * that shows either the favorites list or, while isSearching is set, a search box over a grid of
 * matching items. Page and mode changes reset the search state and then call refreshWidgets, which
 * throws away every widget and rebuilds the current view from these fields. Settings changes go
 * straight to SlotGlow.CONFIG and are saved at once. Result buttons and the icons drawn in
 * extractRenderState share one grid layout worked out from each result's index, and typing
 * replaces only the result buttons.
 */
package com.fentetor.slotglow.gui;

import com.fentetor.slotglow.SlotGlow;
import com.fentetor.slotglow.config.FavoriteItem;
import com.fentetor.slotglow.util.ItemHelper;
import com.fentetor.slotglow.util.TranslationHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SlotGlowConfigScreen extends Screen {
	private static final Identifier BACKGROUND_TEXTURE = Identifier.fromNamespaceAndPath("slotglow", "textures/gui/config_background.png");

	// Layout
	private static final int GUI_WIDTH = 320;
	private static final int GUI_HEIGHT = 384;
	/**
	 * Recomputed on every init so the panel stays centred after a resize.
	 */
	private int guiLeft;
	private int guiTop;
	/**
	 * 9 columns by 8 rows caps a search at 72 results.
	 */
	private static final int SEARCH_COLUMNS = 9;
	private static final int SEARCH_ROWS = 8;
	/**
	 * One full grid.
	 */
	private static final int MAX_SEARCH_RESULTS = SEARCH_COLUMNS * SEARCH_ROWS;

	// Colors available for favorites
	private static final int[] COLORS = {
			0xFFFFD700,  // Gold
			0xFF00FF88,  // Green
			0xFF5555FF,  // Blue
			0xFFFF5555,  // Red
			0xFFAA00FF,  // Purple
			0xFF55FFFF,  // Cyan
			0xFFFFFFFF,  // White
			0xFFFF55FF   // Pink
	};

	/**
	 * Parallel to COLORS by index, so both arrays must keep the same length and order; the color
	 * button indexes this array with positions found in COLORS.
	 */
	private static final String[] COLOR_KEYS = {
			"slotglow.color.gold",
			"slotglow.color.green",
			"slotglow.color.blue",
			"slotglow.color.red",
			"slotglow.color.purple",
			"slotglow.color.cyan",
			"slotglow.color.white",
			"slotglow.color.pink"
	};

	// Searchable index: built once, reused on every search keystroke without re-touching the registry.
	private record SearchEntry(Item item, String lowerId, String lowerName) {}
	/**
	 * Null until the first non-empty query, so opening the screen does not walk the item registry.
	 */
	private List<SearchEntry> searchIndex;

	/**
	 * Walks the registry once, skipping air and any item without a key. An item whose id or name
	 * lookup throws is logged and left out rather than aborting the index.
	 */
	private List<SearchEntry> getSearchIndex() {
		if (searchIndex == null) {
			List<SearchEntry> index = new ArrayList<>();
			for (Item item : BuiltInRegistries.ITEM) {
				if (item == Items.AIR) continue;
				try {
					Identifier registryId = BuiltInRegistries.ITEM.getKey(item);
					if (registryId == null) continue;
					String itemId = registryId.toString();
					String lowerId = itemId.toLowerCase();
					String lowerName = ItemHelper.getDisplayNameSafe(item, itemId).toLowerCase();
					index.add(new SearchEntry(item, lowerId, lowerName));
				} catch (Exception e) {
					SlotGlow.LOGGER.warn("Skipping item while building search index", e);
				}
			}
			searchIndex = index;
		}
		return searchIndex;
	}

	// Current page
	private int currentPage = 0;  // 0 = main page, 1 = favorites page

	private Button enableModButton;
	private Button pulseAnimationButton;
	private Button addItemButton;
	private boolean isSearching = false;
	private EditBox searchField;
	/**
	 * Kept across full rebuilds so the search view can restore what was typed.
	 */
	private String lastSearchQuery = "";
	/**
	 * Filled by updateSearchResults and read by both buildSearchResultButtons and
	 * extractRenderState, so buttons and icons always come from the same list.
	 */
	private List<Item> searchResults = new ArrayList<>();
	private List<Button> searchResultButtons = new ArrayList<>();
	private Button cancelButton;

	public SlotGlowConfigScreen() {
		super(Component.literal(TranslationHelper.tr("slotglow.settings")));
	}

	@Override
	protected void init() {
		// With a 480-wide window, guiLeft is (480 - 320) / 2 = 80. A window narrower than the
		// panel gives a negative offset.
		guiLeft = (this.width - GUI_WIDTH) / 2;
		guiTop = (this.height - GUI_HEIGHT) / 2;

		// Screen calls init again on resize, and currentPage and isSearching survive, so the same
		// view comes back.
		if (currentPage == 0) {
			buildMainPage();
		} else {
			buildFavoritesPage();
		}
	}

	private void buildMainPage() {
		clearWidgets();
		int contentWidth = GUI_WIDTH - 40;

		// Mod enable button
		String modText = SlotGlow.CONFIG.enableMod ? TranslationHelper.tr("slotglow.mod.enable.on") : TranslationHelper.tr("slotglow.mod.enable.off");
		enableModButton = Button.builder(
				Component.literal(modText),
				b -> {
					// Toggles, relabels the button in place and saves, without rebuilding the
					// page.
					SlotGlow.CONFIG.enableMod = !SlotGlow.CONFIG.enableMod;
					String newText = SlotGlow.CONFIG.enableMod ? TranslationHelper.tr("slotglow.mod.enable.on") : TranslationHelper.tr("slotglow.mod.enable.off");
					b.setMessage(Component.literal(newText));
					SlotGlow.CONFIG.save();
				}
		).bounds(guiLeft + 20, guiTop + 30, contentWidth, 20).build();
		addRenderableWidget(enableModButton);

		// Pulse animation button
		String pulseText = SlotGlow.CONFIG.enablePulseAnimation ? TranslationHelper.tr("slotglow.pulse_animation.on") : TranslationHelper.tr("slotglow.pulse_animation.off");
		pulseAnimationButton = Button.builder(
				Component.literal(pulseText),
				b -> {
					SlotGlow.CONFIG.enablePulseAnimation = !SlotGlow.CONFIG.enablePulseAnimation;
					String newText = SlotGlow.CONFIG.enablePulseAnimation ? TranslationHelper.tr("slotglow.pulse_animation.on") : TranslationHelper.tr("slotglow.pulse_animation.off");
					b.setMessage(Component.literal(newText));
					SlotGlow.CONFIG.save();
				}
		).bounds(guiLeft + 20, guiTop + 60, contentWidth, 20).build();
		addRenderableWidget(pulseAnimationButton);

		// Favorite items page button (navigate to new page)
		Button favoritesPageButton = Button.builder(
				Component.literal(TranslationHelper.tr("slotglow.favorite_items.button")),
				b -> {
					// Search state is cleared before the rebuild so the favorites page always
					// opens on its list.
					currentPage = 1;
					isSearching = false;
					lastSearchQuery = "";
					searchResults.clear();
					searchResultButtons.clear();
					refreshWidgets();
				}
		).bounds(guiLeft + 20, guiTop + 105, contentWidth, 20).build();
		addRenderableWidget(favoritesPageButton);

		// Done button
		Button doneButton = Button.builder(
				Component.literal(TranslationHelper.tr("slotglow.done")),
				b -> {
					// Saves once more before closing, even though each toggle already saved.
					SlotGlow.CONFIG.save();
					onClose();
				}
		).bounds(guiLeft + GUI_WIDTH / 2 - 40, guiTop + GUI_HEIGHT - 32, 80, 20).build();
		addRenderableWidget(doneButton);
	}

	private void buildFavoritesPage() {
		clearWidgets();
		searchResultButtons.clear();

		// Back button (go back to main page)
		Button backButton = Button.builder(
				Component.literal(TranslationHelper.tr("slotglow.back")),
				b -> {
					currentPage = 0;
					isSearching = false;
					lastSearchQuery = "";
					searchResults.clear();
					searchResultButtons.clear();
					refreshWidgets();
				}
		).bounds(guiLeft + 10, guiTop + 5, 60, 20).build();
		addRenderableWidget(backButton);

		// If searching, show search UI; otherwise show favorites list
		if (isSearching) {
			buildSearchView();
		} else {
			buildFavoritesListView();
		}
	}

	private void buildFavoritesListView() {
		searchResultButtons.clear();

		// Add item button
		addItemButton = Button.builder(
				Component.literal(TranslationHelper.tr("slotglow.add_item")),
				b -> {
					isSearching = true;
					lastSearchQuery = "";
					searchResults.clear();
					searchResultButtons.clear();
					refreshWidgets();
				}
		).bounds(guiLeft + GUI_WIDTH - 96 - 10, guiTop + 5, 96, 20).build();
		addRenderableWidget(addItemButton);

		// Favorite items list
		List<FavoriteItem> items = SlotGlow.CONFIG.favoriteItems;
		int startY = guiTop + 35;
		// Only the first twelve favorites get rows; with a 25-pixel pitch the last row starts at
		// guiTop + 310.
		int maxVisible = 12;

		for (int i = 0; i < items.size() && i < maxVisible; i++) {
			FavoriteItem fav = items.get(i);
			String itemName;
			try {
				Item item = ItemHelper.resolveItem(fav.itemId);
				itemName = item != null ? ItemHelper.getDisplayNameSafe(item, fav.itemId) : fav.itemId;
			} catch (Exception e) {
				SlotGlow.LOGGER.warn("Failed to build favorites row for '{}'", fav.itemId, e);
				itemName = fav.itemId;
			}

			int y = startY + i * 25;

			// Truncate the item name if it's too long
			if (itemName.length() > 20) {
				// A name longer than 20 characters becomes its first 19 characters plus an
				// ellipsis, so the label is 20 characters long.
				itemName = itemName.substring(0, 19) + "…";
			}

			// Item name label (disabled button)
			Button itemButton = Button.builder(
					Component.literal(itemName),
					b -> {} // No interaction
			).bounds(guiLeft + 10, y, 200, 20).build();
			// Inactive, so the button serves only as a label.
			itemButton.active = false;
			addRenderableWidget(itemButton);

			// Color button
			int currentColorIndex = getColorIndex(fav.color);
			// A stored color not in COLORS maps to index 0, so it is shown as gold and the first
			// click moves it to green.
			String colorName = TranslationHelper.tr(COLOR_KEYS[currentColorIndex]);
			Button colorButton = Button.builder(
					Component.literal(colorName),
					b -> {
						// The index is read from fav.color at click time rather than captured when
						// the row was built. setFavoriteItemColor updates this same entry, since
						// ids are unique, so repeated clicks keep cycling and wrap from the last
						// color back to gold.
						int nextIndex = (getColorIndex(fav.color) + 1) % COLORS.length;
						SlotGlow.CONFIG.setFavoriteItemColor(fav.itemId, COLORS[nextIndex]);
						b.setMessage(Component.literal(TranslationHelper.tr(COLOR_KEYS[nextIndex])));
					}
			).bounds(guiLeft + 215, y, 60, 20).build();
			addRenderableWidget(colorButton);

			// Delete button
			Button deleteButton = Button.builder(
					Component.literal("✕"),
					b -> {
						// A full rebuild is needed so the remaining rows move up and their lambdas
						// refer to the right entries.
						SlotGlow.CONFIG.removeFavoriteItem(fav.itemId);
						refreshWidgets();
					}
			).bounds(guiLeft + 280, y, 20, 20).build();
			addRenderableWidget(deleteButton);
		}
	}

	private void buildSearchView() {
		// Search field
		searchField = new EditBox(
				this.font,
				guiLeft + 10,
				guiTop + 28,
				250,
				20,
				Component.literal(TranslationHelper.tr("slotglow.search"))
		);
		searchField.setMaxLength(50);
		// Puts back the text from before a rebuild.
		searchField.setValue(lastSearchQuery);
		searchField.setResponder(this::onSearchChanged);
		addRenderableWidget(searchField);
		// Focus goes to the field so typing works without a click.
		setInitialFocus(searchField);

		// Cancel button
		cancelButton = Button.builder(
				Component.literal(TranslationHelper.tr("slotglow.cancel")),
				b -> {
					isSearching = false;
					lastSearchQuery = "";
					searchResults.clear();
					searchResultButtons.clear();
					refreshWidgets();
				}
		).bounds(guiLeft + GUI_WIDTH - 55, guiTop + 28, 45, 20).build();
		addRenderableWidget(cancelButton);

		// Update search results
		if (!lastSearchQuery.isEmpty()) {
			// Restores the results after a full rebuild, such as a resize, because the field's
			// value is set back but no change event fires for it.
			updateSearchResults(lastSearchQuery);
		}

		// Build the search results grid buttons
		buildSearchResultButtons();
	}

	/**
	 * Rebuilding the whole UI would replace the EditBox being typed in, so only the result buttons
	 * are swapped.
	 */
	private void onSearchChanged(String query) {
		lastSearchQuery = query;
		updateSearchResults(query);

		// Rebuild only the search result buttons (without rebuilding the entire UI)
		rebuildSearchResultButtonsOnly();
	}

	/**
	 * An empty query leaves the list empty. Otherwise a match on either the lowercased display
	 * name or the lowercased id is enough.
	 */
	private void updateSearchResults(String query) {
		searchResults.clear();
		if (query.isEmpty()) return;

		String lowerQuery = query.toLowerCase();
		for (SearchEntry entry : getSearchIndex()) {
			// Search the item ID and the actual item name
			if (entry.lowerName().contains(lowerQuery) || entry.lowerId().contains(lowerQuery)) {
				searchResults.add(entry.item());
				// Stops at the first 72 matches in registry order, so later items only show up
				// under a narrower query.
				if (searchResults.size() >= MAX_SEARCH_RESULTS) break;
			}
		}
	}

	private void buildSearchResultButtons() {
		searchResultButtons.clear();
		int startX = guiLeft + 8;
		int startY = guiTop + 55;
		int slotSize = 23;
		int gap = 2;
		int step = slotSize + gap;

		// The slot pitch is 25 pixels. Result 10 is at column 1, row 1, which is (guiLeft + 33,
		// guiTop + 80). Row 7, the last of eight, starts at guiTop + 230, so the bottom check only
		// comes into play with more rows.
		for (int i = 0; i < searchResults.size(); i++) {
			int col = i % SEARCH_COLUMNS;
			int row = i / SEARCH_COLUMNS;
			int x = startX + col * step;
			int y = startY + row * step;

			// Boundary check: don't exceed the bottom of the UI
			if (y + slotSize > guiTop + GUI_HEIGHT - 10) break;

			// Capture item for the lambda
			Item resultItem = searchResults.get(i);
			// A result without a key gets no button, but its grid cell stays reserved because
			// positions come from the index.
			Identifier registryId = BuiltInRegistries.ITEM.getKey(resultItem);
			String itemId = registryId == null ? null : registryId.toString();
			if (itemId == null) {
				continue;
			}

			// The label is empty because the item icon is drawn over the button in
			// extractRenderState.
			Button itemButton = Button.builder(
					Component.literal(""),
					b -> {
						// New favorites always start gold. An already favorited id is ignored, but
						// the search still closes.
						SlotGlow.CONFIG.addFavoriteItem(itemId, COLORS[0]);
						isSearching = false;
						lastSearchQuery = "";
						searchResults.clear();
						searchResultButtons.clear();
						refreshWidgets();
					}
			).bounds(x, y, slotSize, slotSize).build();
			addRenderableWidget(itemButton);
			searchResultButtons.add(itemButton);
		}
	}

	/**
	 * The old buttons must be removed from the screen as well, not just from this list, or they
	 * would stay clickable.
	 */
	private void rebuildSearchResultButtonsOnly() {
		// Remove the old search result buttons
		for (Button btn : searchResultButtons) {
			removeWidget(btn);
		}
		searchResultButtons.clear();

		// Create new buttons
		buildSearchResultButtons();
	}

	/**
	 * Each build method also clears widgets, so calling either one directly leaves no stale
	 * widgets.
	 */
	private void refreshWidgets() {
		// Clear and reinitialize
		clearWidgets();
		if (currentPage == 0) {
			buildMainPage();
		} else {
			buildFavoritesPage();
		}
	}

	private int getColorIndex(int color) {
		for (int i = 0; i < COLORS.length; i++) {
			if (COLORS[i] == color) return i;
		}
		return 0;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		// Draw the background texture
		context.blit(
				RenderPipelines.GUI_TEXTURED,
				BACKGROUND_TEXTURE,
				guiLeft, guiTop,
				0.0f, 0.0f,
				GUI_WIDTH, GUI_HEIGHT,
				GUI_WIDTH, GUI_HEIGHT
		);

		// Widgets are drawn after the background so they sit on top of it. The item icons follow
		// later so they appear over the empty result buttons.
		super.extractRenderState(context, mouseX, mouseY, delta);

		// Draw title based on current page
		if (currentPage == 0) {
			// Main page title
			context.centeredText(
					this.font,
					Component.literal(TranslationHelper.tr("slotglow.settings")),
					guiLeft + GUI_WIDTH / 2,
					guiTop + 8,
					0xFFFFFFFF
			);
		} else if (!isSearching) {
			// Favorites page title — centred horizontally between the Back button (right edge at
			// guiLeft+70) and the Add Item button (left edge at guiLeft+320-96-10).
			String favTitle = TranslationHelper.tr("slotglow.favorite_items");
			int backRight = guiLeft + 10 + 60;
			int addLeft = guiLeft + GUI_WIDTH - 96 - 10;
			// The title centre works out to guiLeft + 70 + (214 - 70) / 2 = guiLeft + 142.
			int centerX = backRight + (addLeft - backRight) / 2;
			context.centeredText(
					this.font,
					Component.literal(favTitle),
					centerX,
					guiTop + 7,
					0xFFFFFFFF
			);
		}

		// Render search results icons on top of the background
		if (isSearching && !searchResults.isEmpty()) {
			int startX = guiLeft + 8;
			int startY = guiTop + 55;
			// Must match slotSize + gap in buildSearchResultButtons, or the icons drift off their
			// buttons.
			int step = 25;

			for (int i = 0; i < searchResults.size(); i++) {
				int col = i % SEARCH_COLUMNS;
				int row = i / SEARCH_COLUMNS;
				// The 4-pixel inset places the 16-pixel icon near the centre of its 23-pixel
				// button.
				int x = startX + col * step + 4;
				int y = startY + row * step + 4;

				// Stop once icons would go past the bottom of the panel
				if (y > guiTop + GUI_HEIGHT - 20) break;

				ItemStack iconStack = ItemHelper.getStackSafe(searchResults.get(i));
				if (!iconStack.isEmpty()) {
					context.item(iconStack, x, y);
				}
			}
		}
	}

	@Override
	public boolean isPauseScreen() {
		// Keeps a single-player game running while the screen is open.
		return false;
	}

	/**
	 * 256 is the GLFW escape key code. Escape steps back one level: from search to the favorites
	 * list, then from the favorites page to the main page, and only on the main page does it reach
	 * default handling.
	 */
	@Override
	public boolean keyPressed(KeyEvent input) {
		// ESC: if searching, cancel; if on favorites page, go to main page; otherwise default handling
		if (input.key() == 256 && isSearching) {
			isSearching = false;
			lastSearchQuery = "";
			searchResults.clear();
			searchResultButtons.clear();
			refreshWidgets();
			return true;
		} else if (input.key() == 256 && currentPage == 1 && !isSearching) {
			// The search state needs no reset here because this branch runs only when not
			// searching.
			currentPage = 0;
			refreshWidgets();
			return true;
		}
		return super.keyPressed(input);
	}
}
