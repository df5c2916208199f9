/*
 * Gives players whose current job is lumberjack faster block breaking by scaling the break speed
 * of every block they mine.
 */
package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.data.PlayerJobData;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Handles faster block breaking for lumberjacks
 */
public class LumberjackSpeedHandler {

    @SubscribeEvent
    public void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        PlayerJobData jobData = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
        String currentJob = jobData.getCurrentJob();

        // Scales the speed already set on the event, so it builds on earlier changes: a speed of
        // 4.0 becomes 6.0.
        if ("lumberjack".equals(currentJob)) {
            // Flat +50% break speed on any block
            event.setNewSpeed(event.getNewSpeed() * 1.5f);
        }
    }
}
