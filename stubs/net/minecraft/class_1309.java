// Stand-in for Minecraft's LivingEntity (host type): status effects, given and taken with a line
// printed for each, and the pickup animation, printed too.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Adding an effect always replaces any effect of that type and returns true. Minecraft can refuse
 * an effect or merge it with an existing one. The pickup animation only prints a line.
 */
public class class_1309 extends class_1297 {
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();

    public class_1309(class_1937 world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        class_1293 removed = effects.remove(effect);
        if (removed != null) {
            System.out.println("[effect] " + method_5477().getString() + " lost " + removed);
        }
        return removed != null;
    }

    public boolean method_6092(class_1293 instance) {
        effects.put(instance.getEffectType(), instance);
        System.out.println("[effect] " + method_5477().getString() + " got " + instance);
        return true;
    }

    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    public void method_6103(class_1297 item, int count) {
        System.out.println("[pickup] " + method_5477().getString() + " picked up " + count + " "
                + ((class_1542) item).method_6983().method_7909().method_63680().getString());
    }
}
