// Stand-in for Minecraft's DefaultedRegistry: ids to entries both ways, and the default entry for
// an unknown id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_7922<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    public class_7922(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    public T register(class_2960 id, T entry) {
        byId.put(id, entry);
        ids.put(entry, id);
        return entry;
    }

    public class_2960 method_10221(T entry) {
        return ids.getOrDefault(entry, defaultId);
    }

    public T method_63535(class_2960 id) {
        return byId.getOrDefault(id, byId.get(defaultId));
    }

    public boolean containsId(class_2960 id) {
        return byId.containsKey(id);
    }
}
