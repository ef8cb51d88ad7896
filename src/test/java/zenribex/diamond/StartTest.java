/*
 * Boots the game with the mod and checks what startup leaves behind: five JSON config files, a key
 * binding for each of two key codes, and Mixin handlers in six game classes. It then joins a
 * world, runs the rpginv list command and expects the last message to report an empty inventory.
 * Finally it checks that quitting writes the player's save.
 */
package zenribex.diamond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_11908;
import net.minecraft.class_1542;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_329;
import net.minecraft.class_481;
import net.minecraft.class_634;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test
    void theModStarts() throws Exception {
        for (String file : List.of("item_weights.json", "item_categories.json", "item_lores.json",
                "item_values.json", "item_rarities.json")) {
            assertTrue(Files.exists(gameDir.resolve("config/extrainventory").resolve(file)), file);
        }
        for (int key : new int[] {82, 71}) {
            assertTrue(KeyBindingHelper.REGISTERED.stream().anyMatch(binding -> binding.method_1417(new class_11908(key, 0, 0))));
        }
        for (Class<?> target : List.of(class_1542.class, class_3222.class, class_634.class, class_481.class,
                class_329.class, class_310.class)) {
            // Mixin names the methods it injects with a "handler$" prefix, so any declared method
            // with that prefix shows a mixin was applied to the class.
            assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(method -> method.getName().startsWith("handler$")),
                    "no mixin in " + target.getSimpleName());
        }

        class_3222 player = Main.joinWorld("Start");
        Main.command("rpginv list @s");
        assertEquals("Player's RPG inventory is empty", player.messages.get(player.messages.size() - 1));

        Path save = saveFile("Start", Main.PLAYER_NAME);
        // Deleting the save first means the exists check after quitting passes only if quitting
        // writes the file again.
        Files.deleteIfExists(save);
        Main.quit();
        assertTrue(Files.exists(save));
    }
}
