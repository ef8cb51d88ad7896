/*
 * At the start of method_5694, on the side where method_8608 is false, stores the result of
 * method_7972 in InfiniteInventory under the player's method_5667 key. It then calls method_6103
 * with the stack's count, calls method_31472 on the entity and cancels the original method. Empty
 * stacks, and entities for which method_6977 is true, fall through to the unmodified method.
 */
package zenribex.diamond.mixin;

import zenribex.diamond.InfiniteInventory;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public abstract class MixinItemEntity {

    @Shadow
    public abstract class_1799 method_6983();

    @Inject(method = "method_5694", at = @At("HEAD"), cancellable = true)
    private void onPlayerCollision(class_1657 player, CallbackInfo ci) {
        class_1937 world = player.method_73183();
        if (world.method_8608()) return;

        class_1542 self = (class_1542) (Object) this;
        class_1799 stack = this.method_6983();

        if (stack.method_7960()) return;

        // L'item ne peut pas encore être ramassé
        if (self.method_6977()) {
            return;
        }

        InfiniteInventory infiniteInv = InfiniteInventory.getInstance();
        // Stores what method_7972 returns rather than the entity's own stack object.
        infiniteInv.addItemForPlayer(player.method_5667(), stack.method_7972());

        // The count is read here, before method_31472 runs on the entity.
        player.method_6103(self, stack.method_7947());
        self.method_31472();
        // Cancelling skips the rest of the target method, so its normal handling does not run for
        // this stack.
        ci.cancel();
    }
}
