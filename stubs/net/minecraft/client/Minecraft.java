// Stand-in for the game client: one instance with its font, renderer and open screen. Work handed
// to execute runs at once, as the host is single-threaded; a new screen is initialised with the
// GUI size.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {
    /**
     * Fixed size here; the game derives it from the window and GUI scale.
     */
    public static final int GUI_WIDTH = 400;
    public static final int GUI_HEIGHT = 260;
    private static final Minecraft INSTANCE = new Minecraft();

    public final GameRenderer gameRenderer = new GameRenderer();
    public final Font font = new Font();
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable work) {
        work.run();
    }

    public void setScreen(Screen next) {
        screen = next;
        if (next != null) {
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
            System.out.println("* client opened screen " + next.getTitle().getString());
        } else {
            System.out.println("* client closed its screen");
        }
    }
}
