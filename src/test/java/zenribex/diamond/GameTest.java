package zenribex.diamond;

import static org.junit.jupiter.api.Assertions.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_332;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in game once for a test class, in a fresh game directory. */
abstract class GameTest {
    /**
     * Static, so one directory serves every test of a class: worlds, saves and config edits from
     * one test are still there for the next.
     */
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void startGame() {
        Main.start(gameDir);
    }

    /**
     * Fails the test instead of returning null when the text was not drawn; if it was drawn twice,
     * the first match wins.
     */
    static class_332.Drawn find(class_332 frame, String text) {
        return frame.drawn.stream().filter(drawn -> drawn.text().equals(text)).findFirst()
                .orElseGet(() -> fail("not drawn: " + text));
    }

    /** A real left click on a string that the frame drew. */
    static class_332 clickOn(class_332 frame, String text) {
        class_332.Drawn drawn = find(frame, text);
        // The 2,2 offset lands inside the drawn element under the top-inclusive edges; false makes
        // it a left click.
        return Main.click(drawn.x() + 2, drawn.y() + 2, false);
    }

    static boolean shows(class_332 frame, String text) {
        return frame.drawn.stream().anyMatch(drawn -> drawn.text().equals(text));
    }

    static Path saveFile(String world, String player) {
        return gameDir.resolve("saves").resolve(world).resolve("extrainventory")
                .resolve(net.minecraft.class_1132.offlineUuid(player) + ".json");
    }

    /** The count of an item in a player's saved file, 0 when it has none. */
    static long saved(String world, String player, String itemId) throws IOException {
        // Reads the file on disk, so this checks what was saved, not the count held in memory.
        JsonObject items = JsonParser.parseString(Files.readString(saveFile(world, player)))
                .getAsJsonObject().getAsJsonObject("items");
        return items.has(itemId) ? items.get(itemId).getAsLong() : 0;
    }
}
