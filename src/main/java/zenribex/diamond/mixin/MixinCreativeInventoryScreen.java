/*
 * Adds an infinite-inventory panel to the class_481 screen, drawn at the end of every method_25394
 * call. Each frame draws a toggle label in the top-right corner. While the panel is shown, it
 * rebuilds displayedItems with one hit box per listed row, colours rows through ItemRarityManager
 * and lets ItemActionPopup draw last. handleMouseClick then runs in the same frame, polling GLFW
 * for the left button and acting only on press and release edges, so it reads the hit boxes built
 * just before it.
 */
package zenribex.diamond.mixin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zenribex.diamond.DisplayedItem;
import zenribex.diamond.InfiniteInventory;
import zenribex.diamond.ItemActionPopup;
import zenribex.diamond.ItemRarityManager;
import zenribex.diamond.ItemWeightManager;

import net.minecraft.class_1792;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_481;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_481.class)
public abstract class MixinCreativeInventoryScreen {

    /**
     * Flipped by clicks on the label; it is an instance field initialised to false, so each new
     * screen instance starts with the panel hidden.
     */
    @Unique
    private boolean showingInfiniteInventory = false;

    /**
     * Rebuilt on every frame the panel is shown and read by handleMouseClick to map a click to an
     * item id; it goes stale while hidden but is only consulted when shown.
     */
    @Unique
    private List<DisplayedItem> displayedItems = new ArrayList<>();

    /**
     * Row pitch in pixels, used both to advance yOffset and as the hit-box height.
     */
    @Unique
    private static final int LINE_HEIGHT = 14;

    /**
     * Button state from the previous poll, compared with the current state to find press and
     * release edges.
     */
    @Unique
    private boolean wasMousePressed = false;

    @Inject(at = @At("TAIL"), method = "method_25394")
    private void onRender(class_332 context, int mouseX, int mouseY, float deltaTicks, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        // Bouton toggle
        String toggleText = showingInfiniteInventory ? "[Masquer Inventaire Infini]" : "[Afficher Inventaire Infini]";
        // The label is right-aligned with a 10 px margin; its width depends on which text is
        // showing, so the box is recomputed each frame.
        int toggleX = screenWidth - client.field_1772.method_1727(toggleText) - 10;
        int toggleY = 10;
        int toggleWidth = client.field_1772.method_1727(toggleText);

        // The hit box includes its right edge and is 12 px tall; it must match the box tested in
        // handleMouseClick.
        boolean hoverToggle = mouseX >= toggleX && mouseX <= toggleX + toggleWidth &&
                mouseY >= toggleY && mouseY < toggleY + 12;

        context.method_51433(client.field_1772, toggleText, toggleX, toggleY, hoverToggle ? 0xFFFFFF00 : 0xFF88FF88, true);

        if (showingInfiniteInventory) {
            // Cleared before rebuilding so rows no longer in the inventory stop catching clicks.
            displayedItems.clear();

            int panelX = 10;
            int panelY = 30;
            int panelWidth = 200;
            int panelHeight = screenHeight - 60;

            context.method_25294(panelX - 5, panelY - 5, panelX + panelWidth + 5, panelY + panelHeight + 5, 0xCC000000);
            context.method_51433(client.field_1772, "INVENTAIRE INFINI", panelX, panelY, 0xFFFFFFFF, true);

            InfiniteInventory infiniteInv = InfiniteInventory.getInstance();
            ItemWeightManager weightManager = ItemWeightManager.getInstance();

            double currentWeight = infiniteInv.getTotalWeight();
            double maxWeight = weightManager.getMaxCarryWeight();

            String weightText = String.format("Weight: %.1f / %.1f", currentWeight, maxWeight);
            // The text turns red once currentWeight reaches maxWeight, equality included.
            int weightColor = currentWeight >= maxWeight ? 0xFFFF4444 : 0xFFFFFFFF;
            context.method_51433(client.field_1772, weightText, panelX, panelY + 12, weightColor, true);

            Map<String, Long> allItems = infiniteInv.getAllItems();
            List<Map.Entry<String, Long>> itemList = new ArrayList<>(allItems.entrySet());

            int yOffset = panelY + 30;

            if (itemList.isEmpty()) {
                context.method_51433(client.field_1772, "Empty", panelX, yOffset, 0xFFAAAAAA, false);
            } else {
                for (Map.Entry<String, Long> entry : itemList) {
                    String itemId = entry.getKey();
                    long count = entry.getValue();

                    class_1792 item = InfiniteInventory.getItemFromId(itemId);
                    String itemName = item.method_63680().getString();
                    String countStr = InfiniteInventory.formatCount(count);

                    boolean isSelected = infiniteInv.isSelected(itemId);
                    String prefix = isSelected ? "- " : "";

                    String displayText = prefix + itemName + " [" + countStr + "]";

                    if (client.field_1772.method_1727(displayText) > panelWidth - 10) {
                        // Trims one character at a time until text plus "..." fits in 190 px, but
                        // never below 5 characters, so a very narrow budget can still overflow.
                        while (client.field_1772.method_1727(displayText + "...") > panelWidth - 10 && displayText.length() > 5) {
                            displayText = displayText.substring(0, displayText.length() - 1);
                        }
                        displayText += "...";
                    }

                    int textWidth = client.field_1772.method_1727(displayText);
                    boolean isHovered = mouseX >= panelX && mouseX <= panelX + textWidth &&
                            mouseY >= yOffset && mouseY < yOffset + LINE_HEIGHT;

                    // The hit box uses the truncated text width, so only the visible text is
                    // clickable.
                    displayedItems.add(new DisplayedItem(itemId, panelX, yOffset, textWidth, LINE_HEIGHT));

                    ItemRarityManager rarityManager = ItemRarityManager.getInstance();
                    int color = rarityManager.getItemColor(itemId);

                    if (isHovered) {
                        color = brightenColor(color);
                        // One-pixel underline at yOffset + 10, drawn in the brightened colour.
                        context.method_25294(panelX, yOffset + 10, panelX + textWidth, yOffset + 11, color);
                    }

                    context.method_51433(client.field_1772, displayText, panelX, yOffset, color, isHovered);

                    yOffset += LINE_HEIGHT;

                    // Stops once the next row would pass screenHeight - 50. With screenHeight 240,
                    // rows start at 60 and the loop breaks after 10 rows at yOffset 200; with 15
                    // items, it prints "... +5".
                    if (yOffset > panelY + panelHeight - 20) {
                        // Entries of an entry set are distinct, so indexOf finds this row's own
                        // position.
                        int remaining = itemList.size() - itemList.indexOf(entry) - 1;
                        if (remaining > 0) {
                            context.method_51433(client.field_1772, "... +" + remaining, panelX, yOffset, 0xFFAAAAAA, false);
                        }
                        break;
                    }
                }
            }

            ItemActionPopup popup = ItemActionPopup.getInstance();
            // Rendered after the rows so the popup is drawn over them.
            popup.render(context, client.field_1772, mouseX, mouseY);
        }

        // Called even when the panel is hidden so the toggle label still responds.
        handleMouseClick(client, mouseX, mouseY);
    }

    @Unique
    private void handleMouseClick(class_310 client, int mouseX, int mouseY) {
        long windowHandle = client.method_22683().method_4490();
        boolean isMousePressed = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;

        ItemActionPopup popup = ItemActionPopup.getInstance();

        if (isMousePressed && !wasMousePressed) {
            int screenWidth = client.method_22683().method_4486();
            int screenHeight = client.method_22683().method_4502();

            // Gérer clic dans popup si ouverte
            if (popup.isOpen()) {
                // An open popup consumes the whole press; wasMousePressed is updated before
                // returning so the next frame does not see a fresh press.
                popup.handleClick(mouseX, mouseY);
                wasMousePressed = isMousePressed;
                return;
            }

            // Bouton toggle
            String toggleText = showingInfiniteInventory ? "[Masquer Inventaire Infini]" : "[Afficher Inventaire Infini]";
            int toggleX = screenWidth - client.field_1772.method_1727(toggleText) - 10;
            int toggleY = 10;
            int toggleWidth = client.field_1772.method_1727(toggleText);

            // Same geometry as in onRender; changing one without the other makes the highlight and
            // the clickable area disagree.
            if (mouseX >= toggleX && mouseX <= toggleX + toggleWidth && mouseY >= toggleY && mouseY < toggleY + 12) {
                showingInfiniteInventory = !showingInfiniteInventory;
                wasMousePressed = isMousePressed;
                return;
            }

            // Clic sur un item
            if (showingInfiniteInventory) {
                // The first matching box wins; boxes never overlap because rows are LINE_HEIGHT
                // apart and the box height equals LINE_HEIGHT.
                for (DisplayedItem displayedItem : displayedItems) {
                    if (displayedItem.contains(mouseX, mouseY)) {
                        popup.open(displayedItem.itemId(), mouseX, mouseY, screenWidth, screenHeight);
                        break;
                    }
                }
            }
        }

        // Gérer le relâchement du clic
        if (!isMousePressed && wasMousePressed) {
            popup.handleMouseRelease();
        }

        wasMousePressed = isMousePressed;
    }

    /**
     * Scales each colour channel by 1.3, capped at 255, and keeps alpha. For example, 0xFF80C040
     * gives r 166, g 249 and b 83, which is 0xFFA6F953.
     */
    @Unique
    private int brightenColor(int color) {
        int a = (color >> 24) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        r = Math.min(255, (int)(r * 1.3));
        g = Math.min(255, (int)(g * 1.3));
        b = Math.min(255, (int)(b * 1.3));

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
