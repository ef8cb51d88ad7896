// Stand-in for Minecraft's ItemStackArgument (host type): the parsed item, made into a stack.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record class_2290(class_1792 item) {
    public class_1799 method_9781(int amount, boolean checkOverstack) throws CommandSyntaxException {
        // The game checks the item's own maximum stack size here, not a fixed 64.
        if (checkOverstack && amount > 64) {
            throw new CommandSyntaxException("Can't give more than 64 of " + item.method_63680().getString());
        }
        return new class_1799(item, amount);
    }
}
