/*
 * Unit tests of PlayerInventoryManager.PlayerInventory and InfiniteInventory.formatCount, with no
 * game started. Each inventory is built directly for a random UUID. The tests check that removals
 * and marked drops never take more than is held, and how counts are shortened.
 */
package zenribex.diamond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.class_1792;

import org.junit.jupiter.api.Test;

class PlayerInventoryManagerTest {
    private static final class_1792 DIAMOND = PlayerInventoryManager.getItemFromId("minecraft:diamond");

    @Test
    void removalIsCappedAtWhatIsHeld() {
        PlayerInventoryManager.PlayerInventory inventory = new PlayerInventoryManager.PlayerInventory(UUID.randomUUID());
        inventory.addItem(DIAMOND, 4);
        // removeItem returns what it actually took: 3 of 4, then the 1 left when 10 are asked for,
        // then 0 when nothing is left. At zero the item's entry is removed.
        assertEquals(3, inventory.removeItem(DIAMOND, 3));
        assertEquals(1, inventory.removeItem(DIAMOND, 10));
        assertEquals(0, inventory.removeItem(DIAMOND, 1));
        assertFalse(inventory.getAllItems().containsKey("minecraft:diamond"));
    }

    @Test
    void markForDropRecordsWhatWasReallyRemoved() {
        PlayerInventoryManager.PlayerInventory inventory = new PlayerInventoryManager.PlayerInventory(UUID.randomUUID());
        // Marking a drop of an item that is not held records no drop.
        inventory.markForDrop("minecraft:diamond", 3);
        assertFalse(inventory.hasPendingDrop());

        inventory.addItem(DIAMOND, 5);
        // Asking to drop 8 of 5 records a drop of 5 and takes all 5 out.
        inventory.markForDrop("minecraft:diamond", 8);
        assertTrue(inventory.hasPendingDrop());
        assertEquals("minecraft:diamond", inventory.getPendingDropItemId());
        assertEquals(5, inventory.getPendingDropCount());
        assertEquals(0, inventory.getItemCount("minecraft:diamond"));
    }

    @Test
    void countsAreShortenedByThousands() {
        // Below 1000 the count is printed in full, and above that it is given one decimal with K,
        // M or B. 3,000,000,000 needs the long literal.
        assertEquals("999", InfiniteInventory.formatCount(999));
        assertEquals("1.5K", InfiniteInventory.formatCount(1500));
        assertEquals("2.5M", InfiniteInventory.formatCount(2_500_000));
        assertEquals("3.0B", InfiniteInventory.formatCount(3_000_000_000L));
    }
}
