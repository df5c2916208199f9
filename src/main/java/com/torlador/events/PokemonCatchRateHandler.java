package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.data.PlayerJobData;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;

import net.minecraft.server.level.ServerPlayer;

/**
 * Intercepts Pok\u00e9 Ball catch rate calculations and boosts rates for Pokemon Catchers.
 * Uses the Cobblemon event API and the POKEMON_CATCH_RATE event.
 */
public class PokemonCatchRateHandler {

    public void register() {
        CobblemonEvents.POKEMON_CATCH_RATE.subscribe(this::onCatchRate);
    }

    private void onCatchRate(PokemonCatchRateEvent event) {
        // Non-player throwers, such as NPCs, get no boost.
        if (!(event.getThrower() instanceof ServerPlayer player)) {
            return;
        }

        PlayerJobData jobData = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
        String currentJob = jobData.getCurrentJob();

        // Pokemon Catcher: always +0.25%
        if ("pokemon_catcher".equals(currentJob)) {
            // A multiplier of 1.0025, so a rate of 45 becomes 45.1125, not 45 plus 0.25 points.
            float newRate = event.getCatchRate() * 1.0025F;
            event.setCatchRate(newRate);
            return;
        }
    }
}
