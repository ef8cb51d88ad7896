/*
 * Loads named item categories from item_categories.json, using the copy in the config
 * extrainventory folder if it exists and the bundled asset otherwise. It then answers which
 * category an item id belongs to and which inventory entries fall into a category. A lazily
 * created singleton holds the list, and reload clears and reparses it. The built-in "misc"
 * category never stores items. Its contents are worked out as every inventory id not listed in any
 * loaded category, leaving out minecraft:emerald. Lookups scan categories in file order, so for an
 * id listed twice the first category wins.
 */
package zenribex.diamond.inventory;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class ItemCategoryManager {
    private static ItemCategoryManager INSTANCE;
    private static final String CONFIG_FILE = "item_categories.json";

    private final List<Category> categories = new ArrayList<>();
    /**
     * Built once with an empty set that nothing fills. Membership of misc is computed in
     * categoryHasItems and getItemsInCategory, not read from this set.
     */
    private final Category miscCategory;

    /**
     * getItems returns the same set instance the category was built with, not a copy.
     */
    public static final class Category {
        private final String id;
        private final String name;
        private final int color;
        private final Set<String> items;

        public Category(String id, String name, int color, Set<String> items) {
            this.id = id;
            this.name = name;
            this.color = color;
            this.items = items;
        }

        public String getId() { return id; }
        public String getName() { return name; }
        public int getColor() { return color; }
        public Set<String> getItems() { return items; }

        public boolean containsItem(String itemId) {
            return items.contains(itemId);
        }
    }

    private ItemCategoryManager() {
        this.miscCategory = new Category("misc", "BAZAR", 0xFF888888, new HashSet<>());
        loadCategories();
    }

    public static ItemCategoryManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ItemCategoryManager();
        }
        return INSTANCE;
    }

    /**
     * Clearing first keeps reloaded categories from being appended to the old ones.
     */
    public void reload() {
        categories.clear();
        loadCategories();
    }

    /**
     * A config file that exists replaces the asset entirely; the two are never merged. A category
     * missing "id", "name", "color" or "items" makes Gson's get return null and throw. The catch
     * logs this and stops the loop, keeping the categories already added.
     */
    private void loadCategories() {
        try {
            Path configPath = FabricLoader.getInstance()
                .getConfigDir()
                .resolve("extrainventory")
                .resolve(CONFIG_FILE);

            JsonObject root = null;

            if (Files.exists(configPath)) {
                String json = Files.readString(configPath);
                root = new Gson().fromJson(json, JsonObject.class);
                System.out.println("[ExtraInventory] Loaded item_categories from config");
            } else {
                InputStream stream = ItemCategoryManager.class.getResourceAsStream("/assets/extrainventory/" + CONFIG_FILE);
                if (stream != null) {
                    root = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), JsonObject.class);
                    stream.close();
                    System.out.println("[ExtraInventory] Loaded item_categories from assets");
                }
            }

            if (root != null && root.has("categories")) {
                JsonArray categoriesArray = root.getAsJsonArray("categories");

                for (JsonElement elem : categoriesArray) {
                    JsonObject catObj = elem.getAsJsonObject();

                    String id = catObj.get("id").getAsString();
                    String name = catObj.get("name").getAsString();
                    String colorStr = catObj.get("color").getAsString();
                    int color = parseColor(colorStr);

                    Set<String> items = new HashSet<>();
                    JsonArray itemsArray = catObj.getAsJsonArray("items");
                    for (JsonElement itemElem : itemsArray) {
                        items.add(itemElem.getAsString());
                    }

                    categories.add(new Category(id, name, color, items));
                }

                System.out.println("[ExtraInventory] Loaded " + categories.size() + " item categories");
            }
        } catch (Exception e) {
            System.err.println("[ExtraInventory] Failed to load item categories: " + e.getMessage());
        }
    }

    /**
     * Accepts three hex forms. A "0x" prefix is parsed as written, so "0x80FF0000" keeps alpha
     * 0x80. A "#" prefix gets FF prepended, so "#00FF00" becomes 0xFF00FF00. Anything else is
     * parsed as bare hex. Parsing as a long and casting keeps the low 32 bits, so alpha values of
     * 0x80 and above become negative ints with the right bit pattern.
     */
    private int parseColor(String colorStr) {
        try {
            if (colorStr.startsWith("0x") || colorStr.startsWith("0X")) {
                return (int) Long.parseLong(colorStr.substring(2), 16);
            } else if (colorStr.startsWith("#")) {
                return (int) Long.parseLong("FF" + colorStr.substring(1), 16);
            } else {
                return (int) Long.parseLong(colorStr, 16);
            }
        } catch (NumberFormatException e) {
            return 0xFFFFFFFF; // Default white
        }
    }

    /**
     * Returns the first loaded category listing the id. A null result means the id belongs to
     * misc, because the misc category's own set is never searched here.
     */
    public Category getCategoryForItem(String itemId) {
        for (Category cat : categories) {
            if (cat.containsItem(itemId)) {
                return cat;
            }
        }
        return null; // Not found in any category, will be BAZAR
    }

    public List<Category> getCategories() {
        return new ArrayList<>(categories);
    }

    public List<Category> getAllCategoriesWithMisc() {
        List<Category> all = new ArrayList<>(categories);
        all.add(miscCategory);
        return all;
    }

    public Category getMiscCategory() {
        return miscCategory;
    }

    /**
     * For "misc" it returns true on the first inventory id that is not emerald and not in any
     * category. For any other id it checks only the first category with that id. An unknown id
     * returns false.
     */
    public boolean categoryHasItems(String categoryId, Map<String, Long> inventory) {
        if ("misc".equals(categoryId)) {
            // check if any item not in any category and not emerald
            for (String itemId : inventory.keySet()) {
                if (itemId.equals("minecraft:emerald")) continue;
                if (getCategoryForItem(itemId) == null) {
                    return true;
                }
            }
            return false;
        }

        for (Category cat : categories) {
            if (cat.getId().equals(categoryId)) {
                for (String itemId : cat.getItems()) {
                    if (inventory.containsKey(itemId)) {
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * For misc it returns the inventory map's own entries in map order. For a named category it
     * builds new pairs, in the order of the category's HashSet, for each listed id present in the
     * inventory.
     */
    public List<Map.Entry<String, Long>> getItemsInCategory(String categoryId, Map<String, Long> inventory) {
        List<Map.Entry<String, Long>> result = new ArrayList<>();

        if ("misc".equals(categoryId)) {
            for (var entry : inventory.entrySet()) {
                String itemId = entry.getKey();

                if (itemId.equals("minecraft:emerald")) continue;

                if (getCategoryForItem(itemId) == null) {
                    result.add(entry);
                }
            }
            return result;
        }

        for (Category cat : categories) {
            if (cat.getId().equals(categoryId)) {
                for (String itemId : cat.getItems()) {
                    if (inventory.containsKey(itemId)) {
                        result.add(new AbstractMap.SimpleEntry<>(itemId, inventory.get(itemId)));
                    }
                }
                break;
            }
        }

        return result;
    }

    /**
     * "misc" always resolves to the built-in category, even if the config defines a category with
     * that id.
     */
    public Category getCategoryById(String categoryId) {
        if ("misc".equals(categoryId)) {
            return miscCategory;
        }
        for (Category cat : categories) {
            if (cat.getId().equals(categoryId)) {
                return cat;
            }
        }
        return null;
    }
}
