package zenribex.diamond;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Manages item rarities for color coding in the inventory
 * Loads rarity configuration from item_rarities.json
 */
public final class ItemRarityManager {
    /**
     * Created lazily with no locking; the constructor reads the config file on first access.
     */
    private static ItemRarityManager INSTANCE;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Rarity definition
    public static final class Rarity {
        public final String name;
        /**
         * Stored as a signed int, so colors with alpha above 7F come out negative.
         */
        public final int color; // ARGB format
        public final int order;

        public Rarity(String name, int color, int order) {
            this.name = name;
            this.color = color;
            this.order = order;
        }
    }

    // Rarity ID -> Rarity definition
    private final Map<String, Rarity> rarities = new HashMap<>();

    // Item ID -> Rarity ID
    private final Map<String, Integer> itemRarities = new HashMap<>();

    // Default rarity if not specified
    private int defaultRarity = 0;

    private ItemRarityManager() {
        loadConfig();
    }

    public static ItemRarityManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ItemRarityManager();
        }
        return INSTANCE;
    }

    private void loadConfig() {
        // Clearing first lets a reload drop entries removed from the file, and the default rarity
        // goes back to 0. The built-in tiers are then put back, so keys "0" to "5" always exist.
        rarities.clear();
        itemRarities.clear();
        defaultRarity = 0;

        // Default rarities (fallback)
        rarities.put("0", new Rarity("Common", 0xFFFFFFFF, 0));
        rarities.put("1", new Rarity("Uncommon", 0xFFCD7F32, 1));
        rarities.put("2", new Rarity("Rare", 0xFFC0C0C0, 2));
        rarities.put("3", new Rarity("Epic", 0xFF55FFFF, 3));
        rarities.put("4", new Rarity("Legendary", 0xFFAA00AA, 4));
        rarities.put("5", new Rarity("Mythic", 0xFFAA0000, 5));

        try {
            Path configPath = FabricLoader.getInstance().getConfigDir()
                    .resolve("extrainventory")
                    .resolve("item_rarities.json");

            Map<String, Object> config = null;

            if (Files.exists(configPath)) {
                String json = Files.readString(configPath);
                // Gson reads JSON numbers in an untyped Map as Double, which is why the reads
                // below go through Number.
                config = GSON.fromJson(json, Map.class);
                System.out.println("[ItemRarityManager] Loaded from config: " + configPath);
            } else {
                // Try to load from mod resources
                InputStream is = getClass().getClassLoader()
                        .getResourceAsStream("assets/extrainventory/item_rarities.json");
                if (is != null) {
                    config = GSON.fromJson(new InputStreamReader(is, StandardCharsets.UTF_8), Map.class);
                    is.close();
                    System.out.println("[ItemRarityManager] Loaded from mod resources");

                    // Copy to config dir
                    Files.createDirectories(configPath.getParent());
                    // The resource stream is opened a second time because the first was used up by
                    // parsing. Files.copy fails if the target appeared in the meantime.
                    try (InputStream copy = getClass().getClassLoader().getResourceAsStream(
                            "assets/extrainventory/item_rarities.json")) {
                        Files.copy(copy, configPath);
                    }
                    System.out.println("[ItemRarityManager] Copied to: " + configPath);
                }
            }

            if (config != null) {
                // Load rarities from config
                if (config.containsKey("rarities")) {
                    // The cast is unchecked, so a wrong JSON shape fails later as a
                    // ClassCastException, which the generic handler catches.
                    Map<String, Map<String, Object>> raritiesConfig =
                            (Map<String, Map<String, Object>>) config.get("rarities");

                    for (Map.Entry<String, Map<String, Object>> entry : raritiesConfig.entrySet()) {
                        String key = entry.getKey();
                        Map<String, Object> rarityData = entry.getValue();

                        // The key is the lookup ID; the display name falls back to that key when
                        // none is given.
                        String name = (String) rarityData.getOrDefault("displayName", key);
                        String colorHex = (String) rarityData.getOrDefault("color", "FFFFFFFF");
                        int order = ((Number) rarityData.getOrDefault("order", 0)).intValue();

                        // Parse hex color (ARGB)
                        int color = (int) Long.parseLong(colorHex, 16);

                        // A config key of "0" to "5" replaces the built-in tier with that key;
                        // other keys are added alongside.
                        rarities.put(key, new Rarity(name, color, order));
                    }
                }

                // Load default rarity
                if (config.containsKey("defaultRarity")) {
                    defaultRarity = ((Number) config.get("defaultRarity")).intValue();
                }

                // Load item rarities
                if (config.containsKey("itemRarities")) {
                    Map<String, Object> itemRaritiesConfig =
                            (Map<String, Object>) config.get("itemRarities");

                    for (Map.Entry<String, Object> entry : itemRaritiesConfig.entrySet()) {
                        int rarityId = ((Number) entry.getValue()).intValue();
                        itemRarities.put(entry.getKey(), rarityId);
                    }
                }

                System.out.println("[ItemRarityManager] " + rarities.size() +
                        " rarities, " + itemRarities.size() + " items configured");
            }
        } catch (IOException e) {
            // A read error keeps whatever loaded before it, including the built-in tiers, so
            // lookups still work.
            System.err.println("[ItemRarityManager] Loading error: " + e.getMessage());
        } catch (Exception e) {
            System.err.println("[ItemRarityManager] Parsing error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Get the rarity ID for an item
     */
    public int getRarityId(String itemId) {
        // The int ID becomes a string key in rarities. For example, 3 maps to key "3".
        return itemRarities.getOrDefault(itemId, defaultRarity);
    }

    /**
     * Get the rarity key (as string) for an item
     */
    public String getRarityKey(String itemId) {
        return String.valueOf(getRarityId(itemId));
    }

    /**
     * Get the color for an item's rarity (ARGB format)
     */
    public int getItemColor(String itemId) {
        String rarityKey = getRarityKey(itemId);
        Rarity rarity = rarities.get(rarityKey);
        // A rarity ID with no defined tier falls back to opaque white.
        return rarity != null ? rarity.color : 0xFFFFFFFF;
    }

    /**
     * Get the rarity name for an item
     */
    public String getRarityName(String itemId) {
        String rarityKey = getRarityKey(itemId);
        Rarity rarity = rarities.get(rarityKey);
        // Falls back to "Common" even if tier "0" was renamed in the config.
        return rarity != null ? rarity.name : "Common";
    }

    /**
     * Get the order value for sorting (higher = rarer)
     */
    public int getRarityOrder(String itemId) {
        String rarityKey = getRarityKey(itemId);
        Rarity rarity = rarities.get(rarityKey);
        return rarity != null ? rarity.order : 0;
    }

    /**
     * Get rarity definition by key
     */
    public Rarity getRarity(String rarityKey) {
        return rarities.get(rarityKey);
    }

    /**
     * Reload configuration
     */
    public void reload() {
        loadConfig();
    }
}
