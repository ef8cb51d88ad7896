/*
 * Keeps per-player item counts in memory, keyed by item registry id strings, and mirrors each
 * player's counts to a pretty-printed JSON file under
 * runDir/saves/<world>/extrainventory/<uuid>.json. setCurrentWorld saves the outgoing player
 * before loading the incoming one, and onWorldLeave saves every cached inventory and empties the
 * cache. Most changes inside PlayerInventory save at once through saveCurrentPlayer, and the
 * manager's *AndSave methods write the named player's file themselves. Every save is skipped while
 * no world name is set. Weight limits are delegated to ItemWeightManager, and a single
 * pending-drop slot per inventory hands removed items to whatever code drops them in the world.
 */
package zenribex.diamond;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

/**
 * Manages per-world inventories using JSON files
 * Each world has a folder: saves/{worldName}/extrainventory/
 * Each player inventory is a file: saves/{worldName}/extrainventory/{playerUUID}.json
 */
public final class PlayerInventoryManager {

    private static PlayerInventoryManager INSTANCE;
    /**
     * Entries are created on demand by getInventory and removed only by onWorldLeave, so
     * inventories of players from earlier switches stay cached.
     */
    private final Map<UUID, PlayerInventory> playerInventories;
    /**
     * While this is null, every save method in this class writes nothing.
     */
    private String currentWorldName;
    private UUID currentPlayerUUID;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private PlayerInventoryManager() {
        this.playerInventories = new ConcurrentHashMap<>();
        this.currentWorldName = null;
        this.currentPlayerUUID = null;
    }

    public static PlayerInventoryManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PlayerInventoryManager();
        }
        return INSTANCE;
    }

    /**
     * Get or create inventory for a specific player
     */
    public PlayerInventory getInventory(UUID playerUUID) {
        // A newly created inventory is empty and is not read from disk; only setCurrentWorld and
        // reloadCurrentPlayerFromDisk load files.
        return playerInventories.computeIfAbsent(playerUUID, PlayerInventory::new);
    }

    /**
     * Get current player's inventory
     */
    public PlayerInventory getCurrentPlayerInventory() {
        // Picks up the UUID from the client's player when none is set, but this does not set a
        // world, so saves stay disabled until setCurrentWorld runs.
        if (currentPlayerUUID == null) {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) {
                currentPlayerUUID = client.field_1724.method_5667();
            }
        }
        if (currentPlayerUUID != null) {
            return getInventory(currentPlayerUUID);
        }
        // Fallback - should not happen in normal gameplay
        return new PlayerInventory(UUID.randomUUID());
    }

    /**
     * Set the current world and player, load their inventory
     */
    public void setCurrentWorld(String worldName, UUID playerUUID) {
        // Calls with a null or empty world name or a null player are ignored.
        if (worldName == null || worldName.isEmpty() || playerUUID == null) {
            return;
        }

        // Repeating the same world and player is a no-op, so the file is not read again over the
        // in-memory counts.
        if (worldName.equals(currentWorldName) && playerUUID.equals(currentPlayerUUID)) {
            return;
        }

        // Save current player's data before switching
        if (currentWorldName != null && currentPlayerUUID != null) {
            // This must run before the fields are overwritten, so the outgoing inventory is
            // written into the folder of the world it belongs to.
            PlayerInventory oldInv = playerInventories.get(currentPlayerUUID);
            if (oldInv != null) {
                saveInventory(oldInv, currentWorldName);
            }
        }

        // Switch world and player
        currentWorldName = worldName;
        currentPlayerUUID = playerUUID;

        // Load new player's data
        PlayerInventory inv = getInventory(playerUUID);
        // loadInventory clears the inventory before reading, so a cached inventory from an earlier
        // visit is replaced by the file's contents.
        loadInventory(inv, worldName);

        System.out.println("[ExtraInventory] Switched to player " + playerUUID + " in world " + worldName);
    }

    /**
     * Set the current world (uses current player UUID)
     */
    public void setCurrentWorld(String worldName) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            // Does nothing when the client has no player.
            setCurrentWorld(worldName, client.field_1724.method_5667());
        }
    }

    /**
     * Called when leaving a world - save all player data
     */
    public void onWorldLeave() {
        if (currentWorldName != null) {
            // Every cached inventory is written into the current world's folder, whichever world
            // it was loaded from; the cache is cleared afterwards, so the next world starts empty.
            for (Map.Entry<UUID, PlayerInventory> entry : playerInventories.entrySet()) {
                saveInventory(entry.getValue(), currentWorldName);
            }
            System.out.println("[ExtraInventory] Saved " + playerInventories.size() + " player inventories");
        }
        playerInventories.clear();
        currentWorldName = null;
        currentPlayerUUID = null;
    }

    /**
     * Save current player's inventory immediately
     */
    public void saveCurrentPlayer() {
        if (currentWorldName != null && currentPlayerUUID != null) {
            PlayerInventory inv = playerInventories.get(currentPlayerUUID);
            if (inv != null) {
                saveInventory(inv, currentWorldName);
            }
        }
    }

    /**
     * Save specific player's inventory immediately
     */
    public void savePlayer(UUID playerUUID) {
        if (currentWorldName != null && playerUUID != null) {
            PlayerInventory inv = playerInventories.get(playerUUID);
            if (inv != null) {
                saveInventory(inv, currentWorldName);
            }
        }
    }

    /**
     * Add item to player and save immediately
     */
    public void addItemAndSave(UUID playerUUID, class_1799 stack) {
        // Null or empty stacks are ignored; the no-autosave add avoids markDirty's save of the
        // current player, leaving one save of this player's file, for any UUID.
        if (stack == null || stack.method_7960()) return;
        
        PlayerInventory inv = getInventory(playerUUID);
        inv.addItemWithoutAutoSave(stack);
        
        // Save immediately
        if (currentWorldName != null) {
            saveInventory(inv, currentWorldName);
            System.out.println("[ExtraInventory] Added " + stack.method_7947() + "x " + 
                stack.method_7909().toString() + " to player " + playerUUID);
        }
    }

    /**
     * Clear player inventory and save immediately
     */
    public void clearAndSave(UUID playerUUID) {
        PlayerInventory inv = getInventory(playerUUID);
        // clear does not call markDirty, so this save is what writes the emptied inventory,
        // selection included.
        inv.clear();
        
        if (currentWorldName != null) {
            saveInventory(inv, currentWorldName);
            System.out.println("[ExtraInventory] Cleared inventory for player " + playerUUID);
        }
    }

    /**
     * Remove all of an item from player and save immediately
     */
    public void removeItemAndSave(UUID playerUUID, String itemId, long count) {
        PlayerInventory inv = getInventory(playerUUID);
        // removeAllOfItem already saves the current player through markDirty; this call writes the
        // named player's file, so the current player's file is written twice.
        inv.removeAllOfItem(itemId);
        
        if (currentWorldName != null) {
            saveInventory(inv, currentWorldName);
            System.out.println("[ExtraInventory] Removed " + itemId + " from player " + playerUUID);
        }
    }

    /**
     * Reload the current player's inventory from disk
     */
    public void reloadCurrentPlayerFromDisk() {
        if (currentWorldName != null && currentPlayerUUID != null) {
            PlayerInventory inv = playerInventories.get(currentPlayerUUID);
            if (inv != null) {
                // Clear and reload from disk
                loadInventory(inv, currentWorldName);
            }
        }
    }

    /**
     * Get the inventory directory for the given world
     */
    private Path getInventoriesDir(String worldName) {
        // Returning null when there is no client makes both save and load return without touching
        // disk.
        class_310 client = class_310.method_1551();
        if (client == null) return null;
        Path runDir = client.field_1697.toPath();
        return runDir.resolve("saves").resolve(worldName).resolve("extrainventory");
    }

    /**
     * Save a player's inventory to JSON file
     */
    private void saveInventory(PlayerInventory inv, String worldName) {
        Path inventoriesDir = getInventoriesDir(worldName);
        if (inventoriesDir == null) return;

        Path savePath = inventoriesDir.resolve(inv.getPlayerUUID() + ".json");

        try {
            Files.createDirectories(inventoriesDir);

            // The file looks like {"playerUUID": "<uuid>", "items": {"<item id>": 64}}; the
            // selection and any pending drop are not written.
            Map<String, Object> data = new HashMap<>();
            data.put("playerUUID", inv.getPlayerUUID().toString());
            data.put("items", new HashMap<>(inv.getAllItems()));

            String json = GSON.toJson(data);
            Files.writeString(savePath, json);

            System.out.println("[ExtraInventory] Saved inventory for " + inv.getPlayerUUID() + " ("
                + inv.getUniqueItemCount() + " items)");
        } catch (IOException e) {
            // Only IOException is caught; it is logged and the in-memory counts stay as they are.
            System.err.println("[ExtraInventory] Failed to save inventory: " + e.getMessage());
        }
    }

    /**
     * Load a player's inventory from JSON file
     */
    @SuppressWarnings("unchecked")
    private void loadInventory(PlayerInventory inv, String worldName) {
        Path inventoriesDir = getInventoriesDir(worldName);
        if (inventoriesDir == null) return;

        Path savePath = inventoriesDir.resolve(inv.getPlayerUUID() + ".json");
        // Clearing before the existence check means a missing file leaves an empty inventory.
        inv.clear();

        if (!Files.exists(savePath)) {
            System.out.println("[ExtraInventory] No save file for " + inv.getPlayerUUID() + ", starting fresh");
            return;
        }

        try {
            String json = Files.readString(savePath);
            Type dataType = new TypeToken<Map<String, Object>>(){}.getType();
            // Gson parses JSON numbers inside a Map<String, Object> as Double, which is why the
            // items are read as Map<String, Double> below.
            Map<String, Object> data = GSON.fromJson(json, dataType);

            // A null result, for example from an empty file, or a missing "items" key leaves the
            // inventory empty.
            if (data != null && data.containsKey("items")) {
                Map<String, Double> loadedItems = (Map<String, Double>) data.get("items");
                for (Map.Entry<String, Double> entry : loadedItems.entrySet()) {
                    // longValue drops any fractional part (64.0 becomes 64); setItem does not call
                    // markDirty, so loading never saves a half-loaded inventory.
                    inv.setItem(entry.getKey(), entry.getValue().longValue());
                }
            }

            System.out.println("[ExtraInventory] Loaded inventory for " + inv.getPlayerUUID() + " ("
                + inv.getUniqueItemCount() + " items)");
        } catch (Exception e) {
            // Any exception, including a ClassCastException from an unexpected JSON shape, lands
            // here; entries set before the failure stay in the inventory.
            System.err.println("[ExtraInventory] Failed to load inventory: " + e.getMessage());
            // The unreadable file is moved aside, so the next save doesn't overwrite the items it
            // holds.
            Path kept = savePath.resolveSibling(savePath.getFileName() + "." + System.currentTimeMillis() + ".broken");
            try {
                Files.move(savePath, kept);
                System.err.println("[ExtraInventory] Kept the unreadable save file as " + kept);
            } catch (IOException moveError) {
                System.err.println("[ExtraInventory] Failed to keep the unreadable save file: " + moveError.getMessage());
            }
        }
    }

    public String getCurrentWorldName() {
        return currentWorldName;
    }

    public UUID getCurrentPlayerUUID() {
        return currentPlayerUUID;
    }

    // ==================== PLAYER INVENTORY CLASS ====================

    public static final class PlayerInventory {
        /**
         * Maps item id strings to counts; setItem and removeItem delete an entry instead of
         * storing zero or less.
         */
        private final UUID playerUUID;
        private final Map<String, Long> items;
        /**
         * Selection lives only in memory: it is not saved to JSON and is emptied by clear().
         */
        private final Set<String> selectedItems;

        // Changes counter, reset on every save
        private int changesSinceLastSave = 0;
        private static final int SAVE_THRESHOLD = 5;
        
        // Items waiting to be dropped in the world
        private String pendingDropItemId = null;
        /**
         * There is a single pending-drop slot; a later markForDrop replaces an earlier one.
         */
        private long pendingDropCount = 0;

        public PlayerInventory(UUID playerUUID) {
            this.playerUUID = playerUUID;
            this.items = new ConcurrentHashMap<>();
            this.selectedItems = new HashSet<>();
        }

        public UUID getPlayerUUID() {
            return playerUUID;
        }

        /**
         * Mark dirty and save the current player immediately
         */
        private void markDirty() {
            // saveCurrentPlayer writes the current player's inventory in the current world,
            // whichever inventory called this; nothing is written while no world is set, and the
            // counter is back at zero after every call.
            changesSinceLastSave++;
            PlayerInventoryManager.getInstance().saveCurrentPlayer();
            changesSinceLastSave = 0;
        }

        /**
         * Add item with immediate save
         */
        public void addItem(class_1799 stack) {
            if (stack.method_7960()) return;
            String itemId = getItemId(stack.method_7909());
            // merge inserts the count or adds it to the existing one: 10 stone plus a stack of 64
            // gives 74.
            items.merge(itemId, (long) stack.method_7947(), Long::sum);
            // Critical operation - save immediately
            markDirty();
        }
        
        /**
         * Add item without auto-save (caller must save)
         */
        public void addItemWithoutAutoSave(class_1799 stack) {
            if (stack.method_7960()) return;
            String itemId = getItemId(stack.method_7909());
            items.merge(itemId, (long) stack.method_7947(), Long::sum);
        }

        /**
         * The count is added as given, with no weight check; addItemWithWeightCheck is the checked
         * variant.
         */
        public void addItem(class_1792 item, long count) {
            String itemId = getItemId(item);
            items.merge(itemId, count, Long::sum);
            markDirty();
        }

        public long removeItem(class_1792 item, long count) {
            String itemId = getItemId(item);
            long currentCount = items.getOrDefault(itemId, 0L);
            if (currentCount <= 0) return 0;

            // Removal is clamped: with 5 held, asking for 8 removes 5, deletes the entry and
            // returns 5; an absent item returns 0 before any save.
            long toRemove = Math.min(count, currentCount);
            long newCount = currentCount - toRemove;
            if (newCount <= 0) {
                items.remove(itemId);
            } else {
                items.put(itemId, newCount);
            }
            markDirty();
            return toRemove;
        }

        public long getCount(class_1792 item) {
            return items.getOrDefault(getItemId(item), 0L);
        }

        public long getItemCount(String itemId) {
            return items.getOrDefault(itemId, 0L);
        }

        public Map<String, Long> getAllItems() {
            // Returns a copy, so callers cannot change counts through it; saveInventory serialises
            // this snapshot.
            return new HashMap<>(items);
        }

        public int getUniqueItemCount() {
            return items.size();
        }

        public void setItem(String itemId, long count) {
            // Counts of zero or less delete the entry, and nothing is saved here.
            if (count <= 0) {
                items.remove(itemId);
            } else {
                items.put(itemId, count);
            }
        }

        public void clear() {
            items.clear();
            selectedItems.clear();
        }

        public void removeAllOfItem(String itemId) {
            items.remove(itemId);
            selectedItems.remove(itemId);
            markDirty();
        }

        public void toggleSelection(String itemId) {
            if (selectedItems.contains(itemId)) {
                selectedItems.remove(itemId);
            } else {
                selectedItems.add(itemId);
            }
        }

        public boolean isSelected(String itemId) {
            return selectedItems.contains(itemId);
        }

        public Set<String> getSelectedItems() {
            return new HashSet<>(selectedItems);
        }

        // ===== WEIGHT SYSTEM INTEGRATION =====
        
        /**
         * Get total weight of all items in inventory
         */
        public double getTotalWeight() {
            // The live map is passed, not a copy.
            return ItemWeightManager.getInstance().calculateTotalWeight(items);
        }

        /**
         * Check if can add specified number of items without exceeding weight limit
         */
        public boolean canAddItem(String itemId, long count) {
            return ItemWeightManager.getInstance().canAddItems(items, itemId, count);
        }

        /**
         * Add item with weight check
         * @return actual amount added (may be less than requested if weight limit reached)
         */
        public long addItemWithWeightCheck(class_1792 item, long count) {
            String itemId = getItemId(item);
            ItemWeightManager weightManager = ItemWeightManager.getInstance();
            
            // Calculate how many we can actually add
            long maxAddable = weightManager.getMaxAddableCount(items, itemId);
            // Example: if 30 more fit and 50 are requested, 30 are added and returned; when
            // nothing fits the map is unchanged and no save happens.
            long toAdd = Math.min(count, maxAddable);
            
            if (toAdd > 0) {
                items.merge(itemId, toAdd, Long::sum);
                markDirty();
            }
            
            return toAdd;
        }
        
        /**
         * Remove an item and remember it as waiting to be dropped in the world
         */
        public void markForDrop(String itemId, long count) {
            class_1792 item = getItemFromId(itemId);
            // The id goes through the registry to an item and back to an id inside removeItem; the
            // pending drop is recorded only if something was removed, otherwise any earlier
            // pending drop stays.
            long removed = removeItem(item, count);
            if (removed > 0) {
                pendingDropItemId = itemId;
                pendingDropCount = removed;
            }
        }
        
        /**
         * Check if there are items waiting to be dropped
         */
        public boolean hasPendingDrop() {
            return pendingDropItemId != null && pendingDropCount > 0;
        }
        
        /**
         * Get pending drop info
         */
        public String getPendingDropItemId() {
            return pendingDropItemId;
        }
        
        public long getPendingDropCount() {
            return pendingDropCount;
        }
        
        /**
         * Clear pending drop after it's been dropped in the world
         */
        public void clearPendingDrop() {
            // Clearing the pending drop does not save anything.
            pendingDropItemId = null;
            pendingDropCount = 0;
        }

        private String getItemId(class_1792 item) {
            // The string form of the item's registry identifier is the key used in the map and in
            // the JSON file.
            return class_7923.field_41178.method_10221(item).toString();
        }

        public static class_1792 getItemFromId(String itemId) {
            // Matches the outer static getItemFromId.
            return class_7923.field_41178.method_63535(class_2960.method_60654(itemId));
        }
    }

    // ==================== UTILITY ====================

    public static String formatCount(long count) {
        // Examples: 999 gives "999", 1500 gives "1.5K", 2345678 gives "2.3M" and 1000000000 gives
        // "1.0B"; String.format uses the default locale, so the decimal separator may differ.
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 1000000) {
            return String.format("%.1fK", count / 1000.0);
        } else if (count < 1000000000) {
            return String.format("%.1fM", count / 1000000.0);
        } else {
            return String.format("%.1fB", count / 1000000000.0);
        }
    }

    public static class_1792 getItemFromId(String itemId) {
        // Matches PlayerInventory.getItemFromId, for callers outside the nested class.
        return class_7923.field_41178.method_63535(class_2960.method_60654(itemId));
    }
}
