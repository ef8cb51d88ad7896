// Stand-in for Minecraft's ClientPlayNetworkHandler: the join packet sets up the client world and
// the local player of this connection's profile.
package net.minecraft;

import java.util.UUID;

public class class_634 {
    private final class_310 client;
    private final UUID uuid;
    private final String name;

    public class_634(class_310 client, UUID uuid, String name) {
        this.client = client;
        this.uuid = uuid;
        this.name = name;
    }

    public void method_11120(class_2678 packet) {
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687, uuid, name);
    }
}
