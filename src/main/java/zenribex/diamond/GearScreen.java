/*
 * Full-screen panel that the gear key opens from the client tick handler in ExtraInventoryClient;
 * each frame it dims the whole screen and draws a centered title and a bottom hint, and the same
 * key closes it.
 */
package zenribex.diamond;

import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Equipment/Gear GUI Screen
 * Currently empty - placeholder for equipment management
 */
public class GearScreen extends class_437 {

    public GearScreen() {
        super(class_2561.method_43470("Equipment"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Render background
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xCC000000);

        // Render title
        class_310 client = class_310.method_1551();
        String title = "GEAR";
        int titleWidth = client.field_1772.method_1727(title);
        // Centers the title horizontally, e.g. width 320 and text width 24 give 160 - 12 = 148.
        int titleX = this.field_22789 / 2 - titleWidth / 2;
        int titleY = this.field_22790 / 2 - 4;
        context.method_51433(client.field_1772, title, titleX, titleY, 0xFFFFFFFF, true);

        // Render hint
        String hint = "Press ESC or G to close";
        int hintWidth = client.field_1772.method_1727(hint);
        context.method_51433(client.field_1772, hint, this.field_22789 / 2 - hintWidth / 2, this.field_22790 - 20,
                0xFFAAAAAA, false);

        // Called last, so whatever the parent draws lands on top of the fill and text.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        // Allow closing with G key (toggle)
        if (ModKeybindings.OPEN_GEAR_KEY.method_1417(keyInput)) {
            this.method_25419();
            return true;
        }
        return super.method_25404(keyInput);
    }
}
