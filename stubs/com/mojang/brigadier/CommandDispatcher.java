// Stand-in for the command library's dispatcher. execute walks a space-separated line through the
// registered literal and argument nodes, skipping nodes whose requirement the source fails; a
// literal that matches a word is taken before any argument. A line that ends on no command fails
// with CommandSyntaxException. getCompletionSuggestions lists completions for the last, partial word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    /**
     * A root with the same name replaces the registered one whole here, while Brigadier merges the
     * new node's command and children into the existing node.
     */
    public void register(ArgumentBuilder<S> command) {
        roots.removeIf(node -> node.name.equals(command.name));
        roots.add(command);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        // The line is trimmed and split on runs of spaces, so extra spaces are accepted, unlike
        // Brigadier, which separates nodes by exactly one space.
        String[] words = line.trim().split(" +");
        Map<String, Object> arguments = new LinkedHashMap<>();
        ArgumentBuilder<S> node = find(roots, words, 0, source, arguments);
        if (node == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + line.trim());
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /**
     * Returns the node that runs the line, filling the arguments on the way, or null.
     */
    private ArgumentBuilder<S> find(List<ArgumentBuilder<S>> nodes, String[] words, int index, S source,
            Map<String, Object> arguments) {
        for (ArgumentBuilder<S> node : candidates(nodes, words[index], source)) {
            Map<String, Object> parsed = new LinkedHashMap<>(arguments);
            if (!accept(node, words[index], parsed)) {
                continue;
            }
            ArgumentBuilder<S> found = index == words.length - 1
                    ? (node.command != null ? node : null)
                    : find(node.children, words, index + 1, source, parsed);
            if (found != null) {
                arguments.putAll(parsed);
                return found;
            }
        }
        return null;
    }

    /**
     * Takes the raw line and returns plain strings, where Brigadier takes a ParseResults and
     * returns a future of Suggestions with text ranges.
     */
    public List<String> getCompletionSuggestions(String line, S source) {
        String[] words = line.stripLeading().split(" ", -1);
        Set<String> out = new LinkedHashSet<>();
        suggest(roots, words, 0, source, new LinkedHashMap<>(), out);
        return new ArrayList<>(out);
    }

    private void suggest(List<ArgumentBuilder<S>> nodes, String[] words, int index, S source,
            Map<String, Object> arguments, Set<String> out) {
        String word = words[index];
        if (index == words.length - 1) {
            for (ArgumentBuilder<S> node : nodes) {
                if (!node.requirement.test(source)) {
                    continue;
                }
                if (node.type == null && node.name.startsWith(word.toLowerCase())) {
                    out.add(node.name);
                } else if (node.suggestions != null) {
                    try {
                        out.addAll(node.suggestions.getSuggestions(new CommandContext<>(source, arguments),
                                new SuggestionsBuilder(word)).join().getList());
                    } catch (CommandSyntaxException ignored) {
                        // An argument that cannot suggest adds nothing.
                    }
                }
            }
            return;
        }
        for (ArgumentBuilder<S> node : candidates(nodes, word, source)) {
            Map<String, Object> parsed = new LinkedHashMap<>(arguments);
            if (accept(node, word, parsed)) {
                suggest(node.children, words, index + 1, source, parsed, out);
            }
        }
    }

    private List<ArgumentBuilder<S>> candidates(List<ArgumentBuilder<S>> nodes, String word, S source) {
        List<ArgumentBuilder<S>> usable = nodes.stream().filter(node -> node.requirement.test(source)).toList();
        List<ArgumentBuilder<S>> literals = usable.stream()
                .filter(node -> node.type == null && node.name.equals(word)).toList();
        return literals.isEmpty() ? usable.stream().filter(node -> node.type != null).toList() : literals;
    }

    private boolean accept(ArgumentBuilder<S> node, String word, Map<String, Object> arguments) {
        if (node.type == null) {
            return node.name.equals(word);
        }
        try {
            arguments.put(node.name, node.type.parse(word));
            return true;
        } catch (CommandSyntaxException e) {
            return false;
        }
    }
}
