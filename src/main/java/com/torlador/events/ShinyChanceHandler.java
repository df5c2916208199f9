package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.data.PlayerJobData;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;

/**
 * Handles Shiny rate boosts for the Shiny Hunter job.
 * Uses the Cobblemon API's ShinyChanceCalculationEvent via a modification callback.
 */
public class ShinyChanceHandler {

    public void register() {
        // Subscribe to the Cobblemon event for shiny chance calculation
        CobblemonEvents.SHINY_CHANCE_CALCULATION.subscribe(this::onShinyChance);
    }

    private void onShinyChance(ShinyChanceCalculationEvent event) {
        // Modify chance based on trainer's job
        event.addModificationFunction((chance, player, pokemon) -> {
            // A missing player gets no boost.
            if (player != null) {
                PlayerJobData jobData = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
                if ("shiny_hunter".equals(jobData.getCurrentJob())) {
                    // A multiplier of 1.0025 on the current chance, not 0.25 points added.
                    return chance * 1.0025f; // +0.25%
                }
            }
            return chance; // no boost for other jobs
        });
    }
}
