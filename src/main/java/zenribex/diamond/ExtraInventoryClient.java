package zenribex.diamond;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

/**
 * Client-side mod initializer
 * Handles client-only features like GUI keybindings
 */
public class ExtraInventoryClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Initialize config directory and copy default configs on first launch
        ConfigManager.getInstance().initialize();

        // Register keybindings
        ModKeybindings.register();

        // Register client tick event to check for keybinding press
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);

        System.out.println("[ExtraInventory] Client mod initialized");
    }

    /**
     * Called every client tick to check for keybinding presses
     */
    private void onClientTick(class_310 client) {
        // Check if RPG Inventory keybinding was pressed
        while (ModKeybindings.OPEN_RPG_INVENTORY_KEY.method_1436()) {
            // Only open if no other screen is currently open
            if (client.field_1724 != null && client.field_1755 == null) {
                // The null checks ensure a player exists and no screen is open, so a press never
                // replaces a screen that is already shown.
                client.method_1507(new RPGInventoryScreen());
            }
        }

        // Check if Gear keybinding was pressed
        while (ModKeybindings.OPEN_GEAR_KEY.method_1436()) {
            // Only open if no other screen is currently open
            if (client.field_1724 != null && client.field_1755 == null) {
                // Uses the same guard as above, so this screen opens only from the plain game
                // view.
                client.method_1507(new GearScreen());
            }
        }
    }
}
