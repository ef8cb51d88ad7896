// Stand-in for Minecraft's Util: the operating system opens a folder in the desktop's file
// browser; the stand-in says which folder it was asked to open.
package net.minecraft;

import java.io.File;

public final class class_156 {
    private class_156() {
    }

    /**
     * Always LINUX here, whatever the host system.
     */
    public static class_158 method_668() {
        return class_158.LINUX;
    }

    public enum class_158 {
        LINUX;

        public void method_672(File file) {
            System.out.println("[desktop] open folder " + file.getAbsolutePath());
        }
    }
}
