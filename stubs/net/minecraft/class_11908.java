// Stand-in for Minecraft's KeyInput: a key press with its GLFW codes.
package net.minecraft;

/**
 * Only the key code is compared by the bindings here; scancode and modifiers take part in no
 * check.
 */
public record class_11908(int key, int scancode, int modifiers) {
}
