/*
 * Pays job rewards when Cobblemon reports a capture, once register has subscribed the handler. A
 * pokemon catcher earns one XP and one level-based payment for every capture; a shiny hunter earns
 * five XP and the level payment twice, but only for shiny captures, and gets nothing for normal
 * ones. Players with any other job or none are ignored.
 */
package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.data.PlayerJobData;
import com.torlador.jobs.Job;
import com.torlador.jobs.JobRegistry;
import com.torlador.util.PaymentUtil;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PokemonCatchHandler {

    
    private double calculateBonus(int level) {
        if (level <= 0) return 0.0025; // 0.25%
        if (level >= 100) return 0.04; // 4%
        
        // Linear interpolation
        return 0.0025 + (level / 100.0) * 0.0375;
    }

    /**
     * Must be called during setup; until then the capture callback below never runs.
     */
    public void register() {
        CobblemonEvents.POKEMON_CAPTURED.subscribe(this::onPokemonCaptured);
    }

    private void onPokemonCaptured(PokemonCapturedEvent event) {
        ServerPlayer player = event.getPlayer();
        // Captures without a player produce no reward.
        if (player == null) {
            return;
        }
        
        PlayerJobData jobData = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
        String currentJob = jobData.getCurrentJob();
        
        if (currentJob == null) {
            return;
        }
        
        // Check if pokemon is shiny
        Pokemon pokemon = event.getPokemon();
        // A missing pokemon counts as not shiny, which only affects the shiny hunter branch and
        // the log.
        boolean isShiny = pokemon != null && pokemon.getShiny();
        
        // Handle standard Pokemon Catcher logic
        if ("pokemon_catcher".equals(currentJob)) {
            // Fixed 1 XP per catch
            // The flat 1 XP per catch is the same for shiny and normal catches.
            int xp = 1;
            
            jobData.addJobExperience(currentJob, xp, player);
            
            Job job = JobRegistry.getJob(currentJob);
            if (job != null) {
                // Read after the XP is added, so a level-up caused by this capture already raises
                // the payment.
                int level = jobData.getCurrentLevel();
                // Rounded to the nearest whole amount; a configured 2.5 pays 3.
                int payment = (int) Math.round(job.getPaymentForLevel(level));
                PaymentUtil.payPlayer(player, payment, level, jobData.isNotificationsEnabled());
                
                if (jobData.isNotificationsEnabled()) {
                    player.sendSystemMessage(Component.literal("\u00A7a+$" + payment + " \u00A77| \u00A7b+" + xp + " XP"));
                }
                TorlaDor.LOGGER.debug("Player {} earned {} Cobbledollars from catching Pokemon (shiny: {})", player.getName().getString(), payment, isShiny);
            }
        }
        // Handle Shiny Hunter specific logic
        else if ("shiny_hunter".equals(currentJob) && isShiny) {
            // 5 XP + 2x payment for shinies
            int xp = 5;
            jobData.addJobExperience(currentJob, xp, player);
            
            // Pay 2x for shiny catches
            Job job = JobRegistry.getJob(currentJob);
            if (job != null) {
                int level = jobData.getCurrentLevel();
                int basePayment = (int) Math.round(job.getPaymentForLevel(level));
                // Paid as two separate payouts of the base amount; with a base of 10 the player
                // receives 10 twice, 20 in total, matching the doubled figure in the log.
                PaymentUtil.payPlayer(player, basePayment, level, jobData.isNotificationsEnabled());
                PaymentUtil.payPlayer(player, basePayment, level, jobData.isNotificationsEnabled()); // Second payout for the 2x bonus
                if (jobData.isNotificationsEnabled()) {
                    player.sendSystemMessage(Component.literal("\u00A76\u2728 SHINY! +" + xp + " Shiny Hunter XP! (2x Payment)"));
                }
                TorlaDor.LOGGER.debug("Player {} earned {} Cobbledollars (2x) from shiny catch", player.getName().getString(), basePayment * 2);
            }
        }
    }
}
