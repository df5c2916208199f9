// Stand-in for the game's chat text: getString gives the own text, then the appended parts.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    String getString();
}
