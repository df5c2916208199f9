// Stand-in for the game's completion helper: suggests the ids that start with what is typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String id : ids) {
            if (id.toLowerCase().startsWith(typed)) {
                builder.suggest(id);
            }
        }
        return builder.buildFuture();
    }
}
