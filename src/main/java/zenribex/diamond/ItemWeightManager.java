package zenribex.diamond;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

/**
 * Manages item weight configuration
 * Loads custom weights from JSON and provides weight lookup for items
 */
public final class ItemWeightManager {
    /**
     * Created lazily with no locking; the first call loads the weight config.
     */
    private static ItemWeightManager INSTANCE;

    private static final String CONFIG_FILE = "item_weights.json";

    private double defaultWeight = 1.0;
    private double maxCarryWeight = 100.0;
    /**
     * Keys are full item IDs such as "minecraft:diamond".
     */
    private final Map<String, Double> itemWeights = new HashMap<>();

    // Overload effects configuration
    private boolean overloadEffectsEnabled = true;
    private final List<OverloadLevel> overloadLevels = new ArrayList<>();

    public static class OverloadLevel {
        public final int percentOver;
        public final int slownessLevel;
        public final String message;
        public final int messageColor;
        public final int messageIntervalSeconds;
        public final boolean messagePersistent;

        public OverloadLevel(int percentOver, int slownessLevel, String message,
                             int messageColor, int messageIntervalSeconds, boolean messagePersistent) {
            this.percentOver = percentOver;
            this.slownessLevel = slownessLevel;
            this.message = message;
            this.messageColor = messageColor;
            this.messageIntervalSeconds = messageIntervalSeconds;
            this.messagePersistent = messagePersistent;
        }
    }

    private ItemWeightManager() {
        loadWeights();
    }

    public static ItemWeightManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ItemWeightManager();
        }
        return INSTANCE;
    }

    /**
     * Load item weights from JSON configuration file
     * Tries config directory first, then falls back to mod resources
     */
    private void loadWeights() {
        try {
            JsonObject json = null;

            // First try config directory (for user modifications)
            Path configPath = FabricLoader.getInstance().getConfigDir()
                    .resolve("extrainventory")
                    .resolve(CONFIG_FILE);

            if (Files.exists(configPath)) {
                String content = Files.readString(configPath);
                // Unlike ItemRarityManager, this reads the config file or the bundled asset but
                // never copies the asset to the config directory.
                json = new Gson().fromJson(content, JsonObject.class);
                System.out.println("[ExtraInventory] Loaded item_weights from config");
            } else {
                // Fall back to mod resources
                InputStream stream = ItemWeightManager.class.getResourceAsStream("/assets/extrainventory/" + CONFIG_FILE);
                if (stream != null) {
                    json = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), JsonObject.class);
                    stream.close();
                    System.out.println("[ExtraInventory] Loaded item_weights from assets");
                }
            }

            if (json != null) {
                // Parse default weight
                if (json.has("default_weight")) {
                    defaultWeight = json.get("default_weight").getAsDouble();
                }

                // Parse max carry weight
                if (json.has("max_carry_weight")) {
                    maxCarryWeight = json.get("max_carry_weight").getAsDouble();
                }

                // Parse overload effects configuration
                if (json.has("overload_effects")) {
                    JsonObject overloadConfig = json.getAsJsonObject("overload_effects");

                    if (overloadConfig.has("enabled")) {
                        overloadEffectsEnabled = overloadConfig.get("enabled").getAsBoolean();
                    }

                    if (overloadConfig.has("levels")) {
                        JsonArray levels = overloadConfig.getAsJsonArray("levels");
                        // The list is cleared only when "levels" is present, so a config without
                        // it keeps the levels from an earlier load.
                        overloadLevels.clear();

                        for (int i = 0; i < levels.size(); i++) {
                            try {
                                JsonObject level = levels.get(i).getAsJsonObject();
                                int percentOver = level.get("percent_over").getAsInt();
                                int slownessLevel = level.get("slowness_level").getAsInt();
                                String message = level.has("message") ? level.get("message").getAsString() : "Overloaded!";
                                int messageColor = 0xFFFF0000; // Default red
                                if (level.has("message_color")) {
                                    String colorStr = level.get("message_color").getAsString();
                                    // Parsed as a long so that high-alpha ARGB fits. "0x" is stripped
                                    // from anywhere in the string, not only the front.
                                    messageColor = (int) Long.parseLong(colorStr.replace("0x", ""), 16);
                                }
                                int messageInterval = level.has("message_interval_seconds") ? level.get("message_interval_seconds").getAsInt() : 60;
                                boolean messagePersistent = level.has("message_persistent") && level.get("message_persistent").getAsBoolean();

                                overloadLevels.add(new OverloadLevel(percentOver, slownessLevel, message, messageColor, messageInterval, messagePersistent));
                            } catch (RuntimeException e) {
                                // A level with a missing or wrong key is skipped; the others still load.
                                System.err.println("[ExtraInventory] Skipped overload level " + i + ": " + e.getMessage());
                            }
                        }

                        // Sort by percent_over descending (highest threshold first)
                        overloadLevels.sort((a, b) -> Integer.compare(b.percentOver, a.percentOver));

                        System.out.println("[ExtraInventory] Loaded " + overloadLevels.size() + " overload levels");
                    }
                }

                // Parse individual item weights
                if (json.has("items")) {
                    JsonObject items = json.getAsJsonObject("items");
                    for (String key : items.keySet()) {
                        try {
                            itemWeights.put(key, items.get(key).getAsDouble());
                        } catch (RuntimeException e) {
                            System.err.println("[ExtraInventory] Skipped the weight of " + key + ": " + e.getMessage());
                        }
                    }
                }

                System.out.println("[ExtraInventory] Loaded " + itemWeights.size() + " item weights");
            }
        } catch (Exception e) {
            System.err.println("[ExtraInventory] Failed to load item weights: " + e.getMessage());
            // Continue with default weights
        }
    }

    /**
     * Reload item weights
     */
    public void reload() {
        // Weights and levels are cleared, but defaultWeight, maxCarryWeight and enabled keep their
        // old values when the new file leaves those keys out.
        itemWeights.clear();
        overloadLevels.clear();
        loadWeights();
    }

    /**
     * Get the weight for an item
     * @param itemId The item identifier (e.g., "minecraft:diamond")
     * @return The weight of the item
     */
    public double getWeight(String itemId) {
        return itemWeights.getOrDefault(itemId, defaultWeight);
    }

    /**
     * Get the weight for an item from Identifier
     */
    public double getWeight(class_2960 id) {
        return getWeight(id.toString());
    }

    /**
     * Get the maximum carry weight
     */
    public double getMaxCarryWeight() {
        return maxCarryWeight;
    }

    /**
     * Check if overload effects are enabled
     */
    public boolean areOverloadEffectsEnabled() {
        return overloadEffectsEnabled;
    }

    /**
     * Get the slowness level for the current weight
     * Returns -1 if no slowness should be applied
     */
    public int getSlownessLevel(double currentWeight) {
        if (!overloadEffectsEnabled) {
            return -1;
        }

        if (currentWeight <= maxCarryWeight) {
            return -1; // No slowness under weight limit
        }

        double overWeight = currentWeight - maxCarryWeight;
        // For example, 150 against a max of 100 is 50% over. If the max is 0 or less, this divides
        // by zero or gives a negative percentage.
        double percentOver = (overWeight / maxCarryWeight) * 100.0;

        // Find the appropriate overload level
        for (OverloadLevel level : overloadLevels) {
            if (percentOver >= level.percentOver) {
                // Convert 1-indexed JSON level to 0-indexed Minecraft effect amplifier
                // JSON: 1 = Slowness I, 2 = Slowness II, 3 = Slowness III, 4 = Slowness IV
                // Minecraft: 0 = Slowness I, 1 = Slowness II, 2 = Slowness III, 3 = Slowness IV
                return Math.max(0, level.slownessLevel - 1);
            }
        }

        // Being overweight always brings at least amplifier 0, even with no matching level
        // configured.
        return 0; // Default to Slowness I if under first threshold but over max weight
    }

    /**
     * Get the overload level info for the current weight
     * Returns null if not overloaded or effects disabled
     */
    public OverloadLevel getCurrentOverloadLevel(double currentWeight) {
        if (!overloadEffectsEnabled) {
            return null;
        }

        if (currentWeight <= maxCarryWeight) {
            return null;
        }

        double overWeight = currentWeight - maxCarryWeight;
        double percentOver = (overWeight / maxCarryWeight) * 100.0;

        for (OverloadLevel level : overloadLevels) {
            if (percentOver >= level.percentOver) {
                return level;
            }
        }

        // Unlike getSlownessLevel, this returns null when overweight but below every threshold.
        return null;
    }

    /**
     * Get the percentage over max weight
     * Returns 0 if under max weight
     */
    public double getOverloadPercent(double currentWeight) {
        if (currentWeight <= maxCarryWeight) {
            return 0.0;
        }
        double overWeight = currentWeight - maxCarryWeight;
        return (overWeight / maxCarryWeight) * 100.0;
    }

    /**
     * Check if player is overloaded
     */
    public boolean isOverloaded(double currentWeight) {
        // Exactly at the max does not count as overloaded, which matches the <= checks above.
        return currentWeight > maxCarryWeight;
    }

    /**
     * Set the maximum carry weight (for runtime configuration)
     */
    public void setMaxCarryWeight(double weight) {
        this.maxCarryWeight = weight;
    }

    /**
     * Get the default weight for unconfigured items
     */
    public double getDefaultWeight() {
        return defaultWeight;
    }

    /**
     * Calculate total weight for a map of items
     */
    public double calculateTotalWeight(Map<String, Long> items) {
        double totalWeight = 0.0;
        for (Map.Entry<String, Long> entry : items.entrySet()) {
            String itemId = entry.getKey();
            long count = entry.getValue();
            double weight = getWeight(itemId);
            // Unconfigured IDs use defaultWeight. A very large count can make the total Infinity.
            totalWeight += weight * count;
        }
        return totalWeight;
    }

    /**
     * Check if adding items would exceed max carry weight
     */
    public boolean canAddItems(Map<String, Long> currentItems, String itemId, long count) {
        double currentWeight = calculateTotalWeight(currentItems);
        double itemWeight = getWeight(itemId);
        double additionalWeight = itemWeight * count;
        // A total exactly equal to the max is allowed.
        return (currentWeight + additionalWeight) <= maxCarryWeight;
    }

    /**
     * Get the maximum number of items that can be added without exceeding weight
     */
    public long getMaxAddableCount(Map<String, Long> currentItems, String itemId) {
        double currentWeight = calculateTotalWeight(currentItems);
        double remainingCapacity = maxCarryWeight - currentWeight;
        double itemWeight = getWeight(itemId);

        if (itemWeight <= 0) {
            // Items that weigh zero or less never limit capacity, so a caller must not treat this
            // value as a real count to loop over.
            return Long.MAX_VALUE;
        }

        if (remainingCapacity <= 0) {
            return 0;
        }

        // Rounded down so the result never passes the max. For example, 10 remaining at 3 each
        // gives 3.
        return (long) Math.floor(remainingCapacity / itemWeight);
    }
}
