// Stand-in for Minecraft's Item: a registered item with the English name made from its id, and
// the most of it that one stack holds.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final String path;
    private final int maxCount;

    public class_1792(String path, int maxCount) {
        this.path = path;
        this.maxCount = maxCount;
    }

    public int method_7882() {
        return maxCount;
    }

    /**
     * Built from the id here, not from a language file like the game.
     */
    public class_2561 method_63680() {
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return class_2561.method_43470(name.toString());
    }

    @Override
    public class_1792 asItem() {
        return this;
    }

    @Override
    public String toString() {
        return path;
    }
}
