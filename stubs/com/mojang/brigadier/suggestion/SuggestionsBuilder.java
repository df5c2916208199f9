// Stand-in for the command library's completion builder for the partly typed last word.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> suggestions = new ArrayList<>();

    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    public String getRemainingLowerCase() {
        return remaining.toLowerCase();
    }

    /**
     * Text equal to the typed word is still added here, while Brigadier's builder skips such a
     * suggestion.
     */
    public SuggestionsBuilder suggest(String text) {
        suggestions.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(suggestions)));
    }
}
