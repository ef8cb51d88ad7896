// Stand-in for Minecraft's InGameHud: its render is declared here, as the mixin targets it; the
// vanilla HUD (hotbar, hearts, crosshair) is not rebuilt.
package net.minecraft;

public class class_329 {
    private final class_310 field_2035;

    public class_329(class_310 client) {
        this.field_2035 = client;
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
    }
}
