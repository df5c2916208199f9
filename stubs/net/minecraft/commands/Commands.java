// Stand-in for the game's command node factories.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

public class Commands {
    /**
     * Returns the stub's single builder type, not LiteralArgumentBuilder.
     */
    public static ArgumentBuilder<CommandSourceStack> literal(String name) {
        return ArgumentBuilder.literal(name);
    }

    public static ArgumentBuilder<CommandSourceStack> argument(String name, ArgumentType<?> type) {
        return ArgumentBuilder.argument(name, type);
    }
}
