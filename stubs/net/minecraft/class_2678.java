// Stand-in for Minecraft's GameJoinS2CPacket: passed to onGameJoin, unused.
package net.minecraft;

public class class_2678 {
}
