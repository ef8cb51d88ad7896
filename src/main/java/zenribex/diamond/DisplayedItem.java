package zenribex.diamond;

/**
 * An item row drawn in a list, kept so that a click can be matched to the row under the mouse.
 */
public record DisplayedItem(String itemId, int x, int y, int width, int height) {

    /**
     * A click is matched with the same edges the hover tests use.
     */
    public boolean contains(int mouseX, int mouseY) {
        return contains(x, y, width, height, mouseX, mouseY);
    }

    /**
     * The same edges as the hover tests: x inclusive at both ends, y inclusive at the top and
     * exclusive at the bottom.
     */
    static boolean contains(int x, int y, int width, int height, int mouseX, int mouseY) {
        // A row at y=72 with height 12 takes mouse y 72 to 83, and y 84 falls to the row below;
        // x+width still counts as inside.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY < y + height;
    }
}
