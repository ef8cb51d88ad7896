// Stand-in for Minecraft's RenderTickCounter: passed to the HUD, unused.
package net.minecraft;

public class class_9779 {
}
