package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.data.JobDataManager;
import com.torlador.data.PlayerJobData;
import com.torlador.jobs.Job;
import com.torlador.jobs.JobRegistry;
import com.torlador.util.PaymentUtil;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.berry.BerryHarvestEvent;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Handler for Cobblemon berry harvest events.
 * Rewards players with Berry Harvester job experience.
 */
public class BerryHarvestHandler {

    private static final String JOB_ID = "berry_harvester";
    private static final int XP_PER_HARVEST = 5;
    private static final int BASE_PAYMENT = 5;

    /**
     * Register event listener with Cobblemon's event bus.
     */
    public void register() {
        // Must be called explicitly; this handler is not on the NeoForge bus.
        CobblemonEvents.BERRY_HARVEST.subscribe(this::onBerryHarvest);
    }

    private void onBerryHarvest(BerryHarvestEvent event) {
        ServerPlayer player = event.getPlayer();
        if (player == null) return;

        JobDataManager jobDataManager = TorlaDor.getInstance().getJobDataManager();
        PlayerJobData jobData = jobDataManager.getPlayerData(player);

        if (jobData == null) return;

        // Only the active job earns; other jobs' progress is untouched even when the player has
        // it.
        String currentJob = jobData.getCurrentJob();

        // Only process if player has berry_harvester as active job
        if (!JOB_ID.equals(currentJob)) return;

        // Add experience
        jobData.addJobExperience(JOB_ID, XP_PER_HARVEST, player);

        // Pay the player
        Job job = JobRegistry.getJob(JOB_ID);
        // Payment is a flat 5 regardless of level; level is only passed on to PaymentUtil.
        if (job != null) {
            int level = jobData.getCurrentLevel();
            PaymentUtil.payPlayer(player, BASE_PAYMENT, level, jobData.isNotificationsEnabled());
        }

        // Notify if enabled
        if (jobData.isNotificationsEnabled()) {
            player.sendSystemMessage(Component.literal(
                    "§a+" + XP_PER_HARVEST + " Berry Harvester XP!"
            ));
        }
    }
}
