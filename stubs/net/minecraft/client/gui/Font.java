// Stand-in for the game's GUI font, drawn with a Java2D sans-serif face at the game's line height.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;
    final java.awt.Font face = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontRenderContext context = new FontRenderContext(null, true, true);

    public int width(String text) {
        return (int) Math.ceil(face.getStringBounds(text, context).getWidth());
    }

    /**
     * Wraps at spaces so each line fits the width; a single longer word stands on its own line.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        // The game's font would break an overlong word between characters instead.
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && width(candidate) > maxWidth) {
                lines.add(new FormattedCharSequence(line));
                line = word;
            } else {
                line = candidate;
            }
        }
        if (!line.isEmpty()) {
            lines.add(new FormattedCharSequence(line));
        }
        return lines;
    }
}
