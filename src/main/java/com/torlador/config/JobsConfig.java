/*
 * Declares NeoForge config values for the job system in one "General Settings" section: an
 * anti-exploit switch, a per-tick block-break limit, and XP and payment multipliers.
 */
package com.torlador.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class JobsConfig {
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // General Settings
    public static final ModConfigSpec.BooleanValue ENABLE_ANTI_EXPLOIT;
    public static final ModConfigSpec.IntValue MAX_BLOCKS_PER_TICK;
    public static final ModConfigSpec.DoubleValue XP_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue PAYMENT_MULTIPLIER;

    static {
        // push and pop bracket the section, so every value defined between them is nested under
        // that heading.
        BUILDER.push("General Settings");

        ENABLE_ANTI_EXPLOIT = BUILDER
            .comment("Enable anti-exploit protection for mass block breaking tools")
            .define("enableAntiExploit", true);

        MAX_BLOCKS_PER_TICK = BUILDER
            .comment("Maximum blocks a player can break per tick before being flagged (anti-exploit)")
            .defineInRange("maxBlocksPerTick", 2, 1, 100);

        XP_MULTIPLIER = BUILDER
            .comment("Multiplier for all job experience gains")
            .defineInRange("xpMultiplier", 1.0, 0.1, 10.0);

        PAYMENT_MULTIPLIER = BUILDER
            .comment("Multiplier for all Cobbledollar payments")
            .defineInRange("paymentMultiplier", 1.0, 0.1, 10.0);

        BUILDER.pop();
        // SPEC is built only after all four values and the pop, so any new value must be defined
        // before build to be part of it.
        SPEC = BUILDER.build();
    }
}
