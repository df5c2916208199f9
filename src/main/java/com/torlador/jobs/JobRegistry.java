/*
 * Keeps every job in one static map keyed by id and fills it with the built-in jobs. registerJobs
 * must run before lookups find anything; it builds each job with its payment table and, for the
 * miner, lumberjack, digger and fisherman, callbacks that give or take away a lasting effect whose
 * strength grows with level through calculateEffectAmplifier. The remaining jobs set no callbacks,
 * so applying or removing their effects does nothing. The getters read that one map: by id, as a
 * live key view, or as fresh copies.
 */
package com.torlador.jobs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

/**
 * Registry for all jobs in TorlaDor
 * Easy to add new jobs by following the builder pattern
 */
public class JobRegistry {
    /**
     * Not synchronized; registering an id that is already present replaces the earlier job.
     */
    private static final Map<String, Job> JOBS = new HashMap<>();

    /**
     * Calculates effect amplifier based on level thresholds
     * Level 0-24: 0, 25-49: 1, 50-74: 2, 75+: 3
     */
    private static int calculateEffectAmplifier(int level) {
        // Returns an amplifier where 0 is the first effect level; for level 30 this check fails
        // and the next returns 1, shown in game as level II.
        if (level < 25) return 0;
        if (level < 50) return 1;
        if (level < 75) return 2;
        return 3;
    }

    /**
     * Registers all jobs available in the mod
     * Add new jobs here following the builder pattern
     */
    public static void registerJobs() {
        // Miner
        register(new Job.Builder("miner")
                .displayName(Component.literal("Miner"))
                .description(Component.literal("Break blocks faster and earn money from mining! Mining speed increases with level."))
                .payment(0, 2.0)
                .payment(10, 4.0)
                .payment(25, 8.0)
                .payment(50, 15.0)
                .payment(100, 30.0)
                .icon(Items.IRON_PICKAXE)
                .applyEffects((player, level) -> {
                    // Mining speed: 0=I, 25=II, 50=III, 75=IV
                    int amplifier = calculateEffectAmplifier(level);
                    // Integer.MAX_VALUE as the duration keeps the effect running until
                    // removeEffects takes it off; the two false flags make it non-ambient and hide
                    // its particles.
                    player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, Integer.MAX_VALUE, amplifier, false, false));
                })
                .removeEffects((player, level) -> {
                    // The level argument is ignored, since removal drops the effect whatever
                    // amplifier it had.
                    player.removeEffect(MobEffects.DIG_SPEED);
                })
                .build());

        // Lumberjack
        register(new Job.Builder("lumberjack")
                .displayName(Component.literal("Lumberjack"))
                .description(Component.literal("Chop wood faster and earn money! Chopping speed increases with level."))
                .payment(0, 2.0)
                .payment(10, 4.0)
                .payment(25, 8.0)
                .payment(50, 15.0)
                .payment(100, 30.0)
                .icon(Items.IRON_AXE)
                .applyEffects((player, level) -> {
                    // Mining speed: 0=I, 25=II, 50=III, 75=IV
                    int amplifier = calculateEffectAmplifier(level);
                    // Uses the same DIG_SPEED effect and level tiers as the miner; only the
                    // description and icon differ here.
                    player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, Integer.MAX_VALUE, amplifier, false, false));
                })
                .removeEffects((player, level) -> {
                    player.removeEffect(MobEffects.DIG_SPEED);
                })
                .build());

        // Digger
        register(new Job.Builder("digger")
                .displayName(Component.literal("Digger"))
                .description(Component.literal("Dig dirt and similar blocks faster! Digging speed increases with level."))
                .payment(0, 1.5)
                .payment(10, 3.0)
                .payment(25, 6.0)
                .payment(50, 12.0)
                .payment(100, 25.0)
                .icon(Items.IRON_SHOVEL)
                .applyEffects((player, level) -> {
                    // Mining speed: 0=I, 25=II, 50=III, 75=IV
                    int amplifier = calculateEffectAmplifier(level);
                    // Same haste tiers as the miner and lumberjack, but a lower payment table, for
                    // example 1.5 instead of 2.0 at level 0.
                    player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, Integer.MAX_VALUE, amplifier, false, false));
                })
                .removeEffects((player, level) -> {
                    player.removeEffect(MobEffects.DIG_SPEED);
                })
                .build());

        // Fisherman
        register(new Job.Builder("fisherman")
                .displayName(Component.literal("Fisherman"))
                .description(Component.literal("Catch fish and earn money! Fishing luck increases with level."))
                .payment(0, 5.0)
                .payment(10, 10.0)
                .payment(25, 20.0)
                .payment(50, 40.0)
                .payment(100, 80.0)
                .icon(Items.FISHING_ROD)
                .applyEffects((player, level) -> {
                    // Luck effect increases fishing luck
                    // Luck: 0=I, 25=II, 50=III, 75=IV
                    int amplifier = calculateEffectAmplifier(level);
                    // LUCK follows the same tiers as the digging jobs, so level 75 and above gives
                    // amplifier 3, shown as Luck IV.
                    player.addEffect(new MobEffectInstance(MobEffects.LUCK, Integer.MAX_VALUE, amplifier, false, false));
                })
                .removeEffects((player, level) -> {
                    // Like the other removers, this takes off the whole effect regardless of
                    // level.
                    player.removeEffect(MobEffects.LUCK);
                })
                .build());

        // Pokémon Catcher
        register(new Job.Builder("pokemon_catcher")
                .displayName(Component.literal("Pokémon Catcher"))
                .description(Component.literal("Increased catch rate (0.25% -> 4%) and earn money per catch!"))
                .payment(0, 10.0)
                .payment(10, 20.0)
                .payment(25, 40.0)
                .payment(50, 80.0)
                .payment(100, 150.0)
                .icon(Items.LEAD)
                // No applyEffects
                .build());

        // Shiny Hunter
        register(new Job.Builder("shiny_hunter")
                .displayName(Component.literal("Shiny Hunter"))
                .description(Component.literal("Increased shiny odds (0.25% -> 4%) and big rewards!"))
                .payment(0, 50.0)
                .payment(10, 100.0)
                .payment(25, 200.0)
                .payment(50, 400.0)
                .payment(100, 800.0)
                .icon(Items.NETHER_STAR)
                // No applyEffects
                .build());

        // Egg Hatcher
        register(new Job.Builder("egg_hatcher")
                .displayName(Component.literal("Egg Hatcher"))
                .description(Component.literal("Hatch Pokémon eggs for profit! More money for rare hatches."))
                .payment(0, 15.0)
                .payment(10, 30.0)
                .payment(25, 60.0)
                .payment(50, 120.0)
                .payment(100, 250.0)
                .icon(Items.EGG)
                // No special effects
                .build());

        // Farmer
        register(new Job.Builder("farmer")
                .displayName(Component.literal("Farmer"))
                .description(Component.literal("Harvest crops for money! Payments increase with level."))
                .payment(0, 1.0)
                .payment(10, 2.0)
                .payment(25, 4.0)
                .payment(50, 8.0)
                .payment(100, 16.0)
                .icon(Items.WHEAT)
                .build());

        // Berry Harvester
        register(new Job.Builder("berry_harvester")
                .displayName(Component.literal("Berry Harvester"))
                .description(Component.literal("Harvest Pokémon berries for money! Earnings grow with level."))
                .payment(0, 2.0)
                .payment(10, 4.0)
                .payment(25, 8.0)
                .payment(50, 16.0)
                .payment(100, 32.0)
                .icon(Items.SWEET_BERRIES)
                .build());
    }

    /**
     * Registers a job in the registry
     */
    public static void register(Job job) {
        // Keyed by getId(), so a job with an existing id overwrites the earlier one.
        JOBS.put(job.getId(), job);
    }

    /**
     * Gets a job by its ID
     */
    public static Job getJob(String id) {
        // Returns null for an unknown id, which SelectJobPacket uses to reject selections.
        return JOBS.get(id);
    }

    /**
     * Gets all job IDs
     */
    public static Set<String> getJobIds() {
        // Returns the map's live key view: later registrations appear in it, and removing from it
        // removes the job from the registry.
        return JOBS.keySet();
    }

    /**
     * Gets a list of all job IDs
     */
    public static List<String> getAllJobIds() {
        // A snapshot list whose order follows HashMap iteration, not registration order.
        return new ArrayList<>(JOBS.keySet());
    }

    /**
     * Gets a map of all jobs (id -> Job)
     */
    public static Map<String, Job> getAllJobs() {
        // A new map holding the same Job objects, so changing its entries leaves the registry
        // alone while the jobs themselves are shared.
        return new HashMap<>(JOBS);
    }
}
