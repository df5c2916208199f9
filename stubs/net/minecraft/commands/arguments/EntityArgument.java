// Stand-in for the game's player argument: a player's name, or with players() also @a for every
// online player. Names are looked up when the command runs: "No player was found" otherwise.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    public static EntityArgument players() {
        return new EntityArgument(false);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (word.equals("@a") && single) {
            throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        }
        // Only names and @a parse here; the game also takes UUIDs and selectors such as @p, @s and
        // @e.
        if (!word.equals("@a") && !word.matches("[A-Za-z0-9_]{1,16}")) {
            throw new CommandSyntaxException("Invalid name or UUID");
        }
        return word;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getServer().getPlayerByName(context.getArgument(name, String.class));
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        if (!context.getArgument(name, String.class).equals("@a")) {
            return List.of(getPlayer(context, name));
        }
        List<ServerPlayer> players = List.copyOf(context.getSource().getServer().getPlayers());
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }
}
