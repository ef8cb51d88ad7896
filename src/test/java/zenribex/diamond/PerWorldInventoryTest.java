package zenribex.diamond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_1132;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class PerWorldInventoryTest extends GameTest {
    private static final InfiniteInventory INVENTORY = InfiniteInventory.getInstance();

    @Test
    void eachWorldKeepsItsOwnInventory() throws IOException {
        Main.joinWorld("Alpha");
        Main.pickup("diamond", 7);
        Main.joinWorld("Beta");
        // The inventory in memory follows the joined world, so Beta starts without Alpha's
        // diamonds.
        assertEquals(0, INVENTORY.getItemCount("minecraft:diamond"));
        Main.pickup("stick", 3);
        // Disconnecting writes Beta's sticks, which then exist only in Beta's save.
        Main.disconnect();
        Main.joinWorld("Alpha");
        assertEquals(7, INVENTORY.getItemCount("minecraft:diamond"));
        assertEquals(0, INVENTORY.getItemCount("minecraft:stick"));
        assertEquals(3, saved("Beta", "Player", "minecraft:stick"));

        // A server's inventory is stored under "server_" plus the host, with the port after "_" in
        // place of ":".
        Path server = saveFile("server_play.example.com_25565", "Player");
        Files.createDirectories(server.getParent());
        // Written before joining, so the 42 emeralds can only come from this file.
        Files.writeString(server, "{\"items\": {\"minecraft:emerald\": 42}}");
        Main.joinServer("play.example.com:25565");
        assertEquals("server_play.example.com_25565", PlayerInventoryManager.getInstance().getCurrentWorldName());
        assertEquals(42, INVENTORY.getItemCount("minecraft:emerald"));
    }

    @Test
    void leavingSavesEveryInventoryAndClosingSavesTheCurrentOne() throws IOException {
        Main.joinWorld("Leave");
        Main.addPlayer("Alex");
        PlayerInventoryManager manager = PlayerInventoryManager.getInstance();
        // These adds write no file, so only the disconnect can produce the saved counts.
        manager.getInventory(class_1132.offlineUuid("Player")).addItemWithoutAutoSave(new class_1799(class_1802.field_8687, 5));
        manager.getInventory(class_1132.offlineUuid("Alex")).addItemWithoutAutoSave(new class_1799(class_1802.field_8687, 9));
        Main.disconnect();
        assertEquals(5, saved("Leave", "Player", "minecraft:emerald"));
        assertEquals(9, saved("Leave", "Alex", "minecraft:emerald"));
        // Leaving also clears the current world name.
        assertNull(manager.getCurrentWorldName());

        Main.joinWorld("Close");
        manager.getCurrentPlayerInventory().addItemWithoutAutoSave(new class_1799(class_1802.field_8687, 2));
        // Quitting saves the inventory of the world still open.
        Main.quit();
        assertEquals(2, saved("Close", "Player", "minecraft:emerald"));
    }

    @Test
    void aSaveFileThatCannotBeReadStartsEmptyAndIsKeptAside() throws IOException {
        Main.joinWorld("Broken");
        Main.pickup("diamond", 4);
        Main.disconnect();
        // The JSON is cut short, so it cannot be parsed.
        Files.writeString(saveFile("Broken", "Player"), "{\"items\": {\"minecraft:diamond\": 4");
        Main.joinWorld("Broken");
        // An unreadable save yields an empty inventory, and the next pickup writes a fresh file
        // over it.
        assertEquals(0, INVENTORY.getUniqueItemCount());
        Main.pickup("stick", 1);
        assertTrue(Files.readString(saveFile("Broken", "Player")).contains("minecraft:stick"));
        List<Path> kept;
        try (Stream<Path> files = Files.list(saveFile("Broken", "Player").getParent())) {
            // The unreadable text is kept exactly as it was, in one ".broken" file beside the
            // save.
            kept = files.filter(file -> file.toString().endsWith(".broken")).toList();
        }
        assertEquals(1, kept.size());
        assertEquals("{\"items\": {\"minecraft:diamond\": 4", Files.readString(kept.get(0)));
    }
}
