/*
 * Raises the block-breaking speed of players whose current job is miner by half, for any block.
 */
package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.data.PlayerJobData;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MiningSpeedHandler {

    @SubscribeEvent
    public void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        PlayerJobData jobData = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
        String currentJob = jobData.getCurrentJob();

        // Multiplies the event's current new speed, so earlier handlers' changes are kept; 2.0
        // becomes 3.0.
        if ("miner".equals(currentJob)) {
            // +50% break speed
            event.setNewSpeed(event.getNewSpeed() * 1.5f);
        }
    }
}
