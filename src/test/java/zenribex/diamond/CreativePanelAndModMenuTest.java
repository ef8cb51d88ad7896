/*
 * Drives the game through Main from the creative screen and the mod menu, and looks up strings in
 * each rendered class_332 frame to find where to click and to check text and colors. The first
 * test toggles the RPG inventory panel by its show and hide labels, fills the RPG inventory past
 * its carry weight, then checks the weight line, the overflow marker and the popup a row opens.
 * The second test checks that the settings screen lists the config folder and its five files. It
 * also checks that "Open Folder" prints a desktop line and leaves a class_481 as the current
 * screen.
 */
package zenribex.diamond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_403;
import net.minecraft.class_481;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class CreativePanelAndModMenuTest extends GameTest {
    /**
     * Both labels belong to one toggle, and a frame draws the label of the current state, so each
     * click must name the label that is on screen.
     */
    private static final String SHOW = "[Afficher Inventaire Infini]";
    private static final String HIDE = "[Masquer Inventaire Infini]";

    @Test
    void theCreativeScreenShowsTheInventoryPanel() {
        Main.joinWorld("Creative");
        Main.open("creative");
        class_332 frame = clickOn(Main.render(), SHOW);
        // Nothing has been given yet in this world, so the open panel draws "Empty".
        assertTrue(shows(frame, "Empty"));
        // The panel title must be gone once the panel is hidden.
        frame = clickOn(frame, HIDE);
        assertFalse(shows(frame, "INVENTAIRE INFINI"));

        // Gives 1500 diamonds and then 27 single items, 28 item types in all, so the panel holds
        // more rows than it draws.
        Main.command("rpginv give @s diamond 1500");
        for (String item : List.of("torch", "stick", "string", "feather", "bone", "rotten_flesh", "ender_pearl", "book",
                "flint", "leather", "wheat", "egg", "sugar_cane", "gunpowder", "slime_ball", "blaze_rod", "clay_ball",
                "brick", "paper", "bowl", "bucket", "compass", "clock", "map", "saddle", "name_tag", "lead")) {
            Main.command("rpginv give @s " + item + " 1");
        }
        frame = clickOn(frame, SHOW);
        // The weight line is not flagged as overloaded here even though 774.3 is over the 500
        // limit.
        assertTrue(shows(frame, "Weight: 774.3 / 500.0"));
        // One held item does not fit in the panel, and its count is drawn as "+1".
        assertTrue(shows(frame, "... +1"));
        // Shows the 1500 count shortened by InfiniteInventory.formatCount, and the rarity color
        // that the inventory screen also uses for diamonds.
        assertEquals(0xFF5555FF, find(frame, "Diamond [1.5K]").color());

        // A left click on a panel row opens the item popup on its first page.
        assertTrue(shows(clickOn(frame, "Diamond [1.5K]"), "Drop..."));
        Main.key("ESC");
    }

    @Test
    void modMenuShowsTheSettingsFolderAndOpensIt() {
        Main.joinWorld("Settings");
        Main.open("creative");
        Main.open("modmenu");
        class_332 frame = Main.render();
        // The expected folder is the config/extrainventory path under the temporary game
        // directory.
        String folder = gameDir.resolve("config/extrainventory").toString();
        for (String text : List.of("ExtraInventory Configuration", folder, "\u2022 item_weights.json - Item weights & carry limit",
                "\u2022 item_categories.json - Category organization", "\u2022 item_lores.json - Item descriptions",
                "\u2022 item_values.json - Emerald prices", "\u2022 item_rarities.json - Rarity tiers & colors")) {
            find(frame, text);
        }
        // class_403 is the screen type expected while the mod menu is open.
        assertInstanceOf(class_403.class, class_310.method_1551().field_1755);

        // Captures System.out, because the folder opening is checked only through the line it
        // prints.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            clickOn(frame, "Open Folder");
        } finally {
            System.setOut(out);
        }
        // The printed path must be absolute, even though the listed folder string came from
        // gameDir without toAbsolutePath.
        assertTrue(printed.toString(StandardCharsets.UTF_8).contains("[desktop] open folder " + gameDir.resolve("config/extrainventory").toAbsolutePath()));
        assertInstanceOf(class_481.class, class_310.method_1551().field_1755);
    }
}
