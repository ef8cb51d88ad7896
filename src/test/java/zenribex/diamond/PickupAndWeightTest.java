/*
 * Checks that picked-up items go to the RPG inventory rather than the player's own, that slowness
 * tracks the carried weight on a ten-tick schedule, and that a pending drop spawns on the next
 * tick. Each test joins a fresh world and checks the world's entity list, the player's effects and
 * the shared InfiniteInventory. The class comment gives the cobblestone numbers that the slowness
 * steps depend on.
 */
package zenribex.diamond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Carry weight 500; cobblestone weighs 2, so 280 of it is 12% over, 330 is 32% over. */
class PickupAndWeightTest extends GameTest {
    private static final InfiniteInventory INVENTORY = InfiniteInventory.getInstance();

    @Test
    void pickupGoesToTheRpgInventoryOnly() throws IOException {
        class_3222 player = Main.joinWorld("Pickup");
        // Picking up 12 diamonds saves them, removes the item entity from the world and leaves the
        // vanilla inventory empty.
        class_1542 entity = Main.pickup("diamond", 12);
        assertEquals(12, saved("Pickup", "Player", "minecraft:diamond"));
        assertFalse(player.method_73183().entities.contains(entity));
        assertTrue(player.inventory.isEmpty());

        // A 3-item stack of class_1802.field_8687 is spawned with method_6982(40) and touched
        // through method_5694. It must stay in the world, and the emerald count must stay at 0.
        class_1542 fresh = new class_1542(player.method_73183(), new class_1799(class_1802.field_8687, 3));
        fresh.method_6982(40);
        player.method_73183().spawnEntity(fresh);
        fresh.method_5694(player);
        assertTrue(player.method_73183().entities.contains(fresh));
        assertEquals(0, INVENTORY.getItemCount("minecraft:emerald"));
    }

    @Test
    void slownessFollowsTheWeightEveryTenTicks() {
        class_3222 player = Main.joinWorld("Weight");
        Main.pickup("cobblestone", 280);
        // Nine ticks are not enough, and the tenth tick applies slowness at amplifier 0 for 12%
        // over.
        Main.tick(9);
        assertNull(player.method_6112(class_1294.field_5909));
        Main.tick(1);
        class_1293 slowness = player.method_6112(class_1294.field_5909);
        assertEquals(0, slowness.method_5578());

        Main.tick(10);
        // Ten more ticks at the same weight keep the same effect instance rather than replacing
        // it.
        assertSame(slowness, player.method_6112(class_1294.field_5909));

        // 50 more cobblestone make 330, 32% over, which raises the amplifier to 1.
        Main.pickup("cobblestone", 50);
        Main.tick(10);
        assertEquals(1, player.method_6112(class_1294.field_5909).method_5578());

        // With the weight back to zero, the next ten-tick check removes the effect.
        Main.command("rpginv clear @s cobblestone");
        Main.tick(10);
        assertFalse(player.method_6059(class_1294.field_5909));
    }

    @Test
    void aPendingDropIsSpawnedAtTheNextTickInFullStacks() {
        class_3222 player = Main.joinWorld("Drop");
        Main.pickup("stick", 150);
        // markForDrop takes the 150 sticks out at once. The next tick spawns them in stacks of 64,
        // 64 and 22, and each spawned entity answers true to method_6977.
        INVENTORY.markForDrop("minecraft:stick", 150);
        Main.tick(1);
        List<class_1542> dropped = player.method_73183().entities.stream()
                .map(class_1542.class::cast).toList();
        assertEquals(List.of(64, 64, 22), dropped.stream().map(item -> item.method_6983().method_7947()).toList());
        assertTrue(dropped.stream().allMatch(class_1542::method_6977));
        assertFalse(INVENTORY.hasPendingDrop());
        assertEquals(0, INVENTORY.getItemCount("minecraft:stick"));

        player = Main.joinWorld("DropSwords");
        Main.pickup("diamond_sword", 3);
        // Swords spawn as three entities of one each rather than as a single stack.
        INVENTORY.markForDrop("minecraft:diamond_sword", 3);
        Main.tick(1);
        assertEquals(List.of(1, 1, 1), player.method_73183().entities.stream()
                .map(entity -> ((class_1542) entity).method_6983().method_7947()).toList());
    }
}
