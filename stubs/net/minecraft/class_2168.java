// Stand-in for Minecraft's ServerCommandSource: a command's server and the player who typed it,
// with that player's permission level, who gets its feedback and errors in chat.
package net.minecraft;

import java.util.function.Supplier;

public class class_2168 {
    private final class_1132 server;
    private final class_3222 player;

    public class_2168(class_1132 server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_1132 getServer() {
        return server;
    }

    public class_3222 getPlayer() {
        return player;
    }

    public boolean method_9259(int level) {
        return server.getPermissionLevel(player) >= level;
    }

    /**
     * broadcastToOps is ignored here; the game also tells other operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        player.method_7353(feedback.get(), false);
    }

    public void sendError(class_2561 message) {
        player.method_7353(message, false);
    }
}
