/*
 * Mod entry point: on initialization it registers the commands from RPGInventoryCommands, then
 * logs through the shared logger that MOD_ID names.
 */
package zenribex.diamond;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtraInventory implements ModInitializer {
    public static final String MOD_ID = "extrainventory";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Register commands
        RPGInventoryCommands.register();

        LOGGER.info("[ExtraInventory] Server mod initialized with custom commands");
    }
}
