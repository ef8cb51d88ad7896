// Stand-in for Minecraft's DrawContext. The renderer is not rebuilt: each string and item drawn is
// recorded with its position and colour, so that a frame can be printed; fills leave no trace.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Drawn(String text, int x, int y, int color) {
        @Override
        public String toString() {
            return String.format("  %s  (%d,%d #%08X)", text, x, y, color);
        }
    }

    public final List<Drawn> drawn = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /**
     * The shadow flag is dropped.
     */
    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn(text, x, y, color));
    }

    public void method_51427(class_1799 stack, int x, int y) {
        drawn.add(new Drawn("[item " + class_7923.field_41178.method_10221(stack.method_7909()) + "]", x, y, 0xFFFFFFFF));
    }
}
