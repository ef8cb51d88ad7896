// Stand-in for Minecraft's NoticeScreen: a title, a notice (one line per line break) and one
// button, 150 x 20 near the bottom, that runs the given action when clicked.
package net.minecraft;

public class class_403 extends class_437 {
    private final Runnable onButton;
    private final class_2561 notice;
    private final class_2561 buttonText;
    private final boolean closeOnEsc;

    public class_403(Runnable onButton, class_2561 title, class_2561 notice, class_2561 buttonText, boolean shouldCloseOnEsc) {
        super(title);
        this.onButton = onButton;
        this.notice = notice;
        this.buttonText = buttonText;
        this.closeOnEsc = shouldCloseOnEsc;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 text = class_310.method_1551().field_1772;
        context.method_51433(text, title.getString(), (field_22789 - text.method_1727(title.getString())) / 2, 20, 0xFFFFFFFF, true);
        int y = 40;
        // Breaks the notice only at line breaks, while the game's NoticeScreen also wraps long
        // lines to fit the width.
        for (String line : notice.getString().split("\n")) {
            if (!line.isEmpty()) {
                context.method_51433(text, line, (field_22789 - text.method_1727(line)) / 2, y, 0xFFFFFFFF, false);
            }
            y += 12;
        }
        String label = buttonText.getString();
        context.method_51433(text, label, (field_22789 - text.method_1727(label)) / 2, field_22790 - 34, 0xFFFFFFFF, true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int buttonX = field_22789 / 2 - 75;
        int buttonY = field_22790 - 40;
        // Any mouse button counts here; the game's button answers only the left one.
        if (mouseX >= buttonX && mouseX < buttonX + 150 && mouseY >= buttonY && mouseY < buttonY + 20) {
            onButton.run();
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return closeOnEsc;
    }
}
