// Stand-in for Minecraft's PlayerEntity: the player's own inventory, the chat messages sent to the
// player (printed, with formatting codes taken out as the game's chat shows them) and dropping a
// stack as an item entity in the world.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_1657 extends class_1309 {
    public final List<class_1799> inventory = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();

    public class_1657(class_1937 world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    /**
     * overlay is ignored here; the game shows such a message above the hotbar instead of in chat.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        String shown = message.getString().replaceAll("\u00a7.", "");
        messages.add(shown);
        System.out.println("[chat " + method_5477().getString() + "] " + shown);
    }

    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        class_1542 entity = new class_1542(method_73183(), stack);
        method_73183().spawnEntity(entity);
        System.out.println("[drop] " + method_5477().getString() + " dropped " + stack);
        return entity;
    }
}
