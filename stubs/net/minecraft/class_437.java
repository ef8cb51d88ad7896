// Stand-in for Minecraft's Screen: its title and size; Esc closes it when it allows that, and
// closing it goes back to the game.
package net.minecraft;

public class class_437 {
    protected final class_2561 title;
    public int field_22789;
    public int field_22790;

    public class_437(class_2561 title) {
        this.title = title;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25404(class_11908 keyInput) {
        if (keyInput.key() == 256 && shouldCloseOnEsc()) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }
}
