/*
 * Holds integer base values per item id, read from item_values.json in the config extrainventory
 * folder, or from the bundled asset when that file is absent. Ids without an entry use
 * defaultValue, which starts at 1. Instances are created lazily as a singleton, and reload clears
 * the map and restores the default of 1 before reading the file again. getTotalValue builds on
 * getItemValue to price a quantity.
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
 * Manages configurable item base values.
 * Base values are defined in config/extrainventory/item_values.json
 */
public final class ItemValueManager {
    private static ItemValueManager INSTANCE;
    private static final String CONFIG_FILE = "item_values.json";

    private final Map<String, Integer> itemValues = new HashMap<>();
    private int defaultValue = 1;

    private ItemValueManager() {
        loadValues();
    }

    public static ItemValueManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ItemValueManager();
        }
        return INSTANCE;
    }

    /**
     * Restoring 1 first means a config with no "defaultValue" key falls back to 1 rather than
     * keeping the previous value.
     */
    public void reload() {
        itemValues.clear();
        defaultValue = 1;
        loadValues();
    }

    /**
     * A value that is not numeric throws out of getAsInt. The catch logs it and keeps the values
     * already put into the map, so a bad entry can leave the table partly filled.
     */
    private void loadValues() {
        try {
            Path configPath = FabricLoader.getInstance()
                .getConfigDir()
                .resolve("extrainventory")
                .resolve(CONFIG_FILE);

            JsonObject root = null;

            if (Files.exists(configPath)) {
                String json = Files.readString(configPath);
                root = new Gson().fromJson(json, JsonObject.class);
                System.out.println("[ExtraInventory] Loaded item_values from config");
            } else {
                InputStream stream = ItemValueManager.class.getResourceAsStream("/assets/extrainventory/" + CONFIG_FILE);
                if (stream != null) {
                    root = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), JsonObject.class);
                    stream.close();
                    System.out.println("[ExtraInventory] Loaded item_values from assets");
                }
            }

            if (root != null) {
                if (root.has("defaultValue")) {
                    defaultValue = root.get("defaultValue").getAsInt();
                }

                if (root.has("values")) {
                    JsonObject valuesObj = root.getAsJsonObject("values");
                    for (Map.Entry<String, JsonElement> entry : valuesObj.entrySet()) {
                        itemValues.put(entry.getKey(), entry.getValue().getAsInt());
                    }
                }

                System.out.println("[ExtraInventory] Loaded " + itemValues.size() + " item values");
            }
        } catch (Exception e) {
            System.err.println("[ExtraInventory] Failed to load item values: " + e.getMessage());
        }
    }

    /**
     * Get the base value for an item
     */
    public int getItemValue(String itemId) {
        return itemValues.getOrDefault(itemId, defaultValue);
    }

    /**
     * Get total value for a quantity of items
     */
    public long getTotalValue(String itemId, long count) {
        // The int value is widened to long before multiplying by count. For example, value 5 and
        // count 12 give 60, and large counts avoid int overflow.
        return getItemValue(itemId) * count;
    }

    /**
     * Check if an item has a custom value defined
     */
    public boolean hasCustomValue(String itemId) {
        return itemValues.containsKey(itemId);
    }

    /**
     * Get the default value for unknown items
     */
    public int getDefaultValue() {
        return defaultValue;
    }
}
