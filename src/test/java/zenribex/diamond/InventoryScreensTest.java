/*
 * Opens the RPG inventory and gear screens with keys and clicks, and reads the rendered frames to
 * check labels, category colors, row order, scrolling, the item preview and the inspection view.
 * Each test joins its own world and fills it with rpginv give commands, then works only on what
 * Main.render and Main.click return. Row order is read back through rows, which takes the strings
 * drawn in the list column from top to bottom. Every test ends with ESC or the opening key, so no
 * screen is left open for the next one.
 */
package zenribex.diamond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InventoryScreensTest extends GameTest {
    /**
     * 28 item ids, three more than the 25 rows the list draws at once, which gives the scrolling
     * test three rows to move.
     */
    private static final String[] MISC = {"torch", "stick", "string", "feather", "bone", "rotten_flesh", "ender_pearl",
        "book", "flint", "leather", "wheat", "egg", "sugar_cane", "gunpowder", "slime_ball", "blaze_rod", "clay_ball",
        "brick", "paper", "bowl", "bucket", "compass", "clock", "map", "saddle", "name_tag", "lead", "spider_eye"};

    /**
     * The screen opens only after a tick, so the R key alone would leave the next render without
     * it.
     */
    private static class_332 open() {
        Main.key("R");
        Main.tick(1);
        return Main.render();
    }

    /** The item rows of the list, top to bottom. */
    private static List<String> rows(class_332 frame) {
        // Keeps only strings drawn at x 20 with y in [72, 440), the item rows, so headers and
        // labels drawn elsewhere are left out.
        return frame.drawn.stream().filter(drawn -> drawn.x() == 20 && drawn.y() >= 72 && drawn.y() < 440)
                .map(class_332.Drawn::text).toList();
    }

    @Test
    @Order(1)
    void rRightOpensTheInventoryAndROrEscCloseIt() {
        Main.joinWorld("Open");
        Main.command("rpginv give @s emerald 77");
        Main.command("rpginv give @s cobblestone 300");
        class_332 frame = open();
        assertInstanceOf(RPGInventoryScreen.class, class_310.method_1551().field_1755);
        // find fails the test if any string is missing: the 77 emeralds, two item types (emerald
        // and cobblestone), and the clock line.
        for (String text : List.of("INVENTORY", "MINERALS", "Select a category", "77", "2 item type(s)", "6:00 AM")) {
            find(frame, text);
        }
        // BLOCKS holds the cobblestone and is drawn in one color, while FOOD and BAZAR are empty,
        // still drawn, and share a second color.
        assertEquals(0xFF888888, find(frame, "BLOCKS").color());
        assertEquals(0xFF444444, find(frame, "FOOD").color());
        assertEquals(0xFF444444, find(frame, "BAZAR").color());
        // 300 cobblestone at 2 each weigh 600, and the 77 emeralds add the remaining 7.7, which
        // puts the total over the 500 limit.
        assertEquals(0xFFFF4444, find(frame, "OVERLOADED: 607.7 / 500.0").color());

        // Clicking an empty category leaves the list unselected.
        frame = clickOn(frame, "FOOD");
        assertTrue(shows(frame, "Select a category"));
        Main.key("R");
        // No screen is current once R closes the inventory.
        assertNull(class_310.method_1551().field_1755);
        open();
        Main.key("ESC");
        assertNull(class_310.method_1551().field_1755);
    }

    @Test
    @Order(2)
    void aCategoryListsItsItemsSortedFourWays() {
        Main.joinWorld("Sort");
        Main.command("rpginv give @s diamond 10");
        Main.command("rpginv give @s iron_ingot 100");
        Main.command("rpginv give @s netherite_ingot 1");
        class_332 frame = clickOn(open(), "MINERALS");
        // Without a sort click the rows come in name order.
        assertEquals(List.of("Diamond [10]", "Iron Ingot [100]", "Netherite Ingot [1]"), rows(frame));
        assertEquals(0xFF5555FF, find(frame, "Diamond [10]").color());
        assertEquals(0xFFAA00AA, find(frame, "Netherite Ingot [1]").color());
        assertEquals(List.of("Iron Ingot [100]", "Diamond [10]", "Netherite Ingot [1]"), rows(clickOn(frame, "⚖")));
        // A click at the raw point (92, 54) in the sort bar must give back this order.
        assertEquals(List.of("Diamond [10]", "Iron Ingot [100]", "Netherite Ingot [1]"), rows(Main.click(92, 54, false)));
        // Rarity sort puts Netherite Ingot first, before Diamond.
        assertEquals(List.of("Netherite Ingot [1]", "Diamond [10]", "Iron Ingot [100]"), rows(clickOn(frame, "★")));

        Main.key("ESC");
        // After reopening, MINERALS is still the selected category, but the rows are back in name
        // order rather than the rarity order last chosen.
        assertEquals(List.of("Diamond [10]", "Iron Ingot [100]", "Netherite Ingot [1]"), rows(open()));
    }

    @Test
    @Order(3)
    void theWheelScrollsALongList() {
        Main.joinWorld("Scroll");
        for (String item : MISC) {
            Main.command("rpginv give @s " + item + " 2");
        }
        class_332 frame = clickOn(open(), "BAZAR");
        // All 28 items land in BAZAR, and the footer counts the 25 that are drawn.
        assertTrue(shows(frame, "(1-25 of 28) [Scroll to browse]"));
        assertEquals(25, rows(frame).size());
        // One wheel notch down moves the window to items 4-28, and 28 - 25 = 3 is as far as it can
        // go. Clicking A→Z afterwards keeps that offset.
        Main.scroll(-1);
        frame = clickOn(Main.render(), "A→Z");
        assertTrue(shows(frame, "(4-28 of 28) [Scroll to browse]"));
        // Row 24 of the window is the 28th item, and Wheat is last in name order.
        assertEquals("Wheat [2]", rows(frame).get(24));
        // After the rarity sort, the window starts again at item 1.
        assertTrue(shows(clickOn(frame, "★"), "(1-25 of 28) [Scroll to browse]"));
        Main.key("ESC");
    }

    @Test
    @Order(4)
    void anItemShowsItsPreviewAndItsInspection() {
        Main.joinWorld("Preview");
        Main.command("rpginv give @s diamond 10");
        Main.command("rpginv give @s gold_ingot 4");
        // A left click on a row opens its preview, which shows the name, the rarity, the count,
        // the weight of one diamond, "64" and the first words of the lore.
        class_332 frame = clickOn(clickOn(open(), "MINERALS"), "Diamond [10]");
        for (String text : List.of("→ Diamond [10]", "Diamond", "Rare", "x10", "0.5 kg", "64", "The hardest gem,")) {
            find(frame, text);
        }
        // Clicking the preview's own header closes the preview.
        assertFalse(shows(clickOn(frame, "→ Diamond [10]"), "0.5 kg"));

        frame = clickOn(Main.render(), "Diamond [10]");
        // A click at (640, 200) opens the inspection view with the full lore line.
        frame = Main.click(640, 200, false);
        assertTrue(shows(frame, "Click anywhere outside to close"));
        assertTrue(shows(frame, "The hardest gem, prized by every smith in the land."));
        // A click at (427, 200) keeps the inspection open, and the click at (10, 10) closes it and
        // returns to the preview.
        assertTrue(shows(Main.click(427, 200, false), "Click anywhere outside to close"));
        frame = Main.click(10, 10, false);
        assertTrue(shows(frame, "→ Diamond [10]"));

        // Once the item is removed, the next render drops both the preview and the row.
        Main.command("rpginv clear @s diamond");
        frame = Main.render();
        assertFalse(shows(frame, "x10"));
        assertFalse(shows(frame, "Diamond"));
        Main.key("ESC");
    }

    @Test
    @Order(5)
    void gOpensTheGearScreenAndGOrEscCloseIt() {
        Main.joinWorld("Gear");
        // Like R, G opens its screen only after a tick.
        Main.key("G");
        Main.tick(1);
        class_332 frame = Main.render();
        assertTrue(shows(frame, "GEAR"));
        assertTrue(shows(frame, "Press ESC or G to close"));
        Main.key("G");
        assertNull(class_310.method_1551().field_1755);
        // Reopens the screen so that ESC can be checked as a second way to close it.
        Main.key("G");
        Main.tick(1);
        assertInstanceOf(GearScreen.class, class_310.method_1551().field_1755);
        Main.key("ESC");
        assertNull(class_310.method_1551().field_1755);
    }
}
