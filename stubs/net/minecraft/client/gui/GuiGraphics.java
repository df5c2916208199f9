// Stand-in for the game's GUI drawing: fills, outlines and text drawn into a Java2D image at a GUI
// scale, through the pose transform. Items are drawn as blank placeholder squares.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Graphics2D graphics;
    private final AffineTransform base;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image, int guiScale) {
        this.graphics = image.createGraphics();
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        this.base = AffineTransform.getScaleInstance(guiScale, guiScale);
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        apply(color);
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        graphics.setFont(font.face);
        int baseline = y + font.lineHeight - 2;
        if (shadow) {
            apply((color & 0xFCFCFC) >> 2 | color & 0xFF000000);
            graphics.drawString(text, x + 1, baseline + 1);
        }
        apply(color);
        graphics.drawString(text, x, baseline);
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawCenteredString(font, text.getString(), centerX, y, color);
    }

    /**
     * Any stack is drawn as the same translucent square, not the item model the game renders.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        fill(x + 1, y + 1, x + 15, y + 15, 0x66FFFFFF);
    }

    /**
     * Draws nothing for any stack, while the game's version draws the count, durability bar and
     * cooldown overlay where they apply.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // A stack of one item has no count or bar to draw.
    }

    private void apply(int color) {
        AffineTransform transform = new AffineTransform(base);
        transform.concatenate(pose.last());
        graphics.setTransform(transform);
        graphics.setColor(new Color(color, true));
    }
}
