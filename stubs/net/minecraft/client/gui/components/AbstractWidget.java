// Stand-in for the game's GUI widget: a box with a message; render updates the hover state, then
// draws the widget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x;
    private final int y;
    protected int width;
    protected int height;
    private final Component message;
    private boolean hovered;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Only the hover state from the last render counts here, while the game's widget also reports
     * true when focused.
     */
    public boolean isHoveredOrFocused() {
        return hovered;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hovered = isMouseOver(mouseX, mouseY);
        renderWidget(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    public void onClick(double mouseX, double mouseY) {
    }

    protected abstract void updateWidgetNarration(NarrationElementOutput output);

    protected void defaultButtonNarrationText(NarrationElementOutput output) {
        output.add("title", message);
    }
}
