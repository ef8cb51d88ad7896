/*
 * Exercises the right-click popup on RPG inventory rows, from its first page through the Drop and
 * Destroy quantity pages to the Destroy confirmation. popupOnDiamonds gives diamonds, opens
 * MINERALS and right-clicks the diamond row. Each test then clicks the popup's labels and checks
 * the popup state through the shared instance, the in-memory count and the player's save file. A
 * drop is taken from the inventory at once and spawned on the next tick.
 */
package zenribex.diamond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The popup, opened by a right click on an item of the RPG inventory screen. */
class ItemActionPopupTest extends GameTest {
    /**
     * ItemActionPopup.getInstance returns the popup that the screen uses, so isOpen on it reflects
     * what the clicks did.
     */
    private static final ItemActionPopup POPUP = ItemActionPopup.getInstance();

    /** Gives these diamonds and opens the popup on them. */
    private static class_332 popupOnDiamonds(int diamonds) {
        Main.command("rpginv give @s diamond " + diamonds);
        Main.key("R");
        Main.tick(1);
        class_332 frame = clickOn(Main.render(), "MINERALS");
        class_332.Drawn row = find(frame, "Diamond [" + diamonds + "]");
        // The true flag makes this a right click, which opens the popup rather than the preview.
        return Main.click(row.x() + 2, row.y() + 2, true);
    }

    @Test
    void dropTakesTheChosenQuantityOutAndSpawnsItAtTheNextTick() throws IOException {
        Main.joinWorld("Drop");
        class_332 frame = clickOn(popupOnDiamonds(150), "Drop...");
        // The Drop page starts at 64 of the 150 held.
        for (String text : List.of("Drop Diamond", "-", "64 / 150", "+", "Back", "Drop", "Drop all (150)")) {
            find(frame, text);
        }
        // The "-" and "+" clicks reuse positions from the earlier frame, which hold because the
        // page layout does not move. The quantity goes 64 to 63 and back to 64, and the Drop
        // leaves 150 - 64 = 86 saved.
        assertTrue(shows(clickOn(frame, "-"), "63 / 150"));
        clickOn(clickOn(frame, "+"), "Drop");
        assertFalse(POPUP.isOpen());
        assertEquals(86, saved("Drop", "Player", "minecraft:diamond"));
        class_3222 player = Main.joinWorld("DropAll");
        frame = clickOn(popupOnDiamonds(150), "Drop...");
        clickOn(frame, "Drop all (150)");
        // Drop all removes all 150 at once, and the tick after it spawns them as stacks of 64, 64
        // and 22.
        Main.tick(1);
        assertEquals(List.of(64, 64, 22), player.method_73183().entities.stream()
                .map(entity -> ((class_1542) entity).method_6983().method_7947()).toList());
        assertEquals(0, saved("DropAll", "Player", "minecraft:diamond"));
    }

    @Test
    void destroyAsksFirstAndRemovesOnlyOnYes() throws IOException {
        Main.joinWorld("Destroy");
        class_332 frame = clickOn(popupOnDiamonds(86), "Destroy...");
        // Unlike Drop, the Destroy page starts at a quantity of 1.
        assertTrue(shows(frame, "1 / 86"));
        frame = clickOn(clickOn(frame, "+"), "Next");
        assertTrue(shows(frame, "Are you sure you want to delete"));
        assertTrue(shows(frame, "2x Diamond forever?"));
        // No closes the popup and leaves all 86 in place.
        clickOn(frame, "No");
        assertFalse(POPUP.isOpen());
        assertEquals(86, InfiniteInventory.getInstance().getItemCount("minecraft:diamond"));

        // The right click at (22, 74) lands on the diamond row while MINERALS stays open, so the
        // popup opens again without popupOnDiamonds. Removing 2 of 86 leaves 84.
        frame = clickOn(clickOn(Main.click(22, 74, true), "Destroy..."), "+");
        clickOn(clickOn(frame, "Next"), "Yes");
        assertEquals(84, saved("Destroy", "Player", "minecraft:diamond"));

        frame = clickOn(Main.click(22, 74, true), "Destroy...");
        clickOn(clickOn(frame, "Destroy all (84)"), "Yes");
        assertEquals(0, saved("Destroy", "Player", "minecraft:diamond"));

        Main.joinWorld("Single");
        // With one item held, Destroy skips the quantity page and goes straight to a confirmation
        // worded for a single item.
        frame = clickOn(popupOnDiamonds(1), "Destroy...");
        assertTrue(shows(frame, "this item forever?"));
        clickOn(frame, "Yes");
        assertEquals(0, InfiniteInventory.getInstance().getItemCount("minecraft:diamond"));
    }

    @Test
    void theQuantityStaysBetweenOneAndWhatIsHeld() {
        Main.joinWorld("Bounds");
        class_332 frame = clickOn(popupOnDiamonds(2), "Drop...");
        // The starting quantity is capped by the 2 held.
        assertTrue(shows(frame, "2 / 2"));
        assertTrue(shows(clickOn(frame, "+"), "2 / 2"));
        clickOn(frame, "-");
        // A second "-" from 1 stays at 1, so 1 is the floor.
        assertTrue(shows(clickOn(frame, "-"), "1 / 2"));
        class_332.Drawn minus = find(frame, "-");
        // A click 16 pixels down from the top of the "-" label leaves the quantity at 1 as well.
        assertTrue(shows(Main.click(minus.x() + 2, minus.y() + 16, false), "1 / 2"));
        assertTrue(shows(clickOn(frame, "Back"), "Destroy..."));
        // A click at (600, 300), away from the popup, closes it.
        Main.click(600, 300, false);
        assertFalse(POPUP.isOpen());
    }

    @Test
    void thePopupClosesItselfWhenItsItemIsGone() {
        Main.joinWorld("Gone");
        popupOnDiamonds(5);
        assertTrue(POPUP.isOpen());
        Main.command("rpginv clear @s diamond");
        // Clearing the item makes the next render drop the popup and close it.
        assertFalse(shows(Main.render(), "Drop..."));
        assertFalse(POPUP.isOpen());
    }
}
