package zenribex.diamond;

/**
 * A sort button drawn in the sort bar of the RPG inventory screen.
 */
public record SortButton(SortMode mode, int x, int y, int width, int height) {

    /**
     * The four orders a category list can be shown in, one button each.
     */
    public enum SortMode {
        NAME,
        WEIGHT,
        VALUE,
        RARITY
    }

    public boolean contains(int mouseX, int mouseY) {
        return DisplayedItem.contains(x, y, width, height, mouseX, mouseY);
    }
}
