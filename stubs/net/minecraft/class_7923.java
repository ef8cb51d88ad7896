// Stand-in for Minecraft's Registries: the item registry, filled from the vanilla item ids listed
// in items.txt beside this file (air first, the default), each with its maximum stack size when
// that isn't 64.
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
            reader.lines().map(String::trim).filter(line -> !line.isEmpty()).map(line -> line.split(" +"))
                    .forEach(fields -> registry.register(class_2960.method_60654(fields[0]),
                            new class_1792(fields[0], fields.length > 1 ? Integer.parseInt(fields[1]) : 64)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return registry;
    }
}
