/*
 * A square clickable slot for one job, drawn as a filled box with a border, the job's item icon
 * enlarged, and its name shrunk to fit. It highlights green when the job's id equals the active
 * job id it was built with, lighter when hovered or focused, and otherwise stays dark. Clicking
 * hands the job to the supplied callback.
 */
package com.torlador.client.gui;

import com.torlador.jobs.Job;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.world.item.ItemStack;

public class JobSlotButton extends AbstractWidget {
    public static final int SLOT_SIZE = 54;

    private final Job job;
    private final String activeJobId;
    private final Consumer<Job> onSelect;

    public JobSlotButton(int x, int y, Job job, String activeJobId, Consumer<Job> onSelect) {
        super(x, y, SLOT_SIZE, SLOT_SIZE, job.getDisplayName());
        this.job = job;
        this.activeJobId = activeJobId;
        this.onSelect = onSelect;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        int w = this.width;
        int h = this.height;

        // Active state wins over hover, so the current job stays green even under the mouse.
        boolean isActive = job.getId().equals(activeJobId);
        int bgColor = isActive ? 0xFF225522 : (isHoveredOrFocused() ? 0xFF555577 : 0xFF333344);
        int border = 0xFFAAAAAA;

        graphics.fill(x, y, x + w, y + h, bgColor);
        graphics.fill(x, y, x + w, y + 1, border);
        graphics.fill(x, y + h - 1, x + w, y + h, border);
        graphics.fill(x, y, x + 1, y + h, border);
        graphics.fill(x + w - 1, y, x + w, y + h, border);

        float scale = 1.5f;
        int iconCenterX = x + w / 2;
        int iconCenterY = y + 18;
        ItemStack iconStack = new ItemStack(job.getIcon());

        graphics.pose().pushPose();
        // Items render at 16 px, so at scale 1.5 the icon is 24 px; shifting by 8 × 1.5 = 12
        // centres it on (x + 27, y + 18) in a 54 px slot.
        graphics.pose().translate(iconCenterX - 8f * scale, iconCenterY - 8f * scale, 0);
        graphics.pose().scale(scale, scale, 1f);
        graphics.renderItem(iconStack, 0, 0);
        graphics.renderItemDecorations(Minecraft.getInstance().font, iconStack, 0, 0);
        graphics.pose().popPose();

        Font font = Minecraft.getInstance().font;
        String name = job.getDisplayName().getString();
        int nameWidth = font.width(name);
        int maxWidth = 48;

        // Names wider than 48 px are scaled down to fit: a 64 px name gets scale 0.75 and is drawn
        // from −32 around the centre, so it spans 48 px centred in the slot.
        if (nameWidth > maxWidth) {
            float textScale = (float) maxWidth / nameWidth;
            graphics.pose().pushPose();
            graphics.pose().translate(x + w / 2f, y + h - 12, 0);
            graphics.pose().scale(textScale, textScale, 1f);
            graphics.drawString(font, name, -(nameWidth / 2), 0, 0xFFE0E0E0, false);
            graphics.pose().popPose();
        } else {
            graphics.drawCenteredString(font, name, x + w / 2, y + h - 12, 0xFFE0E0E0);
        }
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // With a null callback a click does nothing.
        if (onSelect != null) {
            onSelect.accept(job);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        defaultButtonNarrationText(narrationElementOutput);
    }
}
