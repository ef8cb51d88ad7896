// Stand-in for Minecraft's ServerPlayerEntity: a player on the integrated server; its tick is
// declared here, as the mixin targets it.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {
    public class_3222(class_1937 world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    @Override
    public void method_5773() {
        super.method_5773();
    }
}
