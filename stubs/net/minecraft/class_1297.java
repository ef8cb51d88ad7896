// Stand-in for Minecraft's Entity (host type): a UUID, a name and the world it is in.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final class_1937 world;
    private final UUID uuid;
    private final String name;

    public class_1297(class_1937 world, UUID uuid, String name) {
        this.world = world;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1937 method_73183() {
        return world;
    }

    public void method_31472() {
        world.entities.remove(this);
    }

    /**
     * Ticking an entity does nothing here, unlike the game's entity tick.
     */
    public void method_5773() {
    }

    public void method_5694(class_1657 player) {
    }
}
