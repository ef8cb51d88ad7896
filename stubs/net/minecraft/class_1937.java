// Stand-in for Minecraft's World: client or server side, its time of day and the entities spawned
// in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    public final List<class_1297> entities = new ArrayList<>();
    private final boolean client;
    private long timeOfDay;

    public class_1937(boolean client) {
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public void setTimeOfDay(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public boolean spawnEntity(class_1297 entity) {
        return entities.add(entity);
    }
}
