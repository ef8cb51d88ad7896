// Stand-in for Minecraft's ItemEntity: a stack lying in the world with its pickup delay; a player
// touching it takes it into the player's own inventory once the delay has run out.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private int pickupDelay;

    public class_1542(class_1937 world, class_1799 stack) {
        super(world, UUID.randomUUID(), "Item");
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }

    public boolean method_6977() {
        return pickupDelay > 0;
    }

    public void method_6982(int ticks) {
        pickupDelay = ticks;
    }

    @Override
    public void method_5694(class_1657 player) {
        // Takes the whole stack at once, with no room check, unlike the game's partial pickup.
        if (method_73183().method_8608() || method_6977()) return;
        player.inventory.add(stack.method_7972());
        player.method_6103(this, stack.method_7947());
        method_31472();
    }
}
