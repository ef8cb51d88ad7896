package zenribex.diamond.mixin;

import zenribex.diamond.InfiniteInventory;
import zenribex.diamond.ItemWeightManager;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin pour gérer le ralentissement basé sur le weight
 */
@Mixin(class_3222.class)
public abstract class MixinServerPlayerEntity {

    @Unique
    private int currentSlownessLevel = -1;

    @Unique
    private int tickCounter = 0;

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_3222 player = (class_3222) (Object) this;

        // Gérer les drops d'items en attente
        handlePendingDrop(player);

        // Vérifier le weight seulement toutes les 10 ticks
        tickCounter++;
        // The weight is checked every 10th tick, so slowness can lag a weight change by up to half
        // a second.
        if (tickCounter < 10) {
            return;
        }
        tickCounter = 0;

        InfiniteInventory inventory = InfiniteInventory.getInstance();
        ItemWeightManager weightManager = ItemWeightManager.getInstance();

        double currentWeight = inventory.getTotalWeight();
        // A negative level means no slowness; 0 and up is the effect amplifier.
        int newSlownessLevel = weightManager.getSlownessLevel(currentWeight);

        // Appliquer/retirer le ralentissement si nécessaire
        if (newSlownessLevel != currentSlownessLevel) {
            // Retirer l'ancien effet
            player.method_6016(class_1294.field_5909);

            // Appliquer le nouveau si nécessaire
            if (newSlownessLevel >= 0) {
                player.method_6092(new class_1293(
                        class_1294.field_5909,
                        999999, // Longue durée
                        newSlownessLevel,
                        false, // Pas d'ambient
                        true,  // Afficher particules
                        true   // Afficher icône
                ));
            }

            currentSlownessLevel = newSlownessLevel;
        }
        // Si le niveau n'a pas changé mais qu'on a un effet actif, le rafraîchir
        else if (newSlownessLevel >= 0) {
            class_1293 currentEffect = player.method_6112(class_1294.field_5909);
            if (currentEffect == null || currentEffect.method_5578() != newSlownessLevel) {
                player.method_6016(class_1294.field_5909);
                player.method_6092(new class_1293(
                        class_1294.field_5909,
                        999999,
                        newSlownessLevel,
                        false,
                        true,
                        true
                ));
            }
        }
        // Si weight est bon mais que le joueur a un ralentissement, le retirer
        else if (player.method_6059(class_1294.field_5909)) {
            player.method_6016(class_1294.field_5909);
        }
    }

    @Unique
    private void handlePendingDrop(class_3222 player) {
        InfiniteInventory inventory = InfiniteInventory.getInstance();

        if (inventory.hasPendingDrop()) {
            String itemId = inventory.getPendingDropItemId();
            long count = inventory.getPendingDropCount();

            class_1792 item = InfiniteInventory.getItemFromId(itemId);

            // Drop les items par stacks pleins
            while (count > 0) {
                // Splits the count into stacks of at most the item's maximum stack size, e.g. 150
                // sticks become 64, 64 and 22, and 3 swords three stacks of 1.
                int stackSize = (int) Math.min(count, item.method_7882());
                class_1799 stack = new class_1799(item, stackSize);

                // Drop l'item depuis le joueur
                class_1542 itemEntity = player.method_7329(stack, false, true);
                if (itemEntity != null) {
                    itemEntity.method_6982(40); // Délai de 2 secondes avant ramassage
                }

                count -= stackSize;
            }

            // Cleared only after every stack is spawned, so one request is dropped once, on this
            // player's tick.
            inventory.clearPendingDrop();
        }
    }
}
