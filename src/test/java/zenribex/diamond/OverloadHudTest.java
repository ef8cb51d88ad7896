/*
 * Checks the on-screen overload message against the carry weight and the repeat interval set in
 * item_weights.json. The test first shortens the interval in the config file, reloads it, and then
 * raises the cobblestone count in steps: at the limit, over the first level, and over a higher
 * level. Real sleeps measure the interval, so the test takes several seconds.
 */
package zenribex.diamond;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class OverloadHudTest extends GameTest {
    private static final String LIGHT = "You are carrying too much!";
    private static final String HEAVY = "Crushed by the weight: drop something!";

    @Test
    void theHudShowsTheLevelsMessage() throws IOException, InterruptedException {
        Path weights = gameDir.resolve("config/extrainventory/item_weights.json");
        // Lowers the message interval from 30 seconds to 4 so that it can be waited out, and the
        // reload two lines down reads the change.
        Files.writeString(weights, Files.readString(weights).replace("\"message_interval_seconds\": 30", "\"message_interval_seconds\": 4"));
        Main.joinWorld("Hud");
        Main.command("rpginv reload");
        // 250 cobblestone at 2 each weigh exactly the 500 limit, which gives no message.
        Main.command("rpginv give @s cobblestone 250");
        assertFalse(shows(Main.render(), LIGHT));

        // 280 weigh 560, 12% over, which is past the first level.
        Main.command("rpginv give @s cobblestone 30");
        assertTrue(shows(Main.render(), LIGHT));
        // While a screen is open the message is not drawn.
        Main.open("creative");
        assertFalse(shows(Main.render(), LIGHT));
        Main.key("ESC");
        // After 3.2 seconds the message is still waiting on the 4-second interval, and it returns
        // by about 4.2 seconds.
        Thread.sleep(3200);
        assertFalse(shows(Main.render(), LIGHT));
        Thread.sleep(1000);
        assertTrue(shows(Main.render(), LIGHT));

        // 480 weigh 960, 92% over, which gives the heavier message. It stays on screen across the
        // same 3.2-second wait.
        Main.command("rpginv give @s cobblestone 200");
        assertTrue(shows(Main.render(), HEAVY));
        Thread.sleep(3200);
        assertTrue(shows(Main.render(), HEAVY));
    }
}
