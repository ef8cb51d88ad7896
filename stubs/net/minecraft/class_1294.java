// Stand-in for Minecraft's StatusEffects: the effects that the code names.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5909 = new class_6880<>(new class_1291("Slowness"));

    private class_1294() {
    }
}
