// Stand-in for Minecraft's Window: a real GLFW window of 854 x 480 at GUI scale 1, with no
// rendering context, so that the mouse buttons that the code polls are those of a real window.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public class class_1041 {
    private static final int WIDTH = 854;
    private static final int HEIGHT = 480;
    private final long handle;

    public class_1041() {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: the window needs an X display");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Minecraft", 0, 0);
        if (handle == 0) {
            throw new IllegalStateException("GLFW could not open the game window");
        }
    }

    public int method_4486() {
        return WIDTH;
    }

    public int method_4502() {
        return HEIGHT;
    }

    public long method_4490() {
        return handle;
    }
}
