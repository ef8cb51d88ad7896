/*
 * Hooks two class_310 methods at their head so the infinite inventory is persisted before their
 * bodies run. method_76795, which takes a screen and a transferring flag, triggers onWorldLeave,
 * while method_1592 triggers a direct save.
 */
package zenribex.diamond.mixin;

import zenribex.diamond.InfiniteInventory;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MixinMinecraftClient {

    @Inject(at = @At("HEAD"), method = "method_76795(Lnet/minecraft/class_437;Z)V")
    private void onDisconnect(class_437 screen, boolean transferring, CallbackInfo ci) {
        System.out.println("[InfiniteInventory] Disconnecting - saving...");
        // onWorldLeave is called rather than save, so any per-world reset it performs happens on
        // this path too.
        InfiniteInventory.getInstance().onWorldLeave();
    }

    @Inject(at = @At("HEAD"), method = "method_1592()V")
    private void onScheduleStop(CallbackInfo ci) {
        System.out.println("[InfiniteInventory] Game closing - emergency save...");
        // At HEAD, the save runs before any of method_1592's own body.
        InfiniteInventory.getInstance().save();
    }
}
