// Stand-in for Minecraft's EntityArgumentType for players: a selector (@s, @p, @a) or a player's
// name, checked as it is typed and matched against the server's players when the command runs.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

public class class_2186 implements ArgumentType<String> {
    private final boolean single;

    private class_2186(boolean single) {
        this.single = single;
    }

    public static class_2186 method_9308() {
        return new class_2186(false);
    }

    public static class_2186 method_9305() {
        return new class_2186(true);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Only @s, @p and @a are known, with no bracketed options; the game's parser also takes @r
        // and selector options.
        if (word.startsWith("@") && !List.of("@s", "@p", "@a").contains(word)) {
            throw new CommandSyntaxException("Unknown selector type '" + word + "'");
        }
        if (single && word.equals("@a")) {
            throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        }
        return word;
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        List<class_3222> players = switch (selector) {
            // @p gives the command's own player here, while the game picks the player nearest the
            // source's position.
            case "@s", "@p" -> List.of(source.getPlayer());
            case "@a" -> List.copyOf(source.getServer().players);
            default -> source.getServer().playersNamed(selector);
        };
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return method_9312(context, name).iterator().next();
    }
}
