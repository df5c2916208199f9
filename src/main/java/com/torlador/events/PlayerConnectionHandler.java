/*
 * Keeps job effects and saved job data in step with player sessions. On login the effects of the
 * player's current job are applied at the current level; on logout those effects are removed
 * before the data is marked dirty and force-saved, and once the server has stopped, every player's
 * job data is force-saved together.
 */
package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.data.PlayerJobData;
import com.torlador.jobs.Job;
import com.torlador.jobs.JobRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Handles player login/logout events
 */
public class PlayerConnectionHandler {
    
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Load player data and apply effects
            PlayerJobData jobData = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
            
            String currentJob = jobData.getCurrentJob();
            // A null job means the player has none, so no effects are applied.
            if (currentJob != null) {
                Job job = JobRegistry.getJob(currentJob);
                if (job != null) {
                    int level = jobData.getCurrentLevel();
                    
                    // Apply job effects
                    job.applyJobEffects(player, level);
                    
                    TorlaDor.LOGGER.info("Applied {} job effects to player {}", currentJob, player.getName().getString());
                }
            }
        }
    }
    
    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Get player's data and remove effects before logging out
            PlayerJobData jobData = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
            
            String currentJob = jobData.getCurrentJob();
            // Effect removal is skipped for a player without a job or with an unregistered job,
            // but the save below still runs.
            if (currentJob != null) {
                Job job = JobRegistry.getJob(currentJob);
                if (job != null) {
                    int level = jobData.getCurrentLevel();
                    job.removeJobEffects(player, level);
                }
            }
            
            // Save player data
            jobData.setDirty();
            jobData.forceSave(player);
            
            TorlaDor.LOGGER.info("Saved job data for player {} on logout", player.getName().getString());
        }
    }
    
    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        // Ensure all player data is saved when server stops
        TorlaDor.getInstance().getJobDataManager().forceSaveAll();
        TorlaDor.LOGGER.info("Saved all job data on server shutdown");
    }
}
