// Stand-in for Minecraft's MinecraftClient: the one client, its window, screen, world, local
// player and the server it plays on (integrated in singleplayer, an entry in multiplayer).
package net.minecraft;

import java.io.File;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public class_638 field_1687;
    public final File field_1697;
    public final class_329 inGameHud = new class_329(this);
    public class_1132 integratedServer;
    public class_642 currentServerEntry;
    public boolean running = true;
    private final class_1041 window = new class_1041();

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /**
     * Only sizes the screen; the game's setScreen also calls its init, and given null with no
     * world open shows the title screen instead.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.field_22789 = window.method_4486();
            screen.field_22790 = window.method_4502();
        }
    }

    public boolean method_1542() {
        return integratedServer != null;
    }

    public class_1132 method_1576() {
        return integratedServer;
    }

    public class_642 method_1558() {
        return currentServerEntry;
    }

    public void method_76795(class_437 screen, boolean transferring) {
        integratedServer = null;
        currentServerEntry = null;
        field_1687 = null;
        field_1724 = null;
        method_1507(screen);
    }

    public void method_1592() {
        running = false;
    }
}
