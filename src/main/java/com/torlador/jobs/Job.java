/*
 * Describes one job through final fields set by the nested Builder: an id, display texts, an icon,
 * a level-to-payment table and two optional player callbacks. Builder starts each job with the id
 * as its name, an empty description, a paper icon and a payment of 1.0 at level 0, and each setter
 * replaces one value and returns the builder for chaining. After build(), getPaymentForLevel reads
 * the table at the highest threshold not above a level, and the apply/remove methods pass player
 * and level to the stored callbacks when they are set.
 */
package com.torlador.jobs;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Represents a job with all its data and effects
 */
public class Job {
    private final String id;
    private final Component displayName;
    private final Component description;
    /**
     * Keys are level thresholds and values the payment from that level upward; Builder always puts
     * key 0, so every lookup has an entry to fall back to.
     */
    private final Map<Integer, Double> paymentPerLevel;
    /**
     * Either callback may be null when the builder never set it, and the matching method below
     * then does nothing.
     */
    private final BiConsumer<Player, Integer> applyEffects;
    private final BiConsumer<Player, Integer> removeEffects;
    private final Item icon;

    private Job(Builder builder) {
        this.id = builder.id;
        this.displayName = builder.displayName;
        this.description = builder.description;
        // Holds the builder's map itself, not a copy, so payment() calls on the same builder after
        // build() also change this job's table.
        this.paymentPerLevel = builder.paymentPerLevel;
        this.applyEffects = builder.applyEffects;
        this.removeEffects = builder.removeEffects;
        this.icon = builder.icon;
    }

    public String getId() {
        return id;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public Component getDescription() {
        return description;
    }

    public Item getIcon() {
        return icon;
    }

    /**
     * Gets the payment amount for a specific level
     */
    public double getPaymentForLevel(int level) {
        // Find the highest level threshold that's <= the player's level
        int applicableLevel = 0;
        // Scans every key because HashMap keys have no order; for the miner table at level 30,
        // thresholds 0, 10 and 25 qualify and 25 wins, giving 8.0.
        for (int threshold : paymentPerLevel.keySet()) {
            if (threshold <= level && threshold > applicableLevel) {
                applicableLevel = threshold;
            }
        }
        // Only thresholds above 0 can replace the start value, so a negative level, or one below
        // every positive threshold, reads key 0; the 1.0 default applies only if no key 0 exists.
        return paymentPerLevel.getOrDefault(applicableLevel, 1.0);
    }

    /**
     * Applies job effects to a player
     */
    public void applyJobEffects(Player player, int level) {
        if (applyEffects != null) {
            applyEffects.accept(player, level);
        }
    }

    /**
     * Removes job effects from a player
     */
    public void removeJobEffects(Player player, int level) {
        if (removeEffects != null) {
            removeEffects.accept(player, level);
        }
    }

    public static class Builder {
        private final String id;
        private Component displayName;
        private Component description;
        private Map<Integer, Double> paymentPerLevel = new HashMap<>();
        private BiConsumer<Player, Integer> applyEffects;
        private BiConsumer<Player, Integer> removeEffects;
        private Item icon = Items.PAPER;

        public Builder(String id) {
            this.id = id;
            this.displayName = Component.literal(id);
            this.description = Component.literal("");
            // Every job starts with a level-0 payment of 1.0, which payment(0, ...) overwrites.
            this.paymentPerLevel.put(0, 1.0); // Default payment
        }

        public Builder displayName(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder description(Component description) {
            this.description = description;
            return this;
        }

        public Builder payment(int level, double amount) {
            this.paymentPerLevel.put(level, amount);
            return this;
        }

        public Builder icon(Item item) {
            this.icon = item;
            return this;
        }

        public Builder applyEffects(BiConsumer<Player, Integer> applyEffects) {
            this.applyEffects = applyEffects;
            return this;
        }

        public Builder removeEffects(BiConsumer<Player, Integer> removeEffects) {
            this.removeEffects = removeEffects;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
