package zenribex.diamond;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Path;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_403;
import net.minecraft.class_437;

/**
 * ModMenu integration for config
 * Shows where the JSON config files are and opens their folder instead of a config screen
 */
public class ModMenuIntegration implements ModMenuApi {

    /**
     * Returns a notice screen with an Open Folder button instead of an editable settings screen.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Each call builds a fresh notice screen bound to the screen it was opened from, so the
        // button can return there.
        return parent -> createConfigScreen(parent);
    }

    private class_437 createConfigScreen(class_437 parent) {
        // The folder path is read once when the screen is built and is used both in the message
        // text and by the button.
        Path configDir = ConfigManager.getInstance().getConfigDir();
        
        // Create notice message
        class_2561 title = class_2561.method_43470("ExtraInventory Configuration");
        // The listed file names are only text here; renaming a config file means editing this
        // message by hand as well.
        class_2561 message = class_2561.method_43470(
            "Configuration files are located in:\n\n" + 
            configDir.toString() + 
            "\n\n" +
            "Available config files:\n" +
            "\u2022 item_weights.json - Item weights & carry limit\n" +
            "\u2022 item_categories.json - Category organization\n" +
            "\u2022 item_lores.json - Item descriptions\n" +
            "\u2022 item_values.json - Emerald prices\n" +
            "\u2022 item_rarities.json - Rarity tiers & colors\n\n" +
            "Click 'Open Folder' to edit these files.\n" +
            "Restart Minecraft to apply changes."
        );
        
        // Notice screen with a single button that opens the config folder
        return new class_403(
            () -> {
                // Open config folder in file explorer
                class_156.method_668().method_672(configDir.toFile());
                // Return to parent screen
                class_310.method_1551().method_1507(parent);
            },
            title,
            message,
            class_2561.method_43470("Open Folder"),  // Button text
            true
        );
    }
}
