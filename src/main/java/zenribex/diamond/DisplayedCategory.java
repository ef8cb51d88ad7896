package zenribex.diamond;

/**
 * A category label drawn in the category bar; empty categories are kept too, so the bar does not
 * shift.
 */
public record DisplayedCategory(String categoryId, int x, int y, int width, int height, boolean hasItems) {

    /**
     * Shares the edge rules of DisplayedItem, so hover and click agree on every pixel.
     */
    public boolean contains(int mouseX, int mouseY) {
        return DisplayedItem.contains(x, y, width, height, mouseX, mouseY);
    }
}
