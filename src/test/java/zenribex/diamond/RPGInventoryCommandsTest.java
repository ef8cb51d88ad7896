/*
 * Runs the /rpginv subcommands give, clear, list, count and reload, and checks the player's last
 * chat line and the saved JSON file. Most commands run as the joined "Player", and a second player
 * "Alex" is added for multi-target give and for a refused command. The last test checks that bad
 * input returns the game's own error text and writes no save file.
 */
package zenribex.diamond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class RPGInventoryCommandsTest extends GameTest {
    /**
     * Reads the newest chat line, so it assumes the player has been sent at least one message.
     */
    private static String last(class_1657 player) {
        return player.messages.get(player.messages.size() - 1);
    }

    @Test
    void giveAddsToEachTargetAndSaves() throws IOException {
        class_3222 player = Main.joinWorld("Give");
        class_3222 alex = Main.addPlayer("Alex");
        Main.command("rpginv give @s diamond 5");
        // With no count, give adds 1, which brings the total to 6.
        Main.command("rpginv give @s diamond");
        assertEquals("Gave 1x Diamond to Player's RPG inventory", last(player));
        // @a reaches both players: the sender gets a plural summary and each target gets a
        // received line.
        Main.command("rpginv give @a minecraft:bread 3");
        assertEquals("Gave 3x Bread to 2 players' RPG inventories", last(player));
        assertEquals("[RPG Inventory] Received 3x Bread", last(alex));
        assertEquals(6, saved("Give", "Player", "minecraft:diamond"));
        assertEquals(3, saved("Give", "Player", "minecraft:bread"));
        assertEquals(3, saved("Give", "Alex", "minecraft:bread"));
    }

    @Test
    void clearTakesEverythingOrOneItem() throws IOException {
        class_3222 player = Main.joinWorld("Clear");
        Main.command("rpginv give @s diamond 5");
        Main.command("rpginv give @s stick 2");
        // clear with an item id removes only that item, and clear with only a player name empties
        // the whole inventory.
        Main.command("rpginv clear @s diamond");
        assertEquals("Removed 5x Diamond from Player's RPG inventory", last(player));
        assertEquals(0, saved("Clear", "Player", "minecraft:diamond"));
        assertEquals(2, saved("Clear", "Player", "minecraft:stick"));
        Main.command("rpginv clear Player");
        assertEquals("Cleared Player's RPG inventory", last(player));
        assertEquals(0, saved("Clear", "Player", "minecraft:stick"));
    }

    @Test
    void listShowsEachItemOrThatItIsEmpty() {
        class_3222 player = Main.joinWorld("List");
        Main.command("rpginv list @s");
        assertEquals("Player's RPG inventory is empty", last(player));
        Main.command("rpginv give @s emerald 12");
        // Notes the message count before the listing, so that subList holds only the header and
        // item lines it prints.
        int before = player.messages.size();
        Main.command("rpginv list @p");
        assertEquals(List.of("=== Player's RPG Inventory (1 types) ===", "  - Emerald x12"),
                player.messages.subList(before, player.messages.size()));
    }

    @Test
    void countTellsHowManyOfAnItem() {
        class_3222 player = Main.joinWorld("Count");
        Main.command("rpginv give @s iron_ingot 40");
        Main.command("rpginv count @s iron_ingot");
        assertEquals("Player has 40x Iron Ingot in their RPG inventory", last(player));
    }

    @Test
    void reloadRereadsTheWeights() throws IOException {
        Main.joinWorld("Reload");
        Main.command("rpginv give @s iron_ingot 10");
        // 10 iron ingots at 2.0 each weigh 20.0, and once the weight is set to 9.0 they weigh
        // 90.0.
        assertEquals(20.0, InfiniteInventory.getInstance().getTotalWeight());
        Path weights = gameDir.resolve("config/extrainventory/item_weights.json");
        String bundled = Files.readString(weights);
        Files.writeString(weights, bundled.replace("\"minecraft:iron_ingot\": 2.0", "\"minecraft:iron_ingot\": 9.0"));
        try {
            Main.command("rpginv reload");
            assertEquals(90.0, InfiniteInventory.getInstance().getTotalWeight());
        } finally {
            Files.writeString(weights, bundled);
            Main.command("rpginv reload");
        }
    }

    @Test
    void badCommandsAreRefusedWithTheGamesErrors() throws IOException {
        class_3222 player = Main.joinWorld("Errors");
        // A count of 0 is refused by the integer argument's minimum of 1, with the game's message
        // pointing at the input.
        Main.command("rpginv give @s diamond 0");
        assertEquals("Integer must not be less than 1, found 0\nrpginv give @s diamond 0<--[HERE]", last(player));
        // A bare id gets the minecraft namespace before it is looked up.
        Main.command("rpginv give @s notanitem");
        assertTrue(last(player).startsWith("Unknown item 'minecraft:notanitem'"));
        Main.command("rpginv give Steve diamond");
        assertEquals("No player was found", last(player));
        // count without an item id is an incomplete command.
        Main.command("rpginv count @s");
        assertEquals("Unknown or incomplete command, see below for error\nrpginv count @s<--[HERE]", last(player));
        Main.command("rpginv take @s diamond");
        assertTrue(last(player).startsWith("Incorrect argument for command"));
        // rpginventory is not accepted as a name for the command.
        Main.command("rpginventory");
        assertTrue(last(player).startsWith("Unknown or incomplete command"));
        // None of these failures writes a save file.
        assertFalse(Files.exists(saveFile("Errors", "Player")));
        class_3222 alex = Main.addPlayer("Alex");
        // The same give, run by Alex, is refused as an unknown command, and no save file is made
        // for him.
        Main.command(alex, "rpginv give @s diamond 64");
        assertTrue(last(alex).startsWith("Unknown or incomplete command"));
        assertFalse(Files.exists(saveFile("Errors", "Alex")));
    }
}
