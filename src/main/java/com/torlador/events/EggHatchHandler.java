package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.data.JobDataManager;
import com.torlador.data.PlayerJobData;
import com.torlador.jobs.Job;
import com.torlador.jobs.JobRegistry;
import com.torlador.util.PaymentUtil;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Handler for Cobblemon POST egg hatch events.
 * Rewards players with Egg Hatcher job experience.
 */
public class EggHatchHandler {

    private static final String JOB_ID = "egg_hatcher";
    private static final int XP_PER_HATCH = 25;
    private static final int BASE_PAYMENT = 20;

    /**
     * Register event listener with Cobblemon's event bus.
     */
    public void register() {
        // Listens to the POST hatch event, so it fires after the hatch has happened; must be
        // registered explicitly.
        CobblemonEvents.HATCH_EGG_POST.subscribe(this::onEggHatch);
    }

    private void onEggHatch(HatchEggEvent.Post event) {
        ServerPlayer player = event.getPlayer();
        if (player == null) return;

        JobDataManager jobDataManager = TorlaDor.getInstance().getJobDataManager();
        PlayerJobData jobData = jobDataManager.getPlayerData(player);

        // A player without loaded job data gets nothing.
        if (jobData == null) return;

        String currentJob = jobData.getCurrentJob();

        // Only process if player has egg_hatcher as active job
        if (!JOB_ID.equals(currentJob)) return;

        // Add experience
        jobData.addJobExperience(JOB_ID, XP_PER_HATCH, player);

        // Pay the player
        Job job = JobRegistry.getJob(JOB_ID);
        if (job != null) {
            int level = jobData.getCurrentLevel();
            // Payment is a flat 20 regardless of level; level only goes to PaymentUtil.
            PaymentUtil.payPlayer(player, BASE_PAYMENT, level, jobData.isNotificationsEnabled());
        }

        // Notify if enabled
        if (jobData.isNotificationsEnabled()) {
            // Notifies even when the job is unregistered and nothing was paid.
            player.sendSystemMessage(Component.literal(
                    "§a+" + XP_PER_HATCH + " Egg Hatcher XP!"
            ));
        }
    }
}
