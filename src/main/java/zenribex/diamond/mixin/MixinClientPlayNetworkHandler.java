/*
 * After method_11120 completes, derives a world key and passes it to
 * InfiniteInventory.setCurrentWorld. When method_1542 is true, the key is the name of the folder
 * containing the path that method_27050 returns for class_5218.field_24188. Otherwise, when
 * method_1558 is non-null, the key is "server_" plus that entry's field_3761. If neither branch
 * yields a name, the current world is left as it was.
 */
package zenribex.diamond.mixin;

import java.nio.file.Path;

import zenribex.diamond.InfiniteInventory;

import net.minecraft.class_1132;
import net.minecraft.class_2678;
import net.minecraft.class_310;
import net.minecraft.class_5218;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class MixinClientPlayNetworkHandler {

    @Inject(at = @At("TAIL"), method = "method_11120")
    private void onGameJoin(class_2678 packet, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client == null) return;

        String worldName = null;

        // Singleplayer
        if (client.method_1542()) {
            class_1132 server = client.method_1576();
            if (server != null) {
                Path savePath = server.method_27050(class_5218.field_24188);
                Path folderPath = savePath.getParent();
                // The key is the parent directory's name, not the last element of savePath itself.
                worldName = folderPath.getFileName().toString();

                System.out.println("[InfiniteInventory] Save path: " + savePath);
                System.out.println("[InfiniteInventory] Folder name: " + worldName);
            }
        }
        // Multiplayer
        else if (client.method_1558() != null) {
            String address = client.method_1558().field_3761;
            // Every ':' and '/' becomes '_', so "host:25565" gives "server_host_25565" and the key
            // contains no path separators.
            worldName = "server_" + address.replace(":", "_").replace("/", "_");
        }

        // An empty folder name is rejected here as well as null.
        if (worldName != null && !worldName.isEmpty()) {
            System.out.println("[InfiniteInventory] Joining world: " + worldName);
            InfiniteInventory.getInstance().setCurrentWorld(worldName);
        }
    }
}
