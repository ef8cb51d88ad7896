// Stand-in for Minecraft's Registries: the item registry, filled from the vanilla item ids listed
// in items.txt beside this file (air first, the default).
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = loadItems();

    private class_7923() {
    }

    private static class_7922<class_1792> loadItems() {
        class_7922<class_1792> registry = new class_7922<>(class_2960.method_60654("air"));
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                class_7923.class.getResourceAsStream("items.txt"), StandardCharsets.UTF_8))) {
            reader.lines().map(String::trim).filter(path -> !path.isEmpty())
                    .forEach(path -> registry.register(class_2960.method_60654(path), new class_1792(path)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return registry;
    }
}
