/*
 * Runs a popup for one inventory entry as a state machine: open() stores the item and position and
 * enters the action menu. From that menu, Drop leads to a quantity screen that passes the chosen
 * amount to InfiniteInventory.markForDrop, and Destroy leads through an optional quantity screen
 * to a yes/no confirmation that removes items. Each frame, render() re-reads the item's count,
 * draws the screen for the current state and stores the button and slider coordinates it drew.
 * handleClick() tests the mouse against those stored coordinates, so most screens must be rendered
 * once before their clicks land correctly. Slider dragging starts in handleClick, follows the
 * mouse during render and ends in handleMouseRelease.
 */
package zenribex.diamond;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Popup with actions for an item in the infinite inventory.
 * Shows options: Drop, Drop All, Destroy, Destroy All
 */
public final class ItemActionPopup {
    /**
     * Created on the first getInstance() call and reused afterwards, so every caller shares the
     * same popup state.
     */
    private static ItemActionPopup INSTANCE;

    // Popup state
    private enum State {
        /**
         * In this state render() and handleClick() return at once, and close() has cleared
         * selectedItemId to null.
         */
        CLOSED,
        ACTION_SELECT,      // Showing action options (Drop, Destroy)
        QUANTITY_SELECT,    // Showing quantity slider for drop
        DESTROY_QUANTITY,   // Showing quantity slider for destroy (if count > 1)
        DESTROY_CONFIRM     // Showing destroy confirmation
    }

    /**
     * Selects which render and click handler run; every transition between screens goes through
     * assignments to this field.
     */
    private State state = State.CLOSED;
    /**
     * Key passed to InfiniteInventory.getItemFromId on every frame and action; null whenever the
     * popup is closed.
     */
    private String selectedItemId = null;

    // Popup position and size
    private int popupX, popupY;
    /**
     * Defaults for the action menu; other states overwrite these, and the Back buttons and open()
     * restore them to 130 by 55.
     */
    private int popupWidth = 130;
    private int popupHeight = 55;  // Initial height

    // Screen bounds for auto-adjust
    private int screenWidth, screenHeight;

    // Quantity slider
    private long sliderValue = 1;
    /**
     * Shared by the drop and destroy quantity screens; their render methods reset it to the live
     * item count every frame.
     */
    private long maxSliderValue = 1;
    /**
     * Amount carried from the destroy quantity screen into the confirmation dialog, and finally
     * handed to destroyItem when Yes is clicked.
     */
    private long destroyQuantity = 1; // Quantity to destroy
    /**
     * Written by the quantity render methods and read by the click handlers and
     * updateSliderFromMouse, so they describe the slider as last drawn.
     */
    private int sliderX, sliderY, sliderWidth;
    private static final int SLIDER_HEIGHT = 10;
    /**
     * While true, each quantity-screen render moves the slider value to the current mouse x; set
     * by a click on the slider and cleared by release or close().
     */
    private boolean draggingSlider = false;

    // Button positions
    private int btnDropY;
    /**
     * Vertical positions recorded during rendering; the click handlers compare the mouse against
     * these values instead of recomputing them.
     */
    private int btnDestroyY;
    private int btnConfirmY;
    private int btnBackY;
    private static final int BTN_HEIGHT = 14;

    // Quantity adjustment buttons
    private int btnMinusX, btnPlusX;
    /**
     * Shared top edge of the minus and plus buttons, which are square with QUANTITY_BTN_SIZE
     * sides.
     */
    private int btnQuantityY;
    private static final int QUANTITY_BTN_SIZE = 12;

    /**
     * Private so the only instance comes from getInstance().
     */
    private ItemActionPopup() {}

    /**
     * Lazily builds the single instance on first use and returns it on every later call.
     */
    public static ItemActionPopup getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ItemActionPopup();
        }
        return INSTANCE;
    }

    /**
     * Open the popup for a specific item at the given position.
     */
    public void open(String itemId, int mouseX, int mouseY, int screenW, int screenH) {
        // Popup starts at the mouse position and is then moved by adjustPosition if it would leave
        // the given screen bounds.
        this.selectedItemId = itemId;
        this.popupX = mouseX;
        this.popupY = mouseY;
        this.screenWidth = screenW;
        this.screenHeight = screenH;
        this.state = State.ACTION_SELECT;
        this.popupWidth = 130;
        this.popupHeight = 55;

        // Runs after the size is reset so the clamp uses the action menu's 130 by 55 size; a drag
        // left over from an earlier popup is cleared as well.
        adjustPosition();
        this.draggingSlider = false;
    }

    /**
     * Pulls the popup back inside the screen with a 5 px margin; for example with screenWidth 320,
     * popupX 250 and width 130, 380 exceeds 320 so popupX becomes 185. The left and top clamps run
     * last, so a popup wider than the screen ends at x 5.
     */
    private void adjustPosition() {
        if (popupX + popupWidth > screenWidth) {
            popupX = screenWidth - popupWidth - 5;
        }
        if (popupY + popupHeight > screenHeight) {
            popupY = screenHeight - popupHeight - 5;
        }
        if (popupX < 5) popupX = 5;
        if (popupY < 5) popupY = 5;
    }

    /**
     * Switch to quantity selection state.
     */
    private void showQuantitySelect() {
        // Reads the live count so the slider maximum equals what the inventory holds when Drop is
        // chosen.
        InfiniteInventory inv = InfiniteInventory.getInstance();
        this.maxSliderValue = inv.getCount(InfiniteInventory.getItemFromId(selectedItemId));
        // Starts at one stack of 64 when possible; a count of 10 starts the slider at 10, a count
        // of 500 starts it at 64.
        this.sliderValue = Math.min(64, maxSliderValue);

        // Wider and taller than the action menu to fit the quantity row, slider, two buttons and
        // the Drop all row ending at y offset 82.
        this.popupWidth = 160;
        this.popupHeight = 85;

        // Re-adjust position
        adjustPosition();
        // The minus, plus and slider coordinates are still stale here; they are first written when
        // renderQuantitySelect runs for this state.
        this.state = State.QUANTITY_SELECT;
    }

    /**
     * Resets to the idle state; the popup's size and the slider values are left as they are and
     * are overwritten by the next open() or screen change.
     */
    public void close() {
        state = State.CLOSED;
        selectedItemId = null;
        draggingSlider = false;
    }

    /**
     * Returns the same result as isVisible(): true in every state except CLOSED.
     */
    public boolean isOpen() {
        return state != State.CLOSED;
    }

    public boolean isVisible() {
        return state != State.CLOSED;
    }

    /**
     * Closes instead of drawing once the item's count drops to zero or below, so a popup for an
     * emptied entry disappears on the next frame.
     */
    public void render(class_332 context, class_327 textRenderer, int mouseX, int mouseY) {
        if (state == State.CLOSED || selectedItemId == null) return;

        // The displayed name comes from method_63680() on the item that getItemFromId resolves for
        // the stored id.
        String itemName = InfiniteInventory.getItemFromId(selectedItemId).method_63680().getString();
        // Queried every frame so titles, slider maximum and Drop all label track changes to the
        // inventory while the popup is open.
        long count = InfiniteInventory.getInstance().getCount(InfiniteInventory.getItemFromId(selectedItemId));

        if (count <= 0) {
            close();
            return;
        }

        // Only the screen matching the current state is drawn; each render method also records the
        // hit areas its click handler uses.
        if (state == State.ACTION_SELECT) {
            renderActionSelect(context, textRenderer, mouseX, mouseY, itemName, count);
        } else if (state == State.QUANTITY_SELECT) {
            renderQuantitySelect(context, textRenderer, mouseX, mouseY, itemName, count);
        } else if (state == State.DESTROY_QUANTITY) {
            renderDestroyQuantity(context, textRenderer, mouseX, mouseY, itemName, count);
        } else if (state == State.DESTROY_CONFIRM) {
            renderDestroyConfirm(context, textRenderer, mouseX, mouseY, itemName);
        }
    }

    /**
     * Draws the title and two full-width buttons, storing btnDropY and btnDestroyY for
     * handleActionSelectClick.
     */
    private void renderActionSelect(class_332 context, class_327 textRenderer, int mouseX, int mouseY,
                                     String itemName, long count) {
        // Calculate dynamic width based on title
        String title = itemName + " [" + InfiniteInventory.formatCount(count) + "]";
        // Example: a title 150 px wide gives popupWidth 170, while a 90 px title keeps the minimum
        // of 130.
        int titleWidth = textRenderer.method_1727(title);
        // Grows to fit the name and formatted count plus 10 px padding on each side, never
        // narrower than 130, and is re-clamped because the wider popup may cross the right edge.
        popupWidth = Math.max(titleWidth + 20, 130);
        // Height is reset every frame because Back from other screens may have left a different
        // size.
        popupHeight = 55;
        adjustPosition();

        // Background
        context.method_25294(popupX, popupY, popupX + popupWidth, popupY + popupHeight, 0xEE222222);

        // Border
        drawBorder(context);

        // Title
        context.method_51433(textRenderer, title, popupX + 5, popupY + 5, 0xFFFFFFFF, true);

        // Buttons
        btnDropY = popupY + 20;
        // Buttons span from popupX + 5 to the right edge minus 5, matching the area isInButton
        // tests.
        String dropText = "Drop...";
        // Hover uses the same test as clicks, so the highlight shows exactly where a click on Drop
        // will land.
        boolean hoverDrop = isInButton(mouseX, mouseY, btnDropY);
        int dropColor = hoverDrop ? 0xFF44FF44 : 0xFF88FF88;
        context.method_25294(popupX + 5, btnDropY, popupX + popupWidth - 5, btnDropY + BTN_HEIGHT,
                hoverDrop ? 0x44FFFFFF : 0x22FFFFFF);
        context.method_51433(textRenderer, dropText, popupX + 10, btnDropY + 3, dropColor, false);

        // Destroy button
        btnDestroyY = popupY + 38;
        String destroyText = "Destroy...";
        boolean hoverDestroy = isInButton(mouseX, mouseY, btnDestroyY);
        int destroyColor = hoverDestroy ? 0xFFFF4444 : 0xFFFF8888;
        context.method_25294(popupX + 5, btnDestroyY, popupX + popupWidth - 5, btnDestroyY + BTN_HEIGHT,
                hoverDestroy ? 0x44FFFFFF : 0x22FFFFFF);
        context.method_51433(textRenderer, destroyText, popupX + 10, btnDestroyY + 3, destroyColor, false);
    }

    /**
     * Draws the drop quantity screen and stores the minus, plus, slider and Back and Drop button
     * coordinates that handleQuantitySelectClick reads.
     */
    private void renderQuantitySelect(class_332 context, class_327 textRenderer, int mouseX, int mouseY,
                                       String itemName, long count) {
        // Refreshing the maximum each frame keeps sliderValue at or below the current count if
        // items leave the inventory while the screen is open.
        maxSliderValue = count;
        if (sliderValue > maxSliderValue) {
            sliderValue = maxSliderValue;
        }

        // Background
        context.method_25294(popupX, popupY, popupX + popupWidth, popupY + popupHeight, 0xEE222222);

        // Border
        drawBorder(context);

        // Title
        String title = "Drop " + itemName;
        context.method_51433(textRenderer, title, popupX + 5, popupY + 5, 0xFFFFFFFF, true);

        // Quantity display with - and + buttons
        int quantityY = popupY + 20;

        // Minus button
        btnMinusX = popupX + 5;
        // Stored so the click handler tests the same row that was drawn for the minus and plus
        // buttons.
        btnQuantityY = quantityY;
        boolean hoverMinus = mouseX >= btnMinusX && mouseX < btnMinusX + QUANTITY_BTN_SIZE &&
                             mouseY >= quantityY && mouseY < quantityY + QUANTITY_BTN_SIZE;
        context.method_25294(btnMinusX, quantityY, btnMinusX + QUANTITY_BTN_SIZE, quantityY + QUANTITY_BTN_SIZE,
                hoverMinus ? 0xFF555555 : 0xFF333333);
        context.method_51433(textRenderer, "-", btnMinusX + 3, quantityY + 2, 0xFFFFFFFF, false);

        // Quantity text
        String qtyText = InfiniteInventory.formatCount(sliderValue) + " / " + InfiniteInventory.formatCount(maxSliderValue);
        // Centres the text; with popupWidth 160 and text 40 px wide it starts at popupX + 60.
        int qtyWidth = textRenderer.method_1727(qtyText);
        // Integer division can shift the text one pixel left when the leftover width is odd.
        int qtyX = popupX + (popupWidth - qtyWidth) / 2;
        context.method_51433(textRenderer, qtyText, qtyX, quantityY + 2, 0xFFFFFF00, false);

        // Plus button
        btnPlusX = popupX + popupWidth - QUANTITY_BTN_SIZE - 5;
        boolean hoverPlus = mouseX >= btnPlusX && mouseX < btnPlusX + QUANTITY_BTN_SIZE &&
                            mouseY >= quantityY && mouseY < quantityY + QUANTITY_BTN_SIZE;
        context.method_25294(btnPlusX, quantityY, btnPlusX + QUANTITY_BTN_SIZE, quantityY + QUANTITY_BTN_SIZE,
                hoverPlus ? 0xFF555555 : 0xFF333333);
        context.method_51433(textRenderer, "+", btnPlusX + 3, quantityY + 2, 0xFFFFFFFF, false);

        // Slider
        sliderY = popupY + 35;
        // Slider runs with a 5 px margin on both sides; at popupWidth 160 it is 150 px wide.
        sliderX = popupX + 5;
        sliderWidth = popupWidth - 10;

        // Slider background
        context.method_25294(sliderX, sliderY, sliderX + sliderWidth, sliderY + SLIDER_HEIGHT, 0xFF444444);

        // Slider fill
        float progress = maxSliderValue > 0 ? (float) sliderValue / maxSliderValue : 0;
        // Example: sliderValue 64 of 256 on a 150 px slider gives progress 0.25 and a 37 px fill,
        // the cast truncating 37.5.
        int progressWidth = (int)(sliderWidth * progress);
        context.method_25294(sliderX, sliderY, sliderX + progressWidth, sliderY + SLIDER_HEIGHT, 0xFF44AA44);

        // Slider handle
        int handleX = sliderX + progressWidth - 2;
        // Handle is 4 px wide centred on the fill end, clipped so it never extends past either end
        // of the slider track.
        context.method_25294(Math.max(sliderX, handleX), sliderY - 1, Math.min(sliderX + sliderWidth, handleX + 4), sliderY + SLIDER_HEIGHT + 1, 0xFFFFFFFF);

        // Buttons
        int btnWidth = (popupWidth - 15) / 2;

        // Back button
        btnBackY = popupY + 50;
        // Each button gets (popupWidth - 15) / 2 px, leaving 5 px margins and a gap; at width 160
        // that is 72 px, so Back spans offsets 5 to 77.
        int backX = popupX + 5;
        boolean hoverBack = mouseX >= backX && mouseX <= backX + btnWidth &&
                            mouseY >= btnBackY && mouseY < btnBackY + BTN_HEIGHT;
        context.method_25294(backX, btnBackY, backX + btnWidth, btnBackY + BTN_HEIGHT,
                hoverBack ? 0x44FFFFFF : 0x22FFFFFF);
        context.method_51433(textRenderer, "Back", backX + 5, btnBackY + 3, 0xFFAAAA00, false);

        // Confirm button
        btnConfirmY = btnBackY;
        // Confirm is right-aligned with a 5 px margin; at width 160 it spans offsets 83 to 155.
        int confirmX = popupX + popupWidth - btnWidth - 5;
        boolean hoverConfirm = mouseX >= confirmX && mouseX <= confirmX + btnWidth &&
                               mouseY >= btnConfirmY && mouseY < btnConfirmY + BTN_HEIGHT;
        context.method_25294(confirmX, btnConfirmY, confirmX + btnWidth, btnConfirmY + BTN_HEIGHT,
                hoverConfirm ? 0x44FFFFFF : 0x22FFFFFF);
        context.method_51433(textRenderer, "Drop", confirmX + 5, btnConfirmY + 3, hoverConfirm ? 0xFF44FF44 : 0xFF88FF88, false);

        // Drop all button (spans full width below)
        int allY = popupY + 68;
        // Drop all sits below the Back and Drop row, ending at offset 82 inside the 85 px popup.
        boolean hoverAll = mouseX >= popupX + 5 && mouseX <= popupX + popupWidth - 5 &&
                           mouseY >= allY && mouseY < allY + BTN_HEIGHT;
        context.method_25294(popupX + 5, allY, popupX + popupWidth - 5, allY + BTN_HEIGHT,
                hoverAll ? 0x44FFFFFF : 0x22FFFFFF);
        context.method_51433(textRenderer, "Drop all (" + InfiniteInventory.formatCount(maxSliderValue) + ")",
                popupX + 10, allY + 3, hoverAll ? 0xFFFFAA44 : 0xFFFFAA88, false);

        // Update slider value if dragging
        if (draggingSlider) {
            // Runs after drawing, so a drag updates the value shown on the next frame rather than
            // this one.
            updateSliderFromMouse(mouseX);
        }
    }

    /**
     * Four 1 px white strips along the popup's top, bottom, left and right edges.
     */
    private void drawBorder(class_332 context) {
        context.method_25294(popupX, popupY, popupX + popupWidth, popupY + 1, 0xFFFFFFFF);
        context.method_25294(popupX, popupY + popupHeight - 1, popupX + popupWidth, popupY + popupHeight, 0xFFFFFFFF);
        context.method_25294(popupX, popupY, popupX + 1, popupY + popupHeight, 0xFFFFFFFF);
        context.method_25294(popupX + popupWidth - 1, popupY, popupX + popupWidth, popupY + popupHeight, 0xFFFFFFFF);
    }

    /**
     * Hit test for the full-width action buttons: x is inclusive at both ends, y includes the top
     * edge but excludes the bottom.
     */
    private boolean isInButton(int mouseX, int mouseY, int btnY) {
        return mouseX >= popupX + 5 && mouseX <= popupX + popupWidth - 5 &&
               mouseY >= btnY && mouseY < btnY + BTN_HEIGHT;
    }

    /**
     * Maps mouse x to a quantity in 1 to maxSliderValue; the ratio is clamped to 0 to 1 so
     * dragging past either end pins the value.
     */
    private void updateSliderFromMouse(int mouseX) {
        // Relies on sliderWidth from the last render of a quantity screen.
        float relativeX = (float)(mouseX - sliderX) / sliderWidth;
        relativeX = Math.max(0, Math.min(1, relativeX));
        // Truncates and enforces a minimum of 1; mouse halfway along a slider with maximum 256
        // gives 128, and the far left edge gives 1, not 0.
        sliderValue = Math.max(1, (long)(relativeX * maxSliderValue));
    }

    /**
     * Handle mouse click.
     * @return true if click was handled, false otherwise
     */
    public boolean handleClick(int mouseX, int mouseY) {
        // The return value tells the caller whether the popup consumed the click.
        if (state == State.CLOSED) return false;

        // Dispatches to the handler matching the screen currently shown.
        if (state == State.ACTION_SELECT) {
            return handleActionSelectClick(mouseX, mouseY);
        } else if (state == State.QUANTITY_SELECT) {
            return handleQuantitySelectClick(mouseX, mouseY);
        } else if (state == State.DESTROY_QUANTITY) {
            return handleDestroyQuantityClick(mouseX, mouseY);
        } else if (state == State.DESTROY_CONFIRM) {
            return handleDestroyConfirmClick(mouseX, mouseY);
        }

        return false;
    }

    /**
     * Uses btnDropY and btnDestroyY stored by renderActionSelect, so it depends on that screen
     * having been drawn.
     */
    private boolean handleActionSelectClick(int mouseX, int mouseY) {
        // Drop button
        if (isInButton(mouseX, mouseY, btnDropY)) {
            // Drop always goes through the quantity screen rather than dropping directly.
            showQuantitySelect();
            return true;
        }

        // Destroy button
        if (isInButton(mouseX, mouseY, btnDestroyY)) {
            showDestroyScreen();
            return true;
        }

        // Click outside popup
        if (!isInsidePopup(mouseX, mouseY)) {
            // A click outside closes the popup and is reported as handled so it does not also act
            // on what lies beneath.
            close();
            return true;
        }

        // Clicks inside the popup that miss every button fall through as unhandled.
        return false;
    }

    /**
     * Tests controls in order: minus, plus, slider, Back, Drop, Drop all, then outside; the first
     * match wins.
     */
    private boolean handleQuantitySelectClick(int mouseX, int mouseY) {
        // Minus button
        if (mouseX >= btnMinusX && mouseX < btnMinusX + QUANTITY_BTN_SIZE &&
            mouseY >= btnQuantityY && mouseY < btnQuantityY + QUANTITY_BTN_SIZE) {
            // Minus never goes below 1, matching the slider's minimum.
            sliderValue = Math.max(1, sliderValue - 1);
            return true;
        }

        // Plus button
        if (mouseX >= btnPlusX && mouseX < btnPlusX + QUANTITY_BTN_SIZE &&
            mouseY >= btnQuantityY && mouseY < btnQuantityY + QUANTITY_BTN_SIZE) {
            // Plus is capped at the maximum recorded by the last render.
            sliderValue = Math.min(maxSliderValue, sliderValue + 1);
            return true;
        }

        // Slider
        if (mouseX >= sliderX && mouseX <= sliderX + sliderWidth &&
            mouseY >= sliderY && mouseY <= sliderY + SLIDER_HEIGHT) {
            // Starts a drag that continues in each render until handleMouseRelease clears the
            // flag.
            draggingSlider = true;
            updateSliderFromMouse(mouseX);
            return true;
        }

        // Back button
        int btnWidth = (popupWidth - 15) / 2;
        // Button geometry is recomputed from the current popupWidth with the same formula
        // renderQuantitySelect uses, so the two must stay in step.
        int backX = popupX + 5;
        if (mouseX >= backX && mouseX <= backX + btnWidth &&
            mouseY >= btnBackY && mouseY < btnBackY + BTN_HEIGHT) {
            // Size goes back to the action menu defaults without re-clamping; renderActionSelect
            // calls adjustPosition on its next frame.
            state = State.ACTION_SELECT;
            popupWidth = 130;
            popupHeight = 55;
            return true;
        }

        // Confirm button
        int confirmX = popupX + popupWidth - btnWidth - 5;
        if (mouseX >= confirmX && mouseX <= confirmX + btnWidth &&
            mouseY >= btnConfirmY && mouseY < btnConfirmY + BTN_HEIGHT) {
            // The popup closes right after marking, so the next open starts from the action menu
            // again.
            dropItem(sliderValue);
            close();
            return true;
        }

        // Drop all button
        int allY = popupY + 68;
        if (mouseX >= popupX + 5 && mouseX <= popupX + popupWidth - 5 &&
            mouseY >= allY && mouseY < allY + BTN_HEIGHT) {
            // Drops the full count as last refreshed during rendering.
            dropItem(maxSliderValue);
            close();
            return true;
        }

        // Click outside popup
        if (!isInsidePopup(mouseX, mouseY)) {
            // Outside clicks end the popup and any drag through close().
            close();
            return true;
        }

        // A click inside the popup but on no control is left unhandled.
        return false;
    }

    /**
     * Bounds are inclusive on all four edges, unlike the button tests.
     */
    private boolean isInsidePopup(int mouseX, int mouseY) {
        return mouseX >= popupX && mouseX <= popupX + popupWidth &&
               mouseY >= popupY && mouseY <= popupY + popupHeight;
    }

    /**
     * Handle mouse release (stop dragging slider).
     */
    public void handleMouseRelease() {
        // Ends any slider drag; the value reached during the drag is kept.
        draggingSlider = false;
    }

    /**
     * Show destroy quantity screen (or go directly to confirm if count <= 1).
     */
    private void showDestroyScreen() {
        // Reads the live count to decide whether a quantity screen is needed.
        InfiniteInventory inv = InfiniteInventory.getInstance();
        long count = inv.getCount(InfiniteInventory.getItemFromId(selectedItemId));

        // With more than one item the user picks an amount; with one or fewer the dialog skips
        // straight to confirmation.
        if (count > 1) {
            // Show quantity slider for destroy
            this.maxSliderValue = count;
            // Destroy starts at 1, unlike Drop, which starts at up to 64.
            this.sliderValue = 1;
            this.destroyQuantity = 1;

            // Width 180 differs from the drop screen's 160; slider and button widths are derived
            // from it during rendering.
            this.popupWidth = 180;
            this.popupHeight = 85;
            adjustPosition();
            this.state = State.DESTROY_QUANTITY;
        } else {
            // Single item, go directly to confirm
            this.destroyQuantity = 1;
            // The confirmation dialog's starting size; renderDestroyConfirm may widen it further
            // to fit its text.
            this.popupWidth = 250;
            this.popupHeight = 70;
            adjustPosition();
            this.state = State.DESTROY_CONFIRM;
        }
    }

    /**
     * Render destroy quantity selection screen.
     */
    private void renderDestroyQuantity(class_332 context, class_327 textRenderer, int mouseX, int mouseY,
                                        String itemName, long count) {
        // Same per-frame refresh and clamp as the drop screen, so sliderValue stays within the
        // live count.
        maxSliderValue = count;
        if (sliderValue > maxSliderValue) {
            sliderValue = maxSliderValue;
        }

        // Background
        context.method_25294(popupX, popupY, popupX + popupWidth, popupY + popupHeight, 0xEE222222);

        // Border
        drawBorder(context);

        // Title
        String title = "Destroy " + itemName;
        context.method_51433(textRenderer, title, popupX + 5, popupY + 5, 0xFFFF6666, true);

        // Quantity display with - and + buttons
        int quantityY = popupY + 20;

        // Minus button
        btnMinusX = popupX + 5;
        btnQuantityY = quantityY;
        boolean hoverMinus = mouseX >= btnMinusX && mouseX < btnMinusX + QUANTITY_BTN_SIZE &&
                             mouseY >= quantityY && mouseY < quantityY + QUANTITY_BTN_SIZE;
        context.method_25294(btnMinusX, quantityY, btnMinusX + QUANTITY_BTN_SIZE, quantityY + QUANTITY_BTN_SIZE,
                hoverMinus ? 0xFF555555 : 0xFF333333);
        context.method_51433(textRenderer, "-", btnMinusX + 3, quantityY + 2, 0xFFFFFFFF, false);

        // Quantity text
        String qtyText = InfiniteInventory.formatCount(sliderValue) + " / " + InfiniteInventory.formatCount(maxSliderValue);
        int qtyWidth = textRenderer.method_1727(qtyText);
        int qtyX = popupX + (popupWidth - qtyWidth) / 2;
        context.method_51433(textRenderer, qtyText, qtyX, quantityY + 2, 0xFFFF6666, false);

        // Plus button
        btnPlusX = popupX + popupWidth - QUANTITY_BTN_SIZE - 5;
        boolean hoverPlus = mouseX >= btnPlusX && mouseX < btnPlusX + QUANTITY_BTN_SIZE &&
                            mouseY >= quantityY && mouseY < quantityY + QUANTITY_BTN_SIZE;
        context.method_25294(btnPlusX, quantityY, btnPlusX + QUANTITY_BTN_SIZE, quantityY + QUANTITY_BTN_SIZE,
                hoverPlus ? 0xFF555555 : 0xFF333333);
        context.method_51433(textRenderer, "+", btnPlusX + 3, quantityY + 2, 0xFFFFFFFF, false);

        // Slider
        sliderY = popupY + 35;
        // At popupWidth 180 the slider is 170 px wide, and updateSliderFromMouse uses these stored
        // values while dragging.
        sliderX = popupX + 5;
        sliderWidth = popupWidth - 10;

        // Slider background
        context.method_25294(sliderX, sliderY, sliderX + sliderWidth, sliderY + SLIDER_HEIGHT, 0xFF444444);

        // Slider fill
        float progress = maxSliderValue > 0 ? (float) sliderValue / maxSliderValue : 0;
        // Same truncating fill calculation as the drop screen, with the maximum guarded against
        // zero.
        int progressWidth = (int)(sliderWidth * progress);
        context.method_25294(sliderX, sliderY, sliderX + progressWidth, sliderY + SLIDER_HEIGHT, 0xFFAA4444);

        // Slider handle
        int handleX = sliderX + progressWidth - 2;
        // Handle clipped to the track the same way as on the drop screen.
        context.method_25294(Math.max(sliderX, handleX), sliderY - 1, Math.min(sliderX + sliderWidth, handleX + 4), sliderY + SLIDER_HEIGHT + 1, 0xFFFFFFFF);

        // Buttons
        int btnWidth = (popupWidth - 15) / 2;

        // Back button
        btnBackY = popupY + 50;
        int backX = popupX + 5;
        boolean hoverBack = mouseX >= backX && mouseX <= backX + btnWidth &&
                            mouseY >= btnBackY && mouseY < btnBackY + BTN_HEIGHT;
        context.method_25294(backX, btnBackY, backX + btnWidth, btnBackY + BTN_HEIGHT,
                hoverBack ? 0x44FFFFFF : 0x22FFFFFF);
        context.method_51433(textRenderer, "Back", backX + 5, btnBackY + 3, 0xFFAAAA00, false);

        // Next button
        btnConfirmY = btnBackY;
        // Next occupies the confirm slot; with width 180 each button is 82 px, so Next spans
        // offsets 93 to 175.
        int confirmX = popupX + popupWidth - btnWidth - 5;
        boolean hoverConfirm = mouseX >= confirmX && mouseX <= confirmX + btnWidth &&
                               mouseY >= btnConfirmY && mouseY < btnConfirmY + BTN_HEIGHT;
        context.method_25294(confirmX, btnConfirmY, confirmX + btnWidth, btnConfirmY + BTN_HEIGHT,
                hoverConfirm ? 0x44FFFFFF : 0x22FFFFFF);
        context.method_51433(textRenderer, "Next", confirmX + 5, btnConfirmY + 3, hoverConfirm ? 0xFFFF4444 : 0xFFFF8888, false);

        // Destroy all button (spans full width below)
        int allY = popupY + 68;
        boolean hoverAll = mouseX >= popupX + 5 && mouseX <= popupX + popupWidth - 5 &&
                           mouseY >= allY && mouseY < allY + BTN_HEIGHT;
        context.method_25294(popupX + 5, allY, popupX + popupWidth - 5, allY + BTN_HEIGHT,
                hoverAll ? 0x44FFFFFF : 0x22FFFFFF);
        context.method_51433(textRenderer, "Destroy all (" + InfiniteInventory.formatCount(maxSliderValue) + ")",
                popupX + 10, allY + 3, hoverAll ? 0xFFFF4444 : 0xFFFF8888, false);

        // Update slider value if dragging
        if (draggingSlider) {
            // Drag tracking is shared with the drop screen through the same fields and
            // updateSliderFromMouse.
            updateSliderFromMouse(mouseX);
        }
    }

    /**
     * Render confirmation dialog for destroy.
     */
    private void renderDestroyConfirm(class_332 context, class_327 textRenderer, int mouseX, int mouseY, String itemName) {
        // Background
        context.method_25294(popupX, popupY, popupX + popupWidth, popupY + popupHeight, 0xEE222222);

        // Border
        drawBorder(context);

        // Message - dynamic based on quantity
        String line1 = "Are you sure you want to delete";
        // The amount is shown only when more than one item is destroyed; otherwise a generic
        // phrase is used.
        String line2 = destroyQuantity > 1
            ? InfiniteInventory.formatCount(destroyQuantity) + "x " + itemName + " forever?"
            : "this item forever?";
        String line3 = "(it's a very long time!)";

        // Calculate widths
        int line1Width = textRenderer.method_1727(line1);
        int line2Width = textRenderer.method_1727(line2);
        int line3Width = textRenderer.method_1727(line3);

        // Widen popup if the text does not fit
        int maxTextWidth = Math.max(line1Width, Math.max(line2Width, line3Width));
        // The popup is only ever widened here, never narrowed, and re-clamped so the wider box
        // stays on screen.
        if (popupWidth < maxTextWidth + 20) {
            popupWidth = maxTextWidth + 20;
            adjustPosition();
        }

        // Each line is centred separately using its own measured width.
        context.method_51433(textRenderer, line1, popupX + (popupWidth - line1Width) / 2, popupY + 8, 0xFFFFFFFF, false);
        context.method_51433(textRenderer, line2, popupX + (popupWidth - line2Width) / 2, popupY + 20, 0xFFFF6666, false);
        context.method_51433(textRenderer, line3, popupX + (popupWidth - line3Width) / 2, popupY + 32, 0xFFAAAAAA, false);

        // Calculate button position to center the button row
        int btnWidth = 50;
        // Button row is 120 px wide; at popupWidth 250 it starts at offset 65, putting No at 65 to
        // 115 and Yes at 135 to 185.
        int btnSpacing = 20;
        int totalWidth = btnWidth * 2 + btnSpacing;
        int startX = popupX + (popupWidth - totalWidth) / 2;

        // Buttons - No and Yes
        int btnY = popupY + 48;

        // No button
        int noX = startX;
        // Hover area includes the right edge and excludes the bottom, matching the click test.
        boolean hoverNo = mouseX >= noX && mouseX <= noX + btnWidth &&
                          mouseY >= btnY && mouseY < btnY + BTN_HEIGHT;
        context.method_25294(noX, btnY, noX + btnWidth, btnY + BTN_HEIGHT,
                hoverNo ? 0x44FFFFFF : 0x22FFFFFF);
        int noTextWidth = textRenderer.method_1727("No");
        context.method_51433(textRenderer, "No", noX + (btnWidth - noTextWidth) / 2, btnY + 3, hoverNo ? 0xFF44FF44 : 0xFF88FF88, false);

        // Yes button
        int yesX = startX + btnWidth + btnSpacing;
        // Yes sits to the right of No, separated by the 20 px spacing.
        boolean hoverYes = mouseX >= yesX && mouseX <= yesX + btnWidth &&
                           mouseY >= btnY && mouseY < btnY + BTN_HEIGHT;
        context.method_25294(yesX, btnY, yesX + btnWidth, btnY + BTN_HEIGHT,
                hoverYes ? 0x44FFFFFF : 0x22FFFFFF);
        int yesTextWidth = textRenderer.method_1727("Yes");
        context.method_51433(textRenderer, "Yes", yesX + (btnWidth - yesTextWidth) / 2, btnY + 3, hoverYes ? 0xFFFF4444 : 0xFFFF8888, false);

        // Store button positions
        btnBackY = btnY;
        // Recorded for consistency, though handleDestroyConfirmClick recomputes the geometry
        // itself from popupX, popupY and popupWidth.
        btnConfirmY = btnY;
    }

    /**
     * Handle click in destroy quantity screen.
     */
    private boolean handleDestroyQuantityClick(int mouseX, int mouseY) {
        // Minus button
        if (mouseX >= btnMinusX && mouseX < btnMinusX + QUANTITY_BTN_SIZE &&
            mouseY >= btnQuantityY && mouseY < btnQuantityY + QUANTITY_BTN_SIZE) {
            // Same 1 to maximum bounds as the drop screen's minus and plus buttons.
            sliderValue = Math.max(1, sliderValue - 1);
            return true;
        }

        // Plus button
        if (mouseX >= btnPlusX && mouseX < btnPlusX + QUANTITY_BTN_SIZE &&
            mouseY >= btnQuantityY && mouseY < btnQuantityY + QUANTITY_BTN_SIZE) {
            // Capped at the maximum from the last destroy-screen render.
            sliderValue = Math.min(maxSliderValue, sliderValue + 1);
            return true;
        }

        // Slider
        if (mouseX >= sliderX && mouseX <= sliderX + sliderWidth &&
            mouseY >= sliderY && mouseY <= sliderY + SLIDER_HEIGHT) {
            // Starts a drag that render keeps applying until release.
            draggingSlider = true;
            updateSliderFromMouse(mouseX);
            return true;
        }

        // Back button
        int btnWidth = (popupWidth - 15) / 2;
        int backX = popupX + 5;
        if (mouseX >= backX && mouseX <= backX + btnWidth &&
            mouseY >= btnBackY && mouseY < btnBackY + BTN_HEIGHT) {
            // Returning to the menu keeps the slider values; they are reset the next time Drop or
            // Destroy is chosen.
            state = State.ACTION_SELECT;
            popupWidth = 130;
            popupHeight = 55;
            return true;
        }

        // Next button
        int confirmX = popupX + popupWidth - btnWidth - 5;
        if (mouseX >= confirmX && mouseX <= confirmX + btnWidth &&
            mouseY >= btnConfirmY && mouseY < btnConfirmY + BTN_HEIGHT) {
            // Store the selected quantity and go to confirm dialog
            destroyQuantity = sliderValue;
            // Adjust popup size for confirmation dialog
            this.popupWidth = 250;
            // Resizing and re-clamping happen before the state change so the first confirmation
            // frame draws inside the screen.
            this.popupHeight = 70;
            adjustPosition();
            this.state = State.DESTROY_CONFIRM;
            return true;
        }

        // Destroy all button
        int allY = popupY + 68;
        if (mouseX >= popupX + 5 && mouseX <= popupX + popupWidth - 5 &&
            mouseY >= allY && mouseY < allY + BTN_HEIGHT) {
            // Takes the count last refreshed during rendering as the amount to confirm.
            destroyQuantity = maxSliderValue;
            // Adjust popup size for confirmation dialog
            this.popupWidth = 250;
            this.popupHeight = 70;
            adjustPosition();
            this.state = State.DESTROY_CONFIRM;
            return true;
        }

        // Click outside popup
        if (!isInsidePopup(mouseX, mouseY)) {
            // Closing here discards the chosen amount without destroying anything.
            close();
            return true;
        }

        // Clicks inside the popup that hit no control are not handled.
        return false;
    }

    /**
     * Handle click in destroy confirmation dialog.
     */
    private boolean handleDestroyConfirmClick(int mouseX, int mouseY) {
        // Calculate button positions (same as render method)
        int btnWidth = 50;
        // Must use the same numbers as renderDestroyConfirm, otherwise clicks would miss the drawn
        // No and Yes buttons.
        int btnSpacing = 20;
        int totalWidth = btnWidth * 2 + btnSpacing;
        // Uses the possibly widened popupWidth, so the hit area follows the centred row that was
        // drawn.
        int startX = popupX + (popupWidth - totalWidth) / 2;
        int btnY = popupY + 48;

        // No button
        int noX = startX;
        // No closes without changing the inventory.
        if (mouseX >= noX && mouseX <= noX + btnWidth &&
            mouseY >= btnY && mouseY < btnY + BTN_HEIGHT) {
            close();
            return true;
        }

        // Yes button
        int yesX = startX + btnWidth + btnSpacing;
        if (mouseX >= yesX && mouseX <= yesX + btnWidth &&
            mouseY >= btnY && mouseY < btnY + BTN_HEIGHT) {
            // Only this path removes items; the popup closes immediately after.
            destroyItem(destroyQuantity);
            close();
            return true;
        }

        // Click outside popup
        if (!isInsidePopup(mouseX, mouseY)) {
            close();
            return true;
        }

        return false;
    }

    /**
     * Ignores calls with no selected item; quantities of zero or below are skipped and never reach
     * markForDrop.
     */
    private void dropItem(long quantity) {
        if (selectedItemId == null) return;

        InfiniteInventory inv = InfiniteInventory.getInstance();

        // Mark for drop
        if (quantity > 0) {
            // Passes the id string, not the resolved item, to the inventory.
            inv.markForDrop(selectedItemId, quantity);
        }
    }

    /**
     * Chooses between removing the whole entry and removing part of it, based on the count at the
     * moment of the call.
     */
    private void destroyItem(long quantity) {
        if (selectedItemId == null) return;
        InfiniteInventory inv = InfiniteInventory.getInstance();
        // Count is re-read here, so an amount chosen earlier that now meets or exceeds the count
        // removes everything; with destroyQuantity 10 and 8 left, the whole entry goes.
        if(quantity >= inv.getCount(InfiniteInventory.getItemFromId(selectedItemId))) {
            // Removal goes by id here, while the partial branch below passes the resolved item.
            inv.removeAllOfItem(selectedItemId);
        } else {
            // Removes exactly the requested amount when fewer than all are chosen, for example 3
            // of 8.
            inv.removeItem(InfiniteInventory.getItemFromId(selectedItemId), quantity);
        }
    }

    // Destroys every item of the selected kind
    private void destroyItem() {
        // Long.MAX_VALUE is at least any possible count, so this always takes the remove-all
        // branch.
        destroyItem(Long.MAX_VALUE);
    }
}
