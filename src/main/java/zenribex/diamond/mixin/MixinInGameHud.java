/*
 * Runs after method_1753 completes and hands drawing to the OverloadMessageRenderer singleton,
 * passing the context and the width and height from method_22683. It returns early when field_1724
 * is null or field_1755 is non-null. In those frames update is not called either, so the
 * renderer's state only advances while the overlay is drawable.
 */
package zenribex.diamond.mixin;

import zenribex.diamond.OverloadMessageRenderer;

import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin pour ajouter les messages de surcharge au HUD
 */
@Mixin(class_329.class)
public abstract class MixinInGameHud {

    /**
     * Shadows the target's final field_2035, which is read for field_1724, field_1755 and
     * method_22683.
     */
    @Shadow @Final private class_310 field_2035;

    @Inject(method = "method_1753", at = @At("TAIL"))
    private void onRender(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        if (field_2035.field_1724 == null) {
            return;
        }

        // Ne pas afficher si un menu est ouvert
        if (field_2035.field_1755 != null) {
            return;
        }

        OverloadMessageRenderer renderer = OverloadMessageRenderer.getInstance();
        // update runs before render so each frame draws the freshly updated state.
        renderer.update();
        renderer.render(context, field_2035.method_22683().method_4486(), field_2035.method_22683().method_4502());
    }
}
