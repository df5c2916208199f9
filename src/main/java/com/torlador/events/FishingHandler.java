/*
 * Rewards players whose current job is fisherman each time a fishing event fires for them: one job
 * XP is added first, then a level-based payment is made and, if notifications are on, announced in
 * chat.
 */
package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.data.PlayerJobData;
import com.torlador.jobs.Job;
import com.torlador.jobs.JobRegistry;
import com.torlador.util.PaymentUtil;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public class FishingHandler {

    @SubscribeEvent
    public void onItemFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerJobData jobData = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
        String currentJob = jobData.getCurrentJob();
        if (!"fisherman".equals(currentJob)) {
            return;
        }

        // +1 XP per catch
        jobData.addJobExperience(currentJob, 1L, player);

        // Without a registered job definition the XP still counts, but nothing is paid, announced
        // or logged.
        Job job = JobRegistry.getJob(currentJob);
        if (job != null) {
            // The level is read after the XP was added, so a catch that raises the level is
            // already paid at the new level's rate.
            int level = jobData.getCurrentLevel();
            // Use job-specific payment for the current level
            int payment = (int) Math.round(job.getPaymentForLevel(level)); 
            // The configured payment is a double rounded to the nearest whole amount, so 4.6 pays
            // 5 and 4.4 pays 4.
            PaymentUtil.payPlayer(player, payment, level, jobData.isNotificationsEnabled());
            if (jobData.isNotificationsEnabled()) {
                player.sendSystemMessage(Component.literal("\u00A7a+$" + payment + " \u00A77| \u00A7b+1 XP"));
            }
            TorlaDor.LOGGER.debug("Player {} earned {} Cobbledollars from fishing", player.getName().getString(), payment);
        }
    }
}
