// Stand-in for the game's narration sink: receives a widget's spoken text.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(String kind, Component text);
}
