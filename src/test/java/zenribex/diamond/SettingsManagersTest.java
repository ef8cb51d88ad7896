/*
 * Tests ItemWeightManager, ItemCategoryManager and ItemRarityManager without starting the game,
 * pointing the Fabric loader at an empty temporary game directory. The managers therefore read
 * their bundled settings until a test writes its own file under config/extrainventory and calls
 * reload. The worked weights rest on the carry weight of 500 and the levels given in the class
 * comment.
 */
package zenribex.diamond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import zenribex.diamond.inventory.ItemCategoryManager;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings managers' rules. The bundled item_weights.json: carry weight 500, levels at 10, 30
 * and 60 percent over.
 */
class SettingsManagersTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void useEmptyGameDir() {
        // Sets the game directory before any manager instance is made.
        FabricLoaderImpl.INSTANCE.setGameDir(gameDir);
    }

    @Test
    void slownessFollowsTheHighestLevelReached() {
        ItemWeightManager weights = ItemWeightManager.getInstance();
        // At exactly 500 there is no slowness (-1). 560 is 12% over, 660 is 32% over and 800 is
        // 60% over, and they give 0, 1 and 3.
        assertEquals(-1, weights.getSlownessLevel(500));
        assertEquals(0, weights.getSlownessLevel(560));
        assertEquals(1, weights.getSlownessLevel(660));
        assertEquals(3, weights.getSlownessLevel(800));
        // 900 is 80% over, past the last level, so that level's message is returned.
        assertEquals("Crushed by the weight: drop something!", weights.getCurrentOverloadLevel(900).message);
    }

    @Test
    void overWeightUnderEveryThresholdGivesTheDefaultLevelButNoMessage() {
        ItemWeightManager weights = ItemWeightManager.getInstance();
        // 520 is 4% over: it is below every level, yet it still gets slowness 0, while no level
        // and so no message is returned.
        assertEquals(0, weights.getSlownessLevel(520));
        assertNull(weights.getCurrentOverloadLevel(520));
    }

    @Test
    void addableCountStopsAtTheCarryWeight() {
        ItemWeightManager weights = ItemWeightManager.getInstance();
        Map<String, Long> held = Map.of("minecraft:stone", 100L);
        // 600 diamonds is the exact room left beside 100 stone: 600 fits and 601 does not.
        assertEquals(600, weights.getMaxAddableCount(held, "minecraft:diamond"));
        assertTrue(weights.canAddItems(held, "minecraft:diamond", 600));
        assertFalse(weights.canAddItems(held, "minecraft:diamond", 601));
        // 300 stone already reach the carry weight, so no diamond can be added.
        assertEquals(0, weights.getMaxAddableCount(Map.of("minecraft:stone", 300L), "minecraft:diamond"));
    }

    @Test
    void aSettingsFileInTheConfigFolderWinsOverTheBundledOne() throws IOException {
        Path file = gameDir.resolve("config/extrainventory/item_weights.json");
        Files.createDirectories(file.getParent());
        // The file sets only the carry weight and one item's weight.
        Files.writeString(file, "{\"max_carry_weight\": 50, \"items\": {\"minecraft:diamond\": 7}}");
        ItemWeightManager weights = ItemWeightManager.getInstance();
        try {
            weights.reload();
            assertEquals(50, weights.getMaxCarryWeight());
            assertEquals(7, weights.getWeight("minecraft:diamond"));
        } finally {
            Files.delete(file);
            weights.reload();
        }
        assertEquals(500, weights.getMaxCarryWeight());
    }

    @Test
    void theMiscListLeavesOutEmeraldsAndCategorisedItems() {
        ItemCategoryManager categories = ItemCategoryManager.getInstance();
        Map<String, Long> held = Map.of("minecraft:emerald", 3L, "minecraft:diamond", 2L,
                "minecraft:torch", 5L, "minecraft:stick", 1L);
        Set<String> misc = categories.getItemsInCategory("misc", held).stream()
                .map(Map.Entry::getKey).collect(Collectors.toSet());
        assertEquals(Set.of("minecraft:torch", "minecraft:stick"), misc);
        // A map that holds only emeralds and a categorised item leaves misc with no items.
        assertFalse(categories.categoryHasItems("misc", Map.of("minecraft:emerald", 3L, "minecraft:diamond", 2L)));
    }

    @Test
    void anUnknownRarityIsWhiteAndCommon() throws IOException {
        Path file = gameDir.resolve("config/extrainventory/item_rarities.json");
        Files.createDirectories(file.getParent());
        // Defines only tier 0 ("Plain") and gives torch tier 9, which has no entry.
        Files.writeString(file, "{\"rarities\": {\"0\": {\"displayName\": \"Plain\", \"color\": \"FF777777\"}},"
                + " \"itemRarities\": {\"minecraft:torch\": 9}}");
        ItemRarityManager rarities = ItemRarityManager.getInstance();
        rarities.reload();
        // Stick is not listed, so it takes tier 0, which here is named "Plain".
        assertEquals("Plain", rarities.getRarityName("minecraft:stick"));
        // The torch's undefined tier falls back to white and to the name "Common".
        assertEquals(0xFFFFFFFF, rarities.getItemColor("minecraft:torch"));
        assertEquals("Common", rarities.getRarityName("minecraft:torch"));
    }
}
