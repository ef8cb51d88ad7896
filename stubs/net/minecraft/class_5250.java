// Stand-in for Minecraft's MutableText (host type): the Text that the factories return.
package net.minecraft;

public class class_5250 extends class_2561 {
    class_5250(String text) {
        super(text);
    }
}
