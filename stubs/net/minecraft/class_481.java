// Stand-in for Minecraft's CreativeInventoryScreen: its render is declared here, as the mixin
// targets it; the item tabs themselves are not rebuilt, only the tab's title is drawn.
package net.minecraft;

public class class_481 extends class_437 {
    public class_481() {
        super(class_2561.method_43470("Creative Inventory"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51433(class_310.method_1551().field_1772, title.getString(), 8, 6, 0xFF404040, false);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
