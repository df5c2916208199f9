// Stand-in for the command library's node builders: a literal word or a typed argument, with the
// command it runs, the requirement a source must meet and its children. It also serves as the node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final List<ArgumentBuilder<S>> children = new ArrayList<>();
    public Command<S> command;
    public Predicate<S> requirement = source -> true;
    public SuggestionProvider<S> suggestions;

    private ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public static <S> ArgumentBuilder<S> literal(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    public static <S> ArgumentBuilder<S> argument(String name, ArgumentType<?> type) {
        return new ArgumentBuilder<>(name, type);
    }

    /**
     * Same-named children both stay here; the library merges them into one node.
     */
    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> suggests(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
        return this;
    }
}
