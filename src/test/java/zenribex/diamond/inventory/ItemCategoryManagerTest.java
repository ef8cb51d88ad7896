package zenribex.diamond.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import zenribex.diamond.ItemRarityManager;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemCategoryManagerTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void useEmptyGameDir() {
        FabricLoaderImpl.INSTANCE.setGameDir(gameDir);
    }

    @Test
    void theMiscListLeavesOutEmeraldsAndCategorisedItems() {
        ItemCategoryManager categories = ItemCategoryManager.getInstance();
        Map<String, Long> held = Map.of("minecraft:emerald", 3L, "minecraft:diamond", 2L,
                "minecraft:torch", 5L, "minecraft:stick", 1L);
        Set<String> misc = categories.getItemsInCategory("misc", held).stream()
                .map(Map.Entry::getKey).collect(Collectors.toSet());
        assertEquals(Set.of("minecraft:torch", "minecraft:stick"), misc);
        assertFalse(categories.categoryHasItems("misc", Map.of("minecraft:emerald", 3L, "minecraft:diamond", 2L)));
    }

    @Test
    void anUnknownRarityIsWhiteAndCommon() throws IOException {
        Path file = gameDir.resolve("config/extrainventory/item_rarities.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"rarities\": {\"0\": {\"displayName\": \"Plain\", \"color\": \"FF777777\"}},"
                + " \"itemRarities\": {\"minecraft:torch\": 9}}");
        ItemRarityManager rarities = ItemRarityManager.getInstance();
        assertEquals("Plain", rarities.getRarityName("minecraft:stick"));
        assertEquals(0xFFFFFFFF, rarities.getItemColor("minecraft:torch"));
        assertEquals("Common", rarities.getRarityName("minecraft:torch"));
    }
}
