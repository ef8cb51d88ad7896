// Stand-in for Brigadier's CommandDispatcher: the registered command trees, and a typed command
// walked word by word through the nodes that its source can use, with the game's errors for a word
// that fits no branch and for a command that stops before a node that runs, each with the typed
// text up to where it failed.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String INCOMPLETE = "Unknown or incomplete command, see below for error";
    private static final String HERE = "<--[HERE]";
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String command = input.trim();
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        int end = 0;
        for (String word : command.split(" +")) {
            end = command.indexOf(word, end) + word.length();
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException failure = null;
            // Children are tried in the order they were added, and the first that parses wins.
            // Brigadier tries a matching literal before any argument.
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.canUse(source)) continue;
                try {
                    Object value = child.parse(word);
                    if (value != null) {
                        if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                            arguments.put(argument.getName(), value);
                        }
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    failure = failure == null ? e : failure;
                }
            }
            if (next == null) {
                String message = failure != null ? failure.getMessage() : node == null ? INCOMPLETE : "Incorrect argument for command";
                throw new CommandSyntaxException(message + "\n" + command.substring(0, end) + HERE);
            }
            node = next;
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException(INCOMPLETE + "\n" + command + HERE);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
