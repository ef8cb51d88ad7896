// Stand-in for Minecraft's ClientWorld (host type): the client's side of the world.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }
}
