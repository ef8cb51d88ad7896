// Stand-in for Minecraft's KeyBinding: a key code that counts its presses until they are read.
package net.minecraft;

public class class_304 {
    private final int keyCode;
    private int timesPressed;

    /**
     * translationKey, type and category are ignored here.
     */
    public class_304(String translationKey, class_3675.class_307 type, int keyCode, class_11900 category) {
        this.keyCode = keyCode;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1417(class_11908 keyInput) {
        return keyInput.key() == keyCode;
    }

    public void press() {
        timesPressed++;
    }

    public static final class class_11900 {
        public static final class_11900 field_62559 = new class_11900();
    }
}
