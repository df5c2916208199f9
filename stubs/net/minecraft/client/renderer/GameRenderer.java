// Stand-in for the game's renderer: there is no post-processing effect here to shut down.
package net.minecraft.client.renderer;

public class GameRenderer {
    public void shutdownEffect() {
    }
}
