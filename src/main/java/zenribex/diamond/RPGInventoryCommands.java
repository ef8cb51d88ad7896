/*
 * Registers an "rpginv" command tree with give, clear, list, count and reload branches, and routes
 * each branch to a static handler. Each handler reads its parsed arguments from the context and
 * reads or changes the shared InfiniteInventory singleton, keyed by the player's method_5667 value
 * and, for single items, by the registry id string. register() must run before the dispatcher is
 * built so that registerCommands is attached to the registration event. Handlers message affected
 * players directly, echo a summary to the source, and return a count as the command result.
 */
package zenribex.diamond;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2287;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

public class RPGInventoryCommands {

    public static void register() {
        CommandRegistrationCallback.EVENT.register(RPGInventoryCommands::registerCommands);
    }

    /**
     * Every branch hangs under one requires check with level 2, so that check gates all five
     * subcommands. give has two executes: without a count it passes 1; with one it passes the
     * parsed value, bounded to 1..Integer.MAX_VALUE so zero or negative counts fail at parse time.
     * clear on targets alone wipes the whole store, and adding an item narrows it to that item.
     * list and count take a single target rather than a collection.
     */
    private static void registerCommands(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("rpginv")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("give")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                                        .executes(ctx -> executeGive(ctx, 1))
                                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, Integer.MAX_VALUE))
                                                .executes(ctx -> executeGive(ctx, IntegerArgumentType.getInteger(ctx, "count")))))))
                .then(class_2170.method_9247("clear")
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(RPGInventoryCommands::executeClearAll)
                                .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                                        .executes(RPGInventoryCommands::executeClearItem))))
                .then(class_2170.method_9247("list")
                        .then(class_2170.method_9244("target", class_2186.method_9305())
                                .executes(RPGInventoryCommands::executeList)))
                .then(class_2170.method_9247("count")
                        .then(class_2170.method_9244("target", class_2186.method_9305())
                                .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                                        .executes(RPGInventoryCommands::executeCount))))
                .then(class_2170.method_9247("reload")
                        .executes(RPGInventoryCommands::executeReload)));
    }

    /**
     * Gives count items to every selected player and returns count times the number of targets.
     * For example, 64 given to 3 players returns 192.
     */
    private static int executeGive(CommandContext<class_2168> ctx, int count) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(ctx, "targets");
        class_1799 itemArg = class_2287.method_9777(ctx, "item").method_9781(count, false);
        InfiniteInventory inv = InfiniteInventory.getInstance();

        int totalGiven = 0;
        for (class_3222 player : targets) {
            // A new stack is built on each pass and its size set to count before it is handed to
            // the inventory, rather than passing itemArg itself.
            class_1799 stackToGive = itemArg.method_7972();
            stackToGive.method_7939(count);
            inv.addItemForPlayer(player.method_5667(), stackToGive);
            totalGiven += count;

            player.method_7353(class_2561.method_43470(
                "§a[RPG Inventory] §fReceived " + count + "x " + itemArg.method_7909().method_63680().getString()
            ), false);
        }

        // With exactly one target the summary names that player; with more it reports only how
        // many were affected.
        if (targets.size() == 1) {
            class_3222 target = targets.iterator().next();
            ctx.getSource().method_9226(
                () -> class_2561.method_43470("Gave " + count + "x " + itemArg.method_7909().method_63680().getString() + " to " + target.method_5477().getString() + "'s RPG inventory"),
                true
            );
        } else {
            ctx.getSource().method_9226(
                () -> class_2561.method_43470("Gave " + count + "x " + itemArg.method_7909().method_63680().getString() + " to " + targets.size() + " players' RPG inventories"),
                true
            );
        }

        return totalGiven;
    }

    /**
     * Returns the number of distinct item types removed across all targets, not the quantity. For
     * example, clearing players holding 3 and 5 types returns 8.
     */
    private static int executeClearAll(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(ctx, "targets");
        InfiniteInventory inv = InfiniteInventory.getInstance();

        int totalCleared = 0;
        for (class_3222 player : targets) {
            // The unique count must be read before the clear, because clearing leaves nothing to
            // count.
            int itemCount = inv.getUniqueItemCountForPlayer(player.method_5667());
            inv.clearInventoryForPlayer(player.method_5667());
            totalCleared += itemCount;

            player.method_7353(class_2561.method_43470(
                "§c[RPG Inventory] §fYour RPG inventory has been cleared"
            ), false);
        }

        if (targets.size() == 1) {
            class_3222 target = targets.iterator().next();
            ctx.getSource().method_9226(
                () -> class_2561.method_43470("Cleared " + target.method_5477().getString() + "'s RPG inventory"),
                true
            );
        } else {
            ctx.getSource().method_9226(
                () -> class_2561.method_43470("Cleared RPG inventory of " + targets.size() + " players"),
                true
            );
        }

        return totalCleared;
    }

    /**
     * The item's registry id string is the key used by the inventory store. Players with a stored
     * count of zero or less are skipped and get no message, so the total only sums real removals.
     */
    private static int executeClearItem(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(ctx, "targets");
        class_1799 itemArg = class_2287.method_9777(ctx, "item").method_9781(1, false);
        String itemId = class_7923.field_41178.method_10221(itemArg.method_7909()).toString();
        InfiniteInventory inv = InfiniteInventory.getInstance();

        long totalRemoved = 0;
        for (class_3222 player : targets) {
            long count = inv.getItemCountForPlayer(player.method_5667(), itemId);
            if (count > 0) {
                inv.removeItemForPlayer(player.method_5667(), itemId, count);
                totalRemoved += count;

                player.method_7353(class_2561.method_43470(
                    "§c[RPG Inventory] §fRemoved " + count + "x " + itemArg.method_7909().method_63680().getString()
                ), false);
            }
        }

        String itemName = itemArg.method_7909().method_63680().getString();
        // The lambdas below need an effectively final value, and totalRemoved is reassigned in the
        // loop.
        long finalTotalRemoved = totalRemoved;
        if (targets.size() == 1) {
            class_3222 target = targets.iterator().next();
            ctx.getSource().method_9226(
                () -> class_2561.method_43470("Removed " + finalTotalRemoved + "x " + itemName + " from " + target.method_5477().getString() + "'s RPG inventory"),
                true
            );
        } else {
            ctx.getSource().method_9226(
                () -> class_2561.method_43470("Removed " + finalTotalRemoved + "x " + itemName + " from " + targets.size() + " players' RPG inventories"),
                true
            );
        }

        // The total is a long, but the command result is an int, so it is clamped. For example,
        // 3,000,000,000 removed returns 2,147,483,647.
        return (int) Math.min(totalRemoved, Integer.MAX_VALUE);
    }

    /**
     * An empty store sends one line and returns 0. Otherwise it sends a header with the type count
     * and one line per entry in the map's iteration order, and returns the number of types.
     */
    private static int executeList(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(ctx, "target");
        InfiniteInventory inv = InfiniteInventory.getInstance();
        Map<String, Long> items = inv.getAllItemsForPlayer(target.method_5667());

        if (items.isEmpty()) {
            ctx.getSource().method_9226(
                () -> class_2561.method_43470(target.method_5477().getString() + "'s RPG inventory is empty"),
                false
            );
            return 0;
        }

        ctx.getSource().method_9226(
            () -> class_2561.method_43470("§6=== " + target.method_5477().getString() + "'s RPG Inventory (" + items.size() + " types) ==="),
            false
        );

        for (Map.Entry<String, Long> entry : items.entrySet()) {
            String itemId = entry.getKey();
            long count = entry.getValue();
            // Each stored id string is turned back into a registry key and looked up. This only
            // finds the right item if the key matches the form produced by
            // method_10221(...).toString() in clear and count.
            class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654(itemId));
            String itemName = item.method_63680().getString();
            ctx.getSource().method_9226(
                () -> class_2561.method_43470("  §7- §f" + itemName + " §7x" + count),
                false
            );
        }

        return items.size();
    }

    /**
     * Reports whatever getItemCountForPlayer returns for the target and item, and returns it
     * clamped to the int range the same way as a single-item clear.
     */
    private static int executeCount(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(ctx, "target");
        class_1799 itemArg = class_2287.method_9777(ctx, "item").method_9781(1, false);
        String itemId = class_7923.field_41178.method_10221(itemArg.method_7909()).toString();
        InfiniteInventory inv = InfiniteInventory.getInstance();
        long count = inv.getItemCountForPlayer(target.method_5667(), itemId);

        String itemName = itemArg.method_7909().method_63680().getString();
        ctx.getSource().method_9226(
            () -> class_2561.method_43470(target.method_5477().getString() + " has " + count + "x " + itemName + " in their RPG inventory"),
            false
        );

        return (int) Math.min(count, Integer.MAX_VALUE);
    }

    /**
     * Reloads only the weight and rarity managers, then reports success, and always returns 1.
     */
    private static int executeReload(CommandContext<class_2168> ctx) {
        ItemWeightManager.getInstance().reload();
        ItemRarityManager.getInstance().reload();

        ctx.getSource().method_9226(
            () -> class_2561.method_43470("§a[RPG Inventory] §fConfiguration reloaded"),
            true
        );
        return 1;
    }
}
