/*
 * Checks that the common TOML settings and the JSON files under the config folder change what jobs
 * pay. The common helper rewrites the TOML file and registers the spec again, so settings change
 * without a restart, while the JSON files need /jobs reload. Each test restores the defaults in
 * finally, because the host and its config folder are shared by every test.
 */
package com.torlador.config;

import static com.torlador.TestHost.balance;
import static com.torlador.TestHost.join;
import static com.torlador.TestHost.run;
import static com.torlador.TestHost.worker;
import static com.torlador.TestHost.xp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlador.TestHost;
import com.torlador.TorlaDor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

class SettingsTest {
    private static final Path CONFIG = TestHost.GAME_DIR.resolve("config");

    /**
     * Writes the common settings and loads them as the loader does at start; null restores the
     * defaults.
     */
    private static void common(String toml) throws Exception {
        Path file = CONFIG.resolve("torlador-common.toml");
        // With null no file remains, so the spec falls back to its defaults.
        Files.deleteIfExists(file);
        if (toml != null) {
            // The header puts the caller's bare keys in the table the spec reads.
            Files.writeString(file, "[\"General Settings\"]\n" + toml);
        }
        new ModContainer(TorlaDor.MOD_ID).registerConfig(ModConfig.Type.COMMON, JobsConfig.SPEC);
    }

    @Test
    void firstStartWritesTheFourSettingsWithTheirComments() throws Exception {
        TestHost.host();
        String toml = Files.readString(CONFIG.resolve("torlador-common.toml"));
        for (String line : List.of("enableAntiExploit = true", "maxBlocksPerTick = 2", "xpMultiplier = 1.0",
                "paymentMultiplier = 1.0", "# Multiplier for all Cobbledollar payments")) {
            assertTrue(toml.contains(line), toml);
        }
    }

    @Test
    void multipliersAndTheBlockLimitComeFromTheSettings() throws Exception {
        ServerPlayer miner = worker("Setting1", "miner");
        try {
            // 20.0 lies above the allowed range and reads back as 10.0.
            common("paymentMultiplier = 2.0\nxpMultiplier = 20.0\nmaxBlocksPerTick = 3\n");
            assertEquals(10.0, JobsConfig.XP_MULTIPLIER.get(), "clamped to its range");
            TestHost.host().handle("tick 1");
            // The limit is 3, so three of the four breaks count. A diamond ore's default 3 XP and
            // 3 pay become 30 XP and 6 each, for 90 and 18 in all.
            for (int i = 0; i < 4; i++) {
                run(miner, "Setting1 break diamond_ore");
            }
            assertEquals(3 * 30, xp(miner, "miner"));
            assertEquals(3 * 6, balance(miner));

            // The keys left out go back to their defaults, and with the check off all four stone
            // breaks count at 1 XP each.
            common("enableAntiExploit = false\n");
            TestHost.host().handle("tick 1");
            for (int i = 0; i < 4; i++) {
                run(miner, "Setting1 break stone");
            }
            assertEquals(3 * 30 + 4, xp(miner, "miner"));
        } finally {
            common(null);
        }
    }

    @Test
    void jsonFilesTakeEffectOnReload() throws Exception {
        Path tiers = CONFIG.resolve("torlador/block_tiers.json");
        Path crops = CONFIG.resolve("torlador/torlador-crops.json");
        ServerPlayer op = join("Setting2", true);
        run(op, "Setting2 /jobs set miner");
        try {
            // Stone listed as a high tier block pays 3 XP like diamond ore, not 1.
            Files.writeString(tiers, "{\"high_tier_blocks\": [\"minecraft:stone\"]}");
            Files.writeString(crops, "{\"farming_xp_per_crop\": 11}");
            run(op, "Setting2 /jobs reload");
            TestHost.host().handle("tick 1");
            run(op, "Setting2 break stone");
            assertEquals(3, xp(op, "miner"));
            assertEquals(11, ConfigManager.getInstance().getCropConfig().getFarmingXpPerCrop());

            // The empty tier file is rewritten with the defaults, and the unreadable crop file
            // gives the default 3, not the 11 loaded before.
            Files.writeString(tiers, "");
            Files.writeString(crops, "{ broken");
            run(op, "Setting2 /jobs reload");
            assertTrue(Files.readString(tiers).contains("minecraft:diamond_ore"), "an empty file is rewritten");
            assertEquals(BlockTier.LOW, ConfigManager.getInstance().getBlockTierConfig().getBlockTier("minecraft:stone"));
            assertEquals(3, ConfigManager.getInstance().getCropConfig().getFarmingXpPerCrop());
        } finally {
            // Deleting both files and reloading gives later tests the default files back.
            Files.deleteIfExists(tiers);
            Files.deleteIfExists(crops);
            ConfigManager.getInstance().reload();
        }
    }
}
