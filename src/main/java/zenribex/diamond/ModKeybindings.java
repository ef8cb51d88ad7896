/*
 * Creates and registers the two key bindings, R for the inventory screen and G for the gear
 * screen, and keeps them in public static fields that ExtraInventoryClient polls each client tick.
 */
package zenribex.diamond;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Manages custom keybindings for the mod
 */
public final class ModKeybindings {
    /**
     * Null until register() runs; onInitializeClient calls it before adding the tick listener that
     * reads these.
     */
    public static class_304 OPEN_RPG_INVENTORY_KEY;
    public static class_304 OPEN_GEAR_KEY;

    public static void register() {
        // Open RPG Inventory - Default: R key
        OPEN_RPG_INVENTORY_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.extrainventory.open_rpg_inventory",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                class_304.class_11900.field_62559
        ));

        // Open Gear - Default: G key
        OPEN_GEAR_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.extrainventory.open_gear",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_G,
                class_304.class_11900.field_62559
        ));

        System.out.println("[ExtraInventory] Keybindings registered");
    }
}
