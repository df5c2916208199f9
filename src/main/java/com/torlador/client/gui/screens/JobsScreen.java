/*
 * Shows a panel with every registered job as a button in a three-column grid and an info box to
 * its right. init reads the client-side job state kept on JobDataSyncPacket and builds the
 * buttons. Each frame, render finds the button under the mouse, then shows that job, or else the
 * current job, with its description, level, XP and progress bar. Choosing a job sends a
 * SelectJobPacket to the server and closes the screen. The jobs and jobButtons lists are filled in
 * the same order, and buttonJob relies on that to map a button back to its job.
 */
package com.torlador.client.gui.screens;

import com.torlador.client.gui.JobSlotButton;
import com.torlador.data.PlayerJobData;
import com.torlador.jobs.Job;
import com.torlador.jobs.JobRegistry;
import com.torlador.network.JobDataSyncPacket;
import com.torlador.network.SelectJobPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

public class JobsScreen extends Screen {
    private static final int PANEL_WIDTH = 380;
    private static final int PANEL_HEIGHT = 240;

    private static final int GRID_COLUMNS = 3;
    private static final int GRID_GAP = 8;
    private static final int GRID_PADDING = 14;

    private static final int TITLE_MARGIN_TOP = 8;
    private static final int TITLE_SPACING = 12;

    /**
     * Index i here matches index i in jobButtons, because init adds to both lists in one loop.
     */
    private final List<Job> jobs = new ArrayList<>();
    private final List<JobSlotButton> jobButtons = new ArrayList<>();
    private String currentJobId;
    private Job hoveredJob;

    public JobsScreen() {
        super(Component.literal("Jobs"));
    }

    @Override
    protected void init() {
        super.init();
        // init runs again when the window is resized, so widgets and both lists are cleared first
        // to avoid duplicate buttons and mismatched indexes.
        this.clearWidgets();
        this.jobs.clear();
        this.jobButtons.clear();

        Minecraft.getInstance().gameRenderer.shutdownEffect();

        // Null becomes an empty string so each button gets a non-null id to compare against.
        this.currentJobId = JobDataSyncPacket.clientCurrentJob != null
                ? JobDataSyncPacket.clientCurrentJob
                : "";

        // Grid order follows the iteration order of the map's values.
        this.jobs.addAll(JobRegistry.getAllJobs().values());

        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;

        // With these constants the grid starts 28 px below the panel top, under the title and
        // divider.
        int contentTop = panelY + TITLE_MARGIN_TOP + TITLE_SPACING + 8;

        int gridStartX = panelX + GRID_PADDING;

        for (int i = 0; i < this.jobs.size(); i++) {
            // Example: job 4 lands in column 1, row 1, at gridStartX + 62 and contentTop + 62,
            // since each step is a 54 px slot plus an 8 px gap.
            int col = i % GRID_COLUMNS;
            int row = i / GRID_COLUMNS;

            int x = gridStartX + col * (JobSlotButton.SLOT_SIZE + GRID_GAP);
            int y = contentTop + row * (JobSlotButton.SLOT_SIZE + GRID_GAP);

            Job job = this.jobs.get(i);

            JobSlotButton button = new JobSlotButton(x, y, job, this.currentJobId, this::onJobSelected);
            this.jobButtons.add(button);
            this.addRenderableWidget(button);
        }
    }

    private void onJobSelected(Job job) {
        // The screen closes without waiting for a reply, so the highlighted job only changes when
        // init reads clientCurrentJob again.
        PacketDistributor.sendToServer(new SelectJobPacket(job.getId()));
        this.onClose();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Turn off any active post-processing effect
        Minecraft.getInstance().gameRenderer.shutdownEffect();

        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        int panelRight = panelX + PANEL_WIDTH;
        int panelBottom = panelY + PANEL_HEIGHT;

        int panelBg = 0xCC0F0F10;
        int panelBorder = 0xFF3A3A3F;

        // Panel background and border
        guiGraphics.fill(panelX, panelY, panelRight, panelBottom, panelBg);
        guiGraphics.fill(panelX, panelY, panelRight, panelY + 1, panelBorder); // top
        guiGraphics.fill(panelX, panelBottom - 1, panelRight, panelBottom, panelBorder); // bottom
        guiGraphics.fill(panelX, panelY, panelX + 1, panelBottom, panelBorder); // left
        guiGraphics.fill(panelRight - 1, panelY, panelRight, panelBottom, panelBorder); // right

        // Title
        int titleY = panelY + TITLE_MARGIN_TOP;
        guiGraphics.drawCenteredString(this.font, this.title, (panelX + panelRight) / 2, titleY, 0xFFEDEDED);

        // Divider
        int dividerY = titleY + TITLE_SPACING;
        guiGraphics.fill(panelX + GRID_PADDING - 2, dividerY, panelRight - GRID_PADDING + 2, dividerY + 1, 0xFF4A6078);

        // Determine hovered job
        this.hoveredJob = null;
        // The first button under the mouse wins.
        for (JobSlotButton button : this.jobButtons) {
            if (button.isMouseOver(mouseX, mouseY)) {
                this.hoveredJob = buttonJob(button);
                break;
            }
        }

        // Info panel to the right of the job grid
        int leftAreaWidth = GRID_COLUMNS * JobSlotButton.SLOT_SIZE + (GRID_COLUMNS - 1) * GRID_GAP + GRID_PADDING * 2;
        // leftAreaWidth is 3 × 54 + 2 × 8 + 28 = 206, so the info box starts 220 px into the panel
        // and is 380 − 220 − 14 = 146 px wide.
        int infoX = panelX + leftAreaWidth + GRID_PADDING;
        int infoY = dividerY + 6;
        int infoWidth = panelRight - infoX - GRID_PADDING;
        int infoHeight = panelBottom - infoY - GRID_PADDING;

        int infoBg = 0x99131620;
        int infoBorder = 0xFF4A6078;

        guiGraphics.fill(infoX, infoY, infoX + infoWidth, infoY + infoHeight, infoBg);
        guiGraphics.renderOutline(infoX, infoY, infoWidth, infoHeight, infoBorder);

        // A hovered job takes precedence over the current job, and "Select a Job" shows only when
        // neither exists.
        Job displayJob = this.hoveredJob != null ? this.hoveredJob : getSelectedJob();
        if (displayJob == null) {
            guiGraphics.drawCenteredString(this.font, Component.literal("Select a Job"), infoX + infoWidth / 2, infoY + 10, 0xFFB0B0B0);
        } else {
            guiGraphics.drawCenteredString(this.font, displayJob.getDisplayName(), infoX + infoWidth / 2, infoY + 8, 0xFFEDEDED);

            int textStartY = infoY + 24;
            int wrapWidth = Math.max(10, infoWidth - 16);

            List<FormattedCharSequence> descLines = this.font.split(displayJob.getDescription(), wrapWidth);
            for (FormattedCharSequence line : descLines) {
                guiGraphics.drawString(this.font, line, infoX + 8, textStartY, 0xFFDDDDDD, false);
                textStartY += this.font.lineHeight + 2;
            }

            // Jobs missing from the synced maps show as level 0 with 0 XP.
            int level = JobDataSyncPacket.clientJobLevels.getOrDefault(displayJob.getId(), 0);
            long xp = JobDataSyncPacket.clientJobExperience.getOrDefault(displayJob.getId(), 0L);
            // The target is getTotalExperienceForLevel for the next level, pinned to level 100
            // once the level reaches 100.
            long xpNeeded = level >= 100 ? PlayerJobData.getTotalExperienceForLevel(100) : PlayerJobData.getTotalExperienceForLevel(level + 1);

            int levelY = textStartY + 2;
            guiGraphics.drawString(this.font, Component.literal("Level: " + level), infoX + 8, levelY, 0xFFFFDD55, false);
            int xpY = levelY + this.font.lineHeight + 2;
            guiGraphics.drawString(this.font, level >= 100
                    ? Component.literal("XP: MAX LEVEL")
                    : Component.literal("XP: " + xp + " / " + xpNeeded), infoX + 8, xpY, 0xFFAAAAAA, false);

            // Progress bar
            int barX = infoX + 8;
            int barY = xpY + this.font.lineHeight + 4;
            int barWidth = infoWidth - 16;
            int barHeight = 4;

            guiGraphics.fill(barX, barY, barX + barWidth, barY + barHeight, 0xFF333333);
            // The check avoids dividing by zero. The clamp keeps the bar within 0 to 1: with 150
            // of 200 XP and a 130 px bar, progress is 0.75 and 97 px are filled.
            if (xpNeeded > 0) {
                float progress = Mth.clamp((float) xp / xpNeeded, 0f, 1f);
                int filled = (int) (barWidth * progress);
                if (filled > 0) {
                    guiGraphics.fill(barX, barY, barX + filled, barY + barHeight, 0xFF55AA55);
                }
            }
        }

        // Widgets are drawn after the panel so the job buttons appear on top of it.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    private Job getSelectedJob() {
        if (this.currentJobId == null) {
            return null;
        }
        for (Job job : this.jobs) {
            if (job.getId().equals(this.currentJobId)) {
                return job;
            }
        }
        return null;
    }

    private Job buttonJob(JobSlotButton button) {
        // An unknown button gives index −1 and so returns null.
        int idx = this.jobButtons.indexOf(button);
        if (idx >= 0 && idx < this.jobs.size()) {
            return this.jobs.get(idx);
        }
        return null;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }

    @Override
    protected void renderBlurredBackground(float partialTick) {
        // no-op; suppress default blur/black overlay
    }
}
