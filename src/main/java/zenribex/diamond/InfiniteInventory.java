package zenribex.diamond;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Singleton class to manage the infinite inventory storage.
 * Stores unlimited items with support for large counts using string formatting.
 *
 * This acts as a facade to PlayerInventoryManager.
 */
public final class InfiniteInventory {
    /**
     * Created lazily with no locking, so access must stay on a single thread.
     */
    private static InfiniteInventory INSTANCE;

    private InfiniteInventory() {
    }

    public static InfiniteInventory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new InfiniteInventory();
        }
        return INSTANCE;
    }

    /**
     * Get the current player's inventory from PlayerInventoryManager
     */
    private PlayerInventoryManager.PlayerInventory getPlayerInventory() {
        // Each call goes through the manager again, so calls made before and after a world change
        // can reach different inventories.
        return PlayerInventoryManager.getInstance().getCurrentPlayerInventory();
    }

    /**
     * Get a player's inventory by UUID
     */
    private PlayerInventoryManager.PlayerInventory getPlayerInventory(UUID playerUUID) {
        return PlayerInventoryManager.getInstance().getInventory(playerUUID);
    }

    /**
     * Add an item to the inventory
     */
    public void addItem(class_1799 stack) {
        // Unlike addItemForPlayer, this does not save; use save() to write the change.
        getPlayerInventory().addItem(stack);
    }

    /**
     * Add an item to the inventory for a specific player and save
     */
    public void addItemForPlayer(UUID playerUUID, class_1799 stack) {
        // Targets the given player rather than the current one and saves immediately.
        PlayerInventoryManager.getInstance().addItemAndSave(playerUUID, stack);
    }

    /**
     * Add a specific quantity of an item to the inventory
     */
    public void addItem(class_1792 item, long count) {
        // This skips the weight limit; use addItemWithWeightCheck to respect it.
        getPlayerInventory().addItem(item, count);
    }

    /**
     * Remove an item from the inventory
     * @return The actual number of items removed
     */
    public long removeItem(class_1792 item, long count) {
        // The return value can be less than count when fewer items are held.
        return getPlayerInventory().removeItem(item, count);
    }

    /**
     * Get the count of a specific item
     */
    public long getCount(class_1792 item) {
        return getPlayerInventory().getCount(item);
    }

    /**
     * Get the count of a specific item by its string ID
     */
    public long getItemCount(String itemId) {
        return getPlayerInventory().getItemCount(itemId);
    }

    /**
     * Get all items in the inventory
     */
    public Map<String, Long> getAllItems() {
        // Keys are item ID strings as produced by getItemId, mapped to counts held as long values.
        return getPlayerInventory().getAllItems();
    }

    /**
     * Get the total number of unique item types
     */
    public int getUniqueItemCount() {
        return getPlayerInventory().getUniqueItemCount();
    }

    /**
     * Clear all items from the inventory
     */
    public void clear() {
        getPlayerInventory().clear();
    }

    /**
     * Remove all of a specific item type
     */
    public void removeAllOfItem(String itemId) {
        getPlayerInventory().removeAllOfItem(itemId);
    }

    /**
     * Toggle selection of an item
     */
    public void toggleSelection(String itemId) {
        getPlayerInventory().toggleSelection(itemId);
    }

    /**
     * Check if an item is selected
     */
    public boolean isSelected(String itemId) {
        return getPlayerInventory().isSelected(itemId);
    }

    /**
     * Get all selected items
     */
    public Set<String> getSelectedItems() {
        return getPlayerInventory().getSelectedItems();
    }

    /**
     * Get the total weight of all items in the inventory
     */
    public double getTotalWeight() {
        return getPlayerInventory().getTotalWeight();
    }

    /**
     * Check if adding items would exceed max carry weight
     */
    public boolean canAddItem(String itemId, long count) {
        return getPlayerInventory().canAddItem(itemId, count);
    }

    /**
     * Add item with weight checking - returns amount actually added
     */
    public long addItemWithWeightCheck(class_1792 item, long count) {
        // The count added may be lower than requested once the carry limit is reached.
        return getPlayerInventory().addItemWithWeightCheck(item, count);
    }

    /**
     * Mark an item to be dropped
     */
    public void markForDrop(String itemId, long count) {
        // This only records the request; the drop itself and clearPendingDrop are left to whoever
        // reads it.
        getPlayerInventory().markForDrop(itemId, count);
    }

    /**
     * Check if there's an item pending drop
     */
    public boolean hasPendingDrop() {
        return getPlayerInventory().hasPendingDrop();
    }

    /**
     * Get the pending drop item ID
     */
    public String getPendingDropItemId() {
        return getPlayerInventory().getPendingDropItemId();
    }

    public long getPendingDropCount() {
        return getPlayerInventory().getPendingDropCount();
    }

    public void clearPendingDrop() {
        getPlayerInventory().clearPendingDrop();
    }

    /**
     * Set the current world and load the player's inventory
     */
    public void setCurrentWorld(String worldName) {
        // Per the name, the inventory in use depends on the current world, so call this before
        // using the current-player methods.
        PlayerInventoryManager.getInstance().setCurrentWorld(worldName);
    }

    /**
     * Called when leaving a world
     */
    public void onWorldLeave() {
        PlayerInventoryManager.getInstance().onWorldLeave();
    }

    /**
     * Manual save - saves the current player's data
     */
    public void save() {
        PlayerInventoryManager.getInstance().saveCurrentPlayer();
    }

    // ==================== Per-Player Access (by UUID) ====================

    /**
     * Get item count for a specific player by UUID
     */
    public long getItemCountForPlayer(UUID playerUUID, String itemId) {
        // These per-player methods read the inventory for the given UUID, whatever world is
        // current.
        return getPlayerInventory(playerUUID).getItemCount(itemId);
    }

    /**
     * Get all items for a specific player by UUID
     */
    public Map<String, Long> getAllItemsForPlayer(UUID playerUUID) {
        return getPlayerInventory(playerUUID).getAllItems();
    }

    /**
     * Get unique item count for a specific player by UUID
     */
    public int getUniqueItemCountForPlayer(UUID playerUUID) {
        return getPlayerInventory(playerUUID).getUniqueItemCount();
    }

    /**
     * Clear inventory for a specific player by UUID and save
     */
    public void clearInventoryForPlayer(UUID playerUUID) {
        PlayerInventoryManager.getInstance().clearAndSave(playerUUID);
    }

    /**
     * Remove a specific amount of an item for a player by UUID and save
     */
    public void removeItemForPlayer(UUID playerUUID, String itemId, long count) {
        PlayerInventoryManager.getInstance().removeItemAndSave(playerUUID, itemId, count);
    }

    // ==================== Utility Methods ====================

    /**
     * Helper method to get an item by its string ID
     */
    public static class_1792 getItemFromId(String itemId) {
        // Parses a namespaced ID such as "minecraft:diamond"; a malformed string is passed
        // straight to the parser.
        return class_7923.field_41178.method_63535(class_2960.method_60654(itemId));
    }

    /**
     * Format large numbers for display
     */
    public static String formatCount(long count) {
        return PlayerInventoryManager.formatCount(count);
    }

    /**
     * Helper to get item ID string
     */
    private String getItemId(class_1792 item) {
        // Gives the same string form used as keys in the item maps and weight config.
        return class_7923.field_41178.method_10221(item).toString();
    }
}
