// Stand-in for Minecraft's Text: a plain string. Translatable text is looked up in the
// assets/<namespace>/lang/en_us.json that a mod ships, as the game's language does.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class class_2561 {
    private final String text;

    class_2561(String text) {
        this.text = text;
    }

    public static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    public static class_5250 method_43471(String key) {
        // Only assets/<second key part>/lang/en_us.json is read here; the game merges every
        // namespace's files.
        String[] parts = key.split("\\.");
        if (parts.length > 1) {
            try (InputStream in = class_2561.class.getClassLoader()
                    .getResourceAsStream("assets/" + parts[1] + "/lang/en_us.json")) {
                if (in != null) {
                    JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (lang.has(key)) {
                        return new class_5250(lang.get(key).getAsString());
                    }
                }
            } catch (IOException e) {
                // An unreadable language file shows the key, as a missing translation does.
            }
        }
        return new class_5250(key);
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
