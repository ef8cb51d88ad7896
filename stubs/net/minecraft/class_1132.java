// Stand-in for Minecraft's IntegratedServer: a world folder, the server's world, its players and
// its commands, set up as the server starts. The first player is the host, an operator (level 4,
// as in a world with cheats on); the players who join after are not (level 0).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_1132 {
    public final class_1937 world = new class_1937(false);
    public final List<class_3222> players = new ArrayList<>();
    public final class_2170 commandManager = new class_2170(class_2170.class_5364.INTEGRATED, new class_7157());
    private final Path worldDir;

    public class_1132(Path worldDir) {
        this.worldDir = worldDir;
    }

    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.relativePath());
    }

    /** The UUID that an offline-mode server gives a player's name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public int getPermissionLevel(class_3222 player) {
        return player == players.get(0) ? 4 : 0;
    }

    /** The players with this name, whatever its case, as the game matches a name. */
    public List<class_3222> playersNamed(String name) {
        return players.stream().filter(player -> player.method_5477().getString().equalsIgnoreCase(name)).toList();
    }

    public class_3222 addPlayer(String name) {
        class_3222 player = new class_3222(world, offlineUuid(name), name);
        players.add(player);
        return player;
    }
}
