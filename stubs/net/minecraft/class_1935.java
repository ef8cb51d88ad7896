// Stand-in for Minecraft's ItemConvertible (host type): what an ItemStack is made from.
package net.minecraft;

public interface class_1935 {
    class_1792 asItem();
}
