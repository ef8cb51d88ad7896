package zenribex.diamond;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zenribex.diamond.inventory.ItemCategoryManager;
import zenribex.diamond.inventory.ItemLoreManager;
import zenribex.diamond.inventory.ItemValueManager;

import net.minecraft.class_11908;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * RPG-style category-based inventory UI
 * - Category bar at top
 * - Sortable item list
 * - Item preview and inspection view
 */
public class RPGInventoryScreen extends class_437 {
    // Display options
    private List<DisplayedItem> displayedItems = new ArrayList<>();
    /**
     * Both click lists are rebuilt on every render, so clicks always test the hit boxes drawn in
     * the last frame; a click arriving before the first render finds them empty and matches
     * nothing.
     */
    private List<DisplayedCategory> displayedCategories = new ArrayList<>();
    private static final int LINE_HEIGHT = 14;
    private static final int LEFT_MARGIN = 20;
    private static final int CATEGORY_BAR_Y = 32;
    private static final int SORT_BAR_Y = 52;
    private static final int ITEMS_START_Y = 72;

    private boolean wasMousePressed = false;
    private int scrollOffset = 0;

    // Item preview state
    private String selectedItemId = null;
    /**
     * Static so the choice outlives this screen instance; every new RPGInventoryScreen starts on
     * the category last picked until the game process ends.
     */
    private static String lastSelectedCategoryId = null;  // Persist category across screen openings
    private String selectedCategoryId = null;
    private float itemRotation = 0;

    // Sort mode
    private SortButton.SortMode currentSortMode = SortButton.SortMode.NAME;
    private List<SortButton> sortButtons = new ArrayList<>();

    // Item inspection mode
    private boolean inspectingItem = false;
    private String inspectedItemId = null;
    private int inspectItemSize = 128;

    public RPGInventoryScreen() {
        super(class_2561.method_43471("screen.extrainventory.rpg_inventory"));
        // Restore last selected category if available
        if (lastSelectedCategoryId != null) {
            this.selectedCategoryId = lastSelectedCategoryId;
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        // Check if selected items were used up - deselect them
        InfiniteInventory infiniteInv = InfiniteInventory.getInstance();
        // Runs before anything is drawn so that a stack used up elsewhere (count zero or less)
        // drops the preview and inspection before they would render an item that is no longer
        // held.
        if (selectedItemId != null && infiniteInv.getItemCount(selectedItemId) <= 0) {
            selectedItemId = null;
        }
        if (inspectedItemId != null && infiniteInv.getItemCount(inspectedItemId) <= 0) {
            inspectedItemId = null;
            inspectingItem = false;
        }

        // If inspecting an item, render inspection mode
        if (inspectingItem && inspectedItemId != null) {
            // Inspection replaces the whole list view; it calls handleMouseClick itself, so the
            // click handling near the end of this method is not reached in that mode.
            renderInspectionMode(context, client, screenWidth, screenHeight, mouseX, mouseY, deltaTicks);
            return;
        }

        // Ensure selected category is persisted
        if (selectedCategoryId == null && lastSelectedCategoryId != null) {
            selectedCategoryId = lastSelectedCategoryId;
        }

        // Cleared before the list loop refills it; rows scrolled out of view are never added, so
        // they cannot be clicked.
        displayedItems.clear();

        // Title at top
        String title = "INVENTORY";
        int titleWidth = client.field_1772.method_1727(title);
        int titleX = (screenWidth - titleWidth) / 2;
        context.method_51433(client.field_1772, title, titleX, 10, 0xFFFFFFFF, false);

        // Get weight manager, category manager, and infinite inventory
        ItemWeightManager weightManager = ItemWeightManager.getInstance();
        ItemCategoryManager categoryManager = ItemCategoryManager.getInstance();

        // Calculate current weight and max capacity
        double currentWeight = infiniteInv.getTotalWeight();
        double maxWeight = weightManager.getMaxCarryWeight();

        // Format weight with color coding (RED if overloaded)
        String weightText;
        int weightColor;
        if (currentWeight > maxWeight) {
            // OVERLOADED - show in red
            weightText = String.format("OVERLOADED: %.1f / %.1f", currentWeight, maxWeight);
            // Overload is strictly greater than the maximum; a weight equal to the capacity still
            // shows in white.
            weightColor = 0xFFFF4444; // Red color
        } else {
            // Normal weight display
            weightText = String.format("Weight: %.1f / %.1f", currentWeight, maxWeight);
            weightColor = 0xFFFFFFFF; // White
        }

        // Display emerald count to the left of the weight
        long emeraldCount = infiniteInv.getItemCount("minecraft:emerald");
        String emeraldCountText = String.valueOf(emeraldCount);
        int emeraldColor = 0xFF55FF55; // Emerald green color

        // Position items from right to left
        int emeraldTextWidth = client.field_1772.method_1727(emeraldCountText);
        int weightWidth = client.field_1772.method_1727(weightText);

        int weightX = screenWidth - weightWidth - 10;
        int weightY = screenHeight - 20;

        // Position emerald icon and count to the left of weight
        int emeraldIconX = weightX - emeraldTextWidth - 60; // 60px gap for icon
        int emeraldIconY = weightY - 4;

        // Render emerald icon
        context.method_51427(new class_1799(class_1802.field_8687), emeraldIconX, emeraldIconY);
        context.method_51433(client.field_1772, emeraldCountText,
                       emeraldIconX + 18, weightY, emeraldColor, true);

        // Render weight text
        context.method_51433(client.field_1772, weightText, weightX, weightY, weightColor, true);

        // Get all items
        Map<String, Long> allItems = infiniteInv.getAllItems();

        // Render category bar
        List<ItemCategoryManager.Category> allCategories = categoryManager.getAllCategoriesWithMisc();
        displayedCategories.clear();
        int categoryX = LEFT_MARGIN;
        int categorySpacing = 10;

        for (ItemCategoryManager.Category category : allCategories) {
            String catName = category.getName();
            int catWidth = client.field_1772.method_1727(catName);
            // Empty categories are still added with hasItems false so the bar layout does not
            // shift; the click handler ignores them.
            boolean hasItems = categoryManager.categoryHasItems(category.getId(), allItems);

            // Add to clickable list
            displayedCategories.add(new DisplayedCategory(
                category.getId(), categoryX, CATEGORY_BAR_Y, catWidth, 12, hasItems
            ));

            // Draw category with different colors based on state
            boolean isSelected = category.getId().equals(selectedCategoryId);
            boolean isHovered = mouseX >= categoryX && mouseX <= categoryX + catWidth &&
                               mouseY >= CATEGORY_BAR_Y && mouseY < CATEGORY_BAR_Y + 12;

            int catColor;
            if (!hasItems) {
                // The empty check comes first, so an empty category is grey even when it is the
                // selected one.
                catColor = 0xFF444444; // Dark gray for empty categories
            } else if (isSelected) {
                catColor = category.getColor(); // Full color for selected
            } else if (isHovered) {
                catColor = brightenColor(category.getColor()); // Brighter on hover
            } else {
                catColor = 0xFF888888; // Gray for non-selected with items
            }

            context.method_51433(client.field_1772, catName, categoryX, CATEGORY_BAR_Y, catColor, isSelected || isHovered);

            // Draw underline for selected
            if (isSelected) {
                context.method_25294(categoryX, CATEGORY_BAR_Y + 11, categoryX + catWidth, CATEGORY_BAR_Y + 12, category.getColor());
            }

            // The next label starts 10px after this one; the bar does not wrap, so long or many
            // category names can run off the right edge.
            categoryX += catWidth + categorySpacing;
        }

        // Render sort bar (only if category selected)
        sortButtons.clear();
        ItemValueManager valueManager = ItemValueManager.getInstance();

        if (selectedCategoryId != null) {
            int sortX = LEFT_MARGIN;
            int sortSpacing = 8;

            // Sort A→Z
            String nameSort = "A→Z";
            int nameSortWidth = client.field_1772.method_1727(nameSort);
            boolean isNameSelected = currentSortMode == SortButton.SortMode.NAME;
            boolean isNameHovered = mouseX >= sortX && mouseX <= sortX + nameSortWidth &&
                                   mouseY >= SORT_BAR_Y && mouseY < SORT_BAR_Y + 10;
            // Unlike the text buttons, the value button has no text colour; its state is shown by
            // the dark square drawn over the icon when it is neither selected nor hovered.
            int nameSortColor = isNameSelected ? 0xFFFFFFFF : (isNameHovered ? 0xFFCCCCCC : 0xFF666666);
            context.method_51433(client.field_1772, nameSort, sortX, SORT_BAR_Y, nameSortColor, isNameSelected);
            sortButtons.add(new SortButton(SortButton.SortMode.NAME, sortX, SORT_BAR_Y, nameSortWidth, 10));
            sortX += nameSortWidth + sortSpacing;

            // Separator
            context.method_51433(client.field_1772, "|", sortX, SORT_BAR_Y, 0xFF444444, false);
            sortX += client.field_1772.method_1727("|") + sortSpacing;

            // Sort by Weight
            String weightSort = "⚖";
            int weightSortWidth = client.field_1772.method_1727(weightSort);
            boolean isWeightSelected = currentSortMode == SortButton.SortMode.WEIGHT;
            boolean isWeightHovered = mouseX >= sortX && mouseX <= sortX + weightSortWidth &&
                                     mouseY >= SORT_BAR_Y && mouseY < SORT_BAR_Y + 10;
            int weightSortColor = isWeightSelected ? 0xFFFFFFFF : (isWeightHovered ? 0xFFCCCCCC : 0xFF666666);
            context.method_51433(client.field_1772, weightSort, sortX, SORT_BAR_Y, weightSortColor, isWeightSelected);
            sortButtons.add(new SortButton(SortButton.SortMode.WEIGHT, sortX, SORT_BAR_Y, weightSortWidth, 10));
            sortX += weightSortWidth + sortSpacing;

            // Separator
            context.method_51433(client.field_1772, "|", sortX, SORT_BAR_Y, 0xFF444444, false);
            sortX += client.field_1772.method_1727("|") + sortSpacing;

            // Sort by Value - use Emerald icon
            boolean isValueSelected = currentSortMode == SortButton.SortMode.VALUE;
            // The value button's hover box is 16 by 16 around the item icon, offset 2 to 4 px up
            // from the text row, unlike the 10px-tall text buttons.
            boolean isValueHovered = mouseX >= sortX && mouseX <= sortX + 16 &&
                                    mouseY >= SORT_BAR_Y - 2 && mouseY < SORT_BAR_Y + 14;

            // Render emerald icon for value sort
            context.method_51427(new class_1799(class_1802.field_8687), sortX, SORT_BAR_Y - 4);

            // Add background only if not selected or hovered
            if (!isValueSelected && !isValueHovered) {
                context.method_25294(sortX, SORT_BAR_Y - 4, sortX + 16, SORT_BAR_Y + 12, 0x88000000);
            }

            // Sort buttons exist only while a category is selected, because sortButtons was
            // cleared above and is refilled only inside this block.
            sortButtons.add(new SortButton(SortButton.SortMode.VALUE, sortX, SORT_BAR_Y - 4, 16, 16));
            sortX += 16 + sortSpacing;

            // Separator
            context.method_51433(client.field_1772, "|", sortX, SORT_BAR_Y, 0xFF444444, false);
            sortX += client.field_1772.method_1727("|") + sortSpacing;

            // Sort by Rarity
            String raritySort = "★";
            int raritySortWidth = client.field_1772.method_1727(raritySort);
            boolean isRaritySelected = currentSortMode == SortButton.SortMode.RARITY;
            boolean isRarityHovered = mouseX >= sortX && mouseX <= sortX + raritySortWidth &&
                                     mouseY >= SORT_BAR_Y && mouseY < SORT_BAR_Y + 10;
            int raritySortColor = isRaritySelected ? 0xFFFFD700 : (isRarityHovered ? 0xFFCCCCCC : 0xFF666666);
            context.method_51433(client.field_1772, raritySort, sortX, SORT_BAR_Y, raritySortColor, isRaritySelected);
            sortButtons.add(new SortButton(SortButton.SortMode.RARITY, sortX, SORT_BAR_Y, raritySortWidth, 10));
        }

        // Render items for selected category
        int yOffset = ITEMS_START_Y;
        List<Map.Entry<String, Long>> itemList;

        if (selectedCategoryId != null) {
            // Get items in selected category using category manager
            itemList = categoryManager.getItemsInCategory(selectedCategoryId, allItems);

            // Sort based on current sort mode
            sortItemList(itemList, weightManager, valueManager);
        } else {
            // No category selected - show instruction
            context.method_51433(client.field_1772, "Select a category", LEFT_MARGIN, yOffset, 0xFF888888, false);
            itemList = new ArrayList<>();
        }

        // Calculate how many items can fit on screen
        int listAreaHeight = screenHeight - ITEMS_START_Y - 50; // 50px bottom margin
        // Example: a 480px-high window gives 480 - 72 - 50 = 358px, and 358 / 14 = 25 whole rows.
        int maxVisibleItems = listAreaHeight / LINE_HEIGHT;
        int totalItems = itemList.size();
        // The mouse wheel can push scrollOffset past the end; clamping here each frame pulls it
        // back once the list length is known.
        int maxScroll = Math.max(0, totalItems - maxVisibleItems);

        // Clamp scroll offset
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        // Only render if there are items to show
        if (!itemList.isEmpty()) {
            // Show scroll indicator if there are more items
            if (totalItems > maxVisibleItems) {
                String scrollInfo = String.format("(%d-%d of %d) [Scroll to browse]",
                    scrollOffset + 1,
                    Math.min(scrollOffset + maxVisibleItems, totalItems),
                    totalItems);
                // Drawn at y 60, between the sort bar (52) and the first row (72).
                context.method_51433(client.field_1772, scrollInfo, LEFT_MARGIN, 60, 0xFF555555, false);
            }

            // Render items (starting from scroll offset)
            for (int i = scrollOffset; i < Math.min(scrollOffset + maxVisibleItems, totalItems); i++) {
                Map.Entry<String, Long> entry = itemList.get(i);
                String itemId = entry.getKey();
                long count = entry.getValue();

                // Get item name
                class_1792 item = InfiniteInventory.getItemFromId(itemId);
                // getItemFromId is dereferenced without a check here, unlike renderInspectionMode,
                // so every listed id is expected to resolve to an item.
                String itemName = item.method_63680().getString();

                // Format count
                String countStr = InfiniteInventory.formatCount(count);

                // Selected handling: "→" shows preview, "-" marks selected items
                boolean isSelected = infiniteInv.isSelected(itemId);
                boolean isViewedInPanel = itemId.equals(selectedItemId);
                // The preview arrow takes priority over the selected dash, so an item that is both
                // shows only "→ ".
                String prefix = isViewedInPanel ? "→ " : (isSelected ? "- " : "");
                String displayText = prefix + itemName + " [" + countStr + "]";

                // Calculate width for hover detection
                int textWidth = client.field_1772.method_1727(displayText);

                // Check if mouse is hovering over this item
                boolean isHovered = mouseX >= LEFT_MARGIN && mouseX <= LEFT_MARGIN + textWidth &&
                                   mouseY >= yOffset && mouseY < yOffset + LINE_HEIGHT;

                // Track this item for click detection
                displayedItems.add(new DisplayedItem(itemId, LEFT_MARGIN, yOffset, textWidth, LINE_HEIGHT));

                // Color based on rarity
                ItemRarityManager rarityManager = ItemRarityManager.getInstance();
                int color = rarityManager.getItemColor(itemId);

                // Highlight on hover (brighten the rarity color)
                if (isHovered) {
                    color = brightenColor(color);
                }

                // Add underline for viewed item in panel or hovered items
                if (isViewedInPanel || isHovered) {
                    context.method_25294(LEFT_MARGIN, yOffset + LINE_HEIGHT - 4, LEFT_MARGIN + textWidth, yOffset + LINE_HEIGHT - 3, color);
                }

                context.method_51433(client.field_1772, displayText, LEFT_MARGIN, yOffset, color, isHovered || isViewedInPanel);
                yOffset += LINE_HEIGHT;
            }
        } else if (selectedCategoryId != null) {
            context.method_51433(client.field_1772, "No items in this category", LEFT_MARGIN, yOffset, 0xFF666666, false);
        }

        // Draw item preview on right side if an item is selected
        if (selectedItemId != null) {
            render3DItemPreview(context, client, screenWidth, screenHeight);
        }

        String statsText = infiniteInv.getUniqueItemCount() + " item type(s)";
        context.method_51433(client.field_1772, statsText, LEFT_MARGIN, screenHeight - 20, 0xFF888888, false);

        // Show clock at bottom middle
        if (client.field_1687 != null) {
            // Day time is taken modulo 24000 ticks; tick 0 is shown as 6:00 AM. Example: 18000
            // gives (18 + 6) % 24 = 0, shown as 12:00 AM.
            long timeOfDay = client.field_1687.method_8532() % 24000;
            int hours = (int)((timeOfDay / 1000 + 6) % 24); // Minecraft time starts at 6am
            // Each hour is 1000 ticks, so 1000 / 60 ticks make one minute; 500 ticks into the hour
            // gives 30.
            int minutes = (int)((timeOfDay % 1000) * 60 / 1000);
            String ampm = hours >= 12 ? "PM" : "AM";
            int displayHour = hours % 12;
            if (displayHour == 0) displayHour = 12;
            String timeText = String.format("%d:%02d %s", displayHour, minutes, ampm);
            int timeWidth = client.field_1772.method_1727(timeText);
            context.method_51433(client.field_1772, timeText, (screenWidth - timeWidth) / 2, screenHeight - 20, 0xFFFFCC00, true);
        }

        // Render action popup if open (on top of everything)
        ItemActionPopup popup = ItemActionPopup.getInstance();
        // Drawn after all list content so the popup stays on top of it.
        popup.render(context, client.field_1772, mouseX, mouseY);

        // Handle mouse clicks
        handleMouseClick(client, mouseX, mouseY);

        // Handle scroll
        handleScroll(client);

        // Advance item rotation
        itemRotation += 1.0f;
        if (itemRotation >= 360) itemRotation = 0;
    }

    private void handleScroll(class_310 client) {
        // Scrolling is handled in method_25401
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Don't scroll if action popup is open
        ItemActionPopup popup = ItemActionPopup.getInstance();
        if (popup.isOpen()) {
            // While the popup is open the wheel goes to the default handling and the list stays
            // put.
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }

        // Scroll the item list
        if (verticalAmount > 0) {
            // Scroll up
            scrollOffset = Math.max(0, scrollOffset - 3); // Scroll 3 items at a time
        } else if (verticalAmount < 0) {
            // Scroll down
            scrollOffset += 3; // Scroll 3 items at a time
        }
        return true;
    }

    private void render3DItemPreview(class_332 context, class_310 client, int screenWidth, int screenHeight) {
        class_1792 item = InfiniteInventory.getItemFromId(selectedItemId);
        class_1799 stack = new class_1799(item);

        // Position the item + info box in the right-center area of the screen
        int displayCenterX = screenWidth * 3 / 4;
        // These coordinates must match the preview hit test in handleMouseClick; change both
        // together.
        int displayCenterY = screenHeight / 2 - 40;

        // Render the item in the middle of the display area
        int itemX = displayCenterX - 8;
        int itemY = displayCenterY - 8;
        context.method_51427(stack, itemX, itemY);

        // Get lore and calculate wrapped lines
        String fullLore = ItemLoreManager.getInstance().getItemLore(selectedItemId);
        int infoBoxWidth = 150;
        int maxLoreWidth = infoBoxWidth - 20; // Padding on both sides
        // wrapText never returns an empty list, so the box always reserves at least one lore line,
        // even with no lore.
        List<String> loreLines = wrapText(fullLore, maxLoreWidth, client);

        // Calculate info box height based on content
        int loreLineHeight = 10;
        int loreHeight = loreLines.size() * loreLineHeight;
        int baseInfoHeight = 60; // Name, rarity, separators, weight, value, etc.
        // Example: 3 lore lines give 60 + 30 + 5 = 95px.
        int infoBoxHeight = baseInfoHeight + loreHeight + 5; // +5 for spacing

        // Info box below the item
        int infoBoxX = displayCenterX - infoBoxWidth / 2;
        int infoBoxY = displayCenterY + 20;

        // Draw info box background
        context.method_25294(infoBoxX, infoBoxY, infoBoxX + infoBoxWidth, infoBoxY + infoBoxHeight, 0xEE111111); // Dark background

        // Draw border (top edge in rarity color)
        ItemRarityManager rarityManager = ItemRarityManager.getInstance();
        int rarityColor = rarityManager.getItemColor(selectedItemId);
        context.method_25294(infoBoxX, infoBoxY, infoBoxX + infoBoxWidth, infoBoxY + 2, rarityColor); // Top border
        context.method_25294(infoBoxX, infoBoxY, infoBoxX + 1, infoBoxY + infoBoxHeight, 0xFF444444); // Left border
        context.method_25294(infoBoxX + infoBoxWidth - 1, infoBoxY, infoBoxX + infoBoxWidth, infoBoxY + infoBoxHeight, 0xFF444444); // Right border
        context.method_25294(infoBoxX, infoBoxY + infoBoxHeight - 1, infoBoxX + infoBoxWidth, infoBoxY + infoBoxHeight, 0xFF444444); // Bottom border

        // Draw item name at top with rarity color
        String itemName = item.method_63680().getString();

        // Truncate item name if too long
        int maxNameWidth = infoBoxWidth - 10;
        if (client.field_1772.method_1727(itemName) > maxNameWidth) {
            // Removes one character at a time until the name plus "..." fits, but keeps at least
            // one character even if it still overflows.
            while (client.field_1772.method_1727(itemName + "...") > maxNameWidth && itemName.length() > 1) {
                itemName = itemName.substring(0, itemName.length() - 1);
            }
            itemName = itemName + "...";
        }
        int nameWidth = client.field_1772.method_1727(itemName);
        context.method_51433(client.field_1772, itemName, infoBoxX + (infoBoxWidth - nameWidth) / 2, infoBoxY + 8, rarityColor, true);

        // Draw rarity name below item name
        String rarityName = rarityManager.getRarityName(selectedItemId);
        int rarityWidth = client.field_1772.method_1727(rarityName);
        context.method_51433(client.field_1772, rarityName, infoBoxX + (infoBoxWidth - rarityWidth) / 2, infoBoxY + 22, 0xFF888888, false);

        // Draw separator line
        context.method_25294(infoBoxX + 10, infoBoxY + 35, infoBoxX + infoBoxWidth - 10, infoBoxY + 36, 0xFF333333);

        // Draw count at bottom-left
        InfiniteInventory infiniteInv = InfiniteInventory.getInstance();
        long count = infiniteInv.getItemCount(selectedItemId);
        String countText = "x" + InfiniteInventory.formatCount(count);
        context.method_51433(client.field_1772, countText, infoBoxX + 10, infoBoxY + 42, 0xFFFFFFFF, false);

        // Draw weight info at center
        ItemWeightManager weightManager = ItemWeightManager.getInstance();
        double weight = weightManager.getWeight(selectedItemId);
        String weightText = String.format("%.1f kg", weight);
        int weightTextWidth = client.field_1772.method_1727(weightText);
        int centerX = infoBoxX + infoBoxWidth / 2 - weightTextWidth / 2;
        context.method_51433(client.field_1772, weightText, centerX, infoBoxY + 42, 0xFFAAAAAA, false);

        // Draw value icon and amount at bottom-right
        ItemValueManager valueManager = ItemValueManager.getInstance();
        // This is the value of one item, not of the whole stack, unlike the VALUE sort, which uses
        // the total.
        int unitValue = valueManager.getItemValue(selectedItemId);
        String valueText = String.valueOf(unitValue);
        int valueTextWidth = client.field_1772.method_1727(valueText);

        // Position for value text and emerald icon
        int emeraldIconSize = 8;
        int valueX = infoBoxX + infoBoxWidth - valueTextWidth - emeraldIconSize - 14;
        context.method_51433(client.field_1772, valueText, valueX, infoBoxY + 42, 0xFF55FF55, false);

        // Draw emerald icon
        context.method_51427(new class_1799(class_1802.field_8687), valueX + valueTextWidth + 2, infoBoxY + 38);

        // Draw separator before lore
        context.method_25294(infoBoxX + 10, infoBoxY + 55, infoBoxX + infoBoxWidth - 10, infoBoxY + 56, 0xFF333333);

        // Draw wrapped lore lines
        int loreY = infoBoxY + 62;
        for (String line : loreLines) {
            int lineWidth = client.field_1772.method_1727(line);
            context.method_51433(client.field_1772, line,
                           infoBoxX + (infoBoxWidth - lineWidth) / 2,
                           loreY, 0xFF777777, false);
            loreY += loreLineHeight;
        }
    }

    /**
     * Greedy wrap on single spaces only. Null or empty text gives one empty line. A word wider
     * than maxWidth is cut with "..." and placed on its own line rather than split.
     */
    private List<String> wrapText(String text, int maxWidth, class_310 client) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            lines.add("");
            return lines;
        }

        // Runs of spaces give empty words, so a line can pick up extra spaces.
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();

        for (String word : words) {
            String testLine = currentLine.length() == 0 ? word : currentLine + " " + word;
            int testWidth = client.field_1772.method_1727(testLine);

            if (testWidth <= maxWidth) {
                currentLine = new StringBuilder(testLine);
            } else {
                if (currentLine.length() > 0) {
                    lines.add(currentLine.toString());
                }
                // If a single word is too long, truncate it
                if (client.field_1772.method_1727(word) > maxWidth) {
                    while (client.field_1772.method_1727(word + "...") > maxWidth && word.length() > 1) {
                        word = word.substring(0, word.length() - 1);
                    }
                    word = word + "...";
                }
                currentLine = new StringBuilder(word);
            }
        }

        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        return lines;
    }

    private void handleMouseClick(class_310 client, int mouseX, int mouseY) {
        // Get mouse button state
        long windowHandle = client.method_22683().method_4490();
        // Both buttons are polled, so holding either button counts as one press until both are
        // released.
        boolean isLeftPressed = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        boolean isRightPressed = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
        boolean isMousePressed = isLeftPressed || isRightPressed;

        ItemActionPopup popup = ItemActionPopup.getInstance();

        // Handle inspection mode clicks
        if (inspectingItem) {
            if (isMousePressed && !wasMousePressed) {
                // Check if clicked outside the item frame - close inspection
                int screenWidth = client.method_22683().method_4486();
                int screenHeight = client.method_22683().method_4502();
                // This must match renderInspectionMode, including the 256px cap and the -30
                // offset; the check uses the item area, not the frame, so the 10px frame margin
                // counts as outside.
                int itemDisplaySize = Math.min(Math.min(screenWidth, screenHeight) / 2, 256);
                int itemX = (screenWidth - itemDisplaySize) / 2;
                int itemY = (screenHeight - itemDisplaySize) / 2 - 30;

                // If click is outside item area, close inspection
                if (mouseX < itemX || mouseX > itemX + itemDisplaySize ||
                    mouseY < itemY || mouseY > itemY + itemDisplaySize) {
                    inspectingItem = false;
                    inspectedItemId = null;
                }
            }
            // Updated before the early return so the press that closes inspection is not seen
            // again as a new press by the list view on the next frame.
            wasMousePressed = isMousePressed;
            return;
        }

        // Detect mouse RELEASE to handle popup press state
        if (!isMousePressed && wasMousePressed) {
            // Release goes to the popup even when it is closed; the popup decides whether it needs
            // it.
            popup.handleMouseRelease();
        }

        // Detect mouse PRESS (transition from not pressed to pressed)
        if (isMousePressed && !wasMousePressed) {
            // If popup is open, let it handle the click
            if (popup.isOpen()) {
                popup.handleClick(mouseX, mouseY);
            } else {
                // First check if clicked a sort button
                boolean clickedSort = false;
                for (SortButton sortBtn : sortButtons) {
                    if (sortBtn.contains(mouseX, mouseY)) {
                        // Switch sort mode
                        if (currentSortMode != sortBtn.mode()) {
                            currentSortMode = sortBtn.mode();
                            // The scroll is reset only when the mode really changes; clicking the
                            // active sort keeps the position.
                            scrollOffset = 0; // Reset scroll
                        }
                        clickedSort = true;
                        break;
                    }
                }

                // Then check if clicked a category
                boolean clickedCategory = false;
                if (!clickedSort) {
                    for (DisplayedCategory cat : displayedCategories) {
                        // Clicks on empty categories fall through to the preview and item checks
                        // below.
                        if (cat.contains(mouseX, mouseY) && cat.hasItems()) {
                            // Select category (if it has items)
                            if (selectedCategoryId != null && selectedCategoryId.equals(cat.categoryId())) {
                                // Keep selected
                            } else {
                                selectedCategoryId = cat.categoryId();
                                lastSelectedCategoryId = cat.categoryId(); // Save for next screen opening
                                scrollOffset = 0; // Reset scroll when changing category
                                // The preview is cleared because the item may not be in the new
                                // category's list.
                                selectedItemId = null; // Clear item selection when changing category
                            }
                            clickedCategory = true;
                            break;
                        }
                    }
                }

                // If didn't click category or sort, handle preview and item clicks
                if (!clickedCategory && !clickedSort) {
                    // Check if clicked on the preview item (to open inspection mode)
                    if (selectedItemId != null && isLeftPressed) {
                        int screenWidth = client.method_22683().method_4486();
                        int screenHeight = client.method_22683().method_4502();
                        int displayCenterX = screenWidth * 3 / 4;
                        int displayCenterY = screenHeight / 2 - 40;
                        int itemX = displayCenterX - 8;
                        int itemY = displayCenterY - 8;

                        // Check if click is within the preview item bounds (with some padding)
                        if (mouseX >= itemX - 4 && mouseX <= itemX + 20 &&
                            mouseY >= itemY - 4 && mouseY <= itemY + 20) {
                            inspectingItem = true;
                            inspectedItemId = selectedItemId;
                            // Set here because the early return skips the update at the end of the
                            // method.
                            wasMousePressed = isMousePressed;
                            return;
                        }
                    }

                    // Then check if clicked on an item
                    for (DisplayedItem item : displayedItems) {
                        if (item.contains(mouseX, mouseY)) {
                            // Right-click: open action popup
                            if (isRightPressed) {
                                popup.open(item.itemId(), mouseX, mouseY,
                                          client.method_22683().method_4486(),
                                          client.method_22683().method_4502());
                            } else {
                                // Left-click: toggle preview on/off
                                if (selectedItemId != null && selectedItemId.equals(item.itemId())) {
                                    // Clicking same item again - deselect it
                                    selectedItemId = null;
                                } else {
                                    // Show the preview of this item
                                    selectedItemId = item.itemId();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        wasMousePressed = isMousePressed;
    }

    /**
     * Sort the item list based on current sort mode
     */
    private void sortItemList(List<Map.Entry<String, Long>> itemList,
                             ItemWeightManager weightManager,
                             ItemValueManager valueManager) {
        switch (currentSortMode) {
            case NAME -> {
                // Sort by name A→Z
                itemList.sort((a, b) -> {
                    class_1792 itemA = InfiniteInventory.getItemFromId(a.getKey());
                    class_1792 itemB = InfiniteInventory.getItemFromId(b.getKey());
                    return itemA.method_63680().getString().compareToIgnoreCase(itemB.method_63680().getString());
                });
            }
            case WEIGHT -> {
                // Sort by weight descending (heavy first)
                itemList.sort((a, b) -> {
                    // Weight is per-unit weight times count, so large stacks of light items can
                    // come before single heavy ones.
                    double weightA = weightManager.getWeight(a.getKey()) * a.getValue();
                    double weightB = weightManager.getWeight(b.getKey()) * b.getValue();
                    return Double.compare(weightB, weightA); // Descending
                });
            }
            case VALUE -> {
                // Sort by total value descending (expensive first)
                itemList.sort((a, b) -> {
                    long valueA = valueManager.getTotalValue(a.getKey(), a.getValue());
                    long valueB = valueManager.getTotalValue(b.getKey(), b.getValue());
                    return Long.compare(valueB, valueA); // Descending
                });
            }
            case RARITY -> {
                // Sort by rarity order descending
                ItemRarityManager rarityManager = ItemRarityManager.getInstance();
                // List.sort is stable, so items with the same rarity keep their previous order,
                // which is whatever getItemsInCategory returned, since the list is rebuilt each
                // frame.
                itemList.sort((a, b) -> {
                    int rarityA = rarityManager.getRarityOrder(a.getKey());
                    int rarityB = rarityManager.getRarityOrder(b.getKey());
                    return Integer.compare(rarityB, rarityA);
                });
            }
        }
    }

    @Override
    public void method_25419() {
        // Clean up popup state
        ItemActionPopup.getInstance().close();
        // Inspection is reset on close, but selectedItemId and scrollOffset belong to this
        // instance and are lost anyway; only the static category persists.
        inspectingItem = false;
        inspectedItemId = null;
        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        class_310 client = class_310.method_1551();
        // The game pauses behind this screen only when method_1542 on the client says so.
        return client.method_1542();
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        // Check if the pressed key matches the rpg_inventory keybind
        if (ModKeybindings.OPEN_RPG_INVENTORY_KEY.method_1417(keyInput)) {
            this.method_25419();
            return true;
        }
        return super.method_25404(keyInput);
    }

    /**
     * Render item inspection mode - fullscreen zoomed view of the item
     */
    private void renderInspectionMode(class_332 context, class_310 client,
                                     int screenWidth, int screenHeight,
                                     int mouseX, int mouseY, float deltaTicks) {
        // Dark semi-transparent background overlay
        context.method_25294(0, 0, screenWidth, screenHeight, 0xDD000000);

        // Get the item to inspect
        class_1792 item = InfiniteInventory.getItemFromId(inspectedItemId);
        if (item == null) {
            // Item no longer exists, close inspection
            inspectingItem = false;
            // inspectedItemId is left set here; the list view is shown again only because
            // inspectingItem is now false.
            return;
        }

        class_1799 stack = new class_1799(item);

        // Calculate item display size (larger than normal)
        int itemDisplaySize = Math.min(screenWidth, screenHeight) / 2; // Use half of smaller dimension
        // Example: a 1920 by 1080 window gives 540, capped to 256. Only the frame scales; the item
        // is still drawn at its normal 16px size in the centre.
        itemDisplaySize = Math.min(itemDisplaySize, 256); // Cap at 256px

        int itemX = (screenWidth - itemDisplaySize) / 2;
        int itemY = (screenHeight - itemDisplaySize) / 2 - 30; // Slightly above center

        // Draw decorative frame around item
        int frameMargin = 10;
        int frameX = itemX - frameMargin;
        int frameY = itemY - frameMargin;
        int frameWidth = itemDisplaySize + frameMargin * 2;
        int frameHeight = itemDisplaySize + frameMargin * 2;

        // Frame border in rarity color
        ItemRarityManager rarityManager = ItemRarityManager.getInstance();
        int rarityColor = rarityManager.getItemColor(inspectedItemId);

        // Top border
        context.method_25294(frameX, frameY, frameX + frameWidth, frameY + 2, rarityColor);
        // Bottom border
        context.method_25294(frameX, frameY + frameHeight - 2, frameX + frameWidth, frameY + frameHeight, rarityColor);
        // Left border
        context.method_25294(frameX, frameY, frameX + 2, frameY + frameHeight, rarityColor);
        // Right border
        context.method_25294(frameX + frameWidth - 2, frameY, frameX + frameWidth, frameY + frameHeight, rarityColor);

        // Inner background
        context.method_25294(frameX + 2, frameY + 2, frameX + frameWidth - 2, frameY + frameHeight - 2, 0xEE111111);

        // Draw the item (centered in frame)
        int itemDrawX = frameX + frameWidth / 2 - 8;
        int itemDrawY = frameY + frameHeight / 2 - 8;
        context.method_51427(stack, itemDrawX, itemDrawY);

        // Item name below
        String itemName = item.method_63680().getString();
        int nameWidth = client.field_1772.method_1727(itemName);
        int nameX = (screenWidth - nameWidth) / 2;
        int nameY = frameY + frameHeight + 15;
        context.method_51433(client.field_1772, itemName, nameX, nameY, rarityColor, true);

        // Rarity name
        String rarityName = rarityManager.getRarityName(inspectedItemId);
        int rarityNameWidth = client.field_1772.method_1727(rarityName);
        int rarityNameX = (screenWidth - rarityNameWidth) / 2;
        int rarityNameY = nameY + 12;
        context.method_51433(client.field_1772, rarityName, rarityNameX, rarityNameY, rarityColor, false);

        // Item lore/description if available
        String lore = ItemLoreManager.getInstance().getItemLore(inspectedItemId);
        if (lore != null && !lore.isEmpty()) {
            // Wraps at half the screen width, unlike the 130px used in the side preview.
            List<String> loreLines = wrapText(lore, screenWidth / 2, client);
            int loreY = rarityNameY + 20;
            for (String line : loreLines) {
                int lineWidth = client.field_1772.method_1727(line);
                int lineX = (screenWidth - lineWidth) / 2;
                context.method_51433(client.field_1772, line, lineX, loreY, 0xFF888888, false);
                loreY += 10;
            }
        }

        // Close hint at bottom
        String hint = "Click anywhere outside to close";
        int hintWidth = client.field_1772.method_1727(hint);
        int hintX = (screenWidth - hintWidth) / 2;
        int hintY = screenHeight - 30;
        context.method_51433(client.field_1772, hint, hintX, hintY, 0xFF666666, false);

        // Handle click to close
        handleMouseClick(client, mouseX, mouseY);
    }

    /**
     * Brighten a color (for hover effects)
     */
    private int brightenColor(int color) {
        int a = (color >> 24) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        // Brighten by 30%
        r = Math.min(255, (int)(r * 1.3));
        g = Math.min(255, (int)(g * 1.3));
        b = Math.min(255, (int)(b * 1.3));

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
