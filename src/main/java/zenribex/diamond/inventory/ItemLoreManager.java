/*
 * Maps item ids to lore text read from item_lores.json, using the config extrainventory copy if it
 * exists and the bundled asset otherwise. Ids without an entry fall back to defaultLore. Instances
 * are created lazily as a singleton, and reload resets the map and the default before parsing
 * again.
 */
package zenribex.diamond.inventory;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Manages custom lore descriptions for items in the RPG inventory.
 */
public final class ItemLoreManager {
    private static ItemLoreManager INSTANCE;
    private static final String CONFIG_FILE = "item_lores.json";

    private final Map<String, String> itemLores = new HashMap<>();
    private String defaultLore = "Minecraft item";

    private ItemLoreManager() {
        loadLores();
    }

    public static ItemLoreManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ItemLoreManager();
        }
        return INSTANCE;
    }

    /**
     * Resetting the default means that deleting "defaultLore" from the config makes the text
     * return to "Minecraft item" on reload instead of keeping the old value.
     */
    public void reload() {
        itemLores.clear();
        defaultLore = "Minecraft item";
        loadLores();
    }

    /**
     * Both "defaultLore" and "lores" are optional. A lore value that is not a string throws out of
     * getAsString. The catch logs it, and the lores read before it stay in the map.
     */
    private void loadLores() {
        try {
            Path configPath = FabricLoader.getInstance()
                .getConfigDir()
                .resolve("extrainventory")
                .resolve(CONFIG_FILE);

            JsonObject root = null;

            if (Files.exists(configPath)) {
                String json = Files.readString(configPath);
                root = new Gson().fromJson(json, JsonObject.class);
                System.out.println("[ExtraInventory] Loaded item_lores from config");
            } else {
                InputStream stream = ItemLoreManager.class.getResourceAsStream("/assets/extrainventory/" + CONFIG_FILE);
                if (stream != null) {
                    root = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), JsonObject.class);
                    stream.close();
                    System.out.println("[ExtraInventory] Loaded item_lores from assets");
                }
            }

            if (root != null) {
                if (root.has("defaultLore")) {
                    defaultLore = root.get("defaultLore").getAsString();
                }

                if (root.has("lores")) {
                    JsonObject loresObj = root.getAsJsonObject("lores");
                    for (Map.Entry<String, JsonElement> entry : loresObj.entrySet()) {
                        itemLores.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }

                System.out.println("[ExtraInventory] Loaded " + itemLores.size() + " item lores");
            }
        } catch (Exception e) {
            System.err.println("[ExtraInventory] Failed to load item lores: " + e.getMessage());
        }
    }

    /**
     * Get the lore description for an item
     */
    public String getItemLore(String itemId) {
        // Ids with no configured lore get the current default, so callers cannot tell the two
        // apart without hasCustomLore.
        return itemLores.getOrDefault(itemId, defaultLore);
    }

    /**
     * Check if an item has a custom lore
     */
    public boolean hasCustomLore(String itemId) {
        return itemLores.containsKey(itemId);
    }

    /**
     * Get the default lore text
     */
    public String getDefaultLore() {
        return defaultLore;
    }
}
