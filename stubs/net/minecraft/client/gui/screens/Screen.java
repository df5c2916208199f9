// Stand-in for the game's GUI screen: a title, a size, widgets drawn over a blurred background, and
// a mouse click that reaches the widget under the pointer.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    protected Minecraft minecraft;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private GuiGraphics currentGraphics;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }

    protected void clearWidgets() {
        widgets.clear();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        currentGraphics = graphics;
        renderBlurredBackground(partialTick);
        for (AbstractWidget widget : widgets) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * A plain translucent dark fill stands in for the game's blur effect.
     */
    protected void renderBlurredBackground(float partialTick) {
        currentGraphics.fill(0, 0, width, height, 0x80101010);
    }

    /**
     * There is no mouse button and no active check here: the first widget in the list whose box
     * holds the point gets onClick, unlike the game's screen.
     */
    public boolean mouseClicked(double mouseX, double mouseY) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.isMouseOver(mouseX, mouseY)) {
                widget.onClick(mouseX, mouseY);
                return true;
            }
        }
        return false;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }
}
