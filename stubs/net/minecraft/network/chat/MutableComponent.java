// Stand-in for the game's editable chat text: a literal with styles and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final Set<ChatFormatting> styles = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        styles.addAll(List.of(formats));
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }
}
