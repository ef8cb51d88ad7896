// Stand-in for Minecraft's ItemStackArgumentType: an item id, minecraft by default, that must be
// in the item registry.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2287 implements ArgumentType<class_2290> {
    public static class_2287 method_9776(class_7157 registryAccess) {
        return new class_2287();
    }

    @Override
    public class_2290 parse(String word) throws CommandSyntaxException {
        // Takes a bare id only; the game's parser also reads item components in brackets after it.
        class_2960 id = class_2960.method_60654(word);
        if (!class_7923.field_41178.containsId(id)) {
            throw new CommandSyntaxException("Unknown item '" + id + "'");
        }
        return new class_2290(class_7923.field_41178.method_63535(id));
    }

    public static <S> class_2290 method_9777(CommandContext<S> context, String name) {
        return context.getArgument(name, class_2290.class);
    }
}
