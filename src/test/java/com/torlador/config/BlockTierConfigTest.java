package com.torlador.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockTierConfigTest {
    @TempDir
    Path dir;

    @Test
    void highWinsOverMediumAndUnknownIdsAreLow() throws Exception {
        Path file = dir.resolve("block_tiers.json");
        Files.writeString(file, "{\"medium_tier_blocks\": [\"minecraft:stone\", \"minecraft:iron_ore\"],"
                + " \"high_tier_blocks\": [\"minecraft:stone\"]}");
        BlockTierConfig config = new BlockTierConfig(file);
        assertEquals(BlockTier.HIGH, config.getBlockTier("minecraft:stone"));
        assertEquals(BlockTier.MEDIUM, config.getBlockTier("minecraft:iron_ore"));
        assertEquals(BlockTier.LOW, config.getBlockTier("minecraft:dirt"));
        assertEquals(BlockTier.LOW, config.getBlockTier(null));
    }

    @Test
    void tierPayRisesLinearlyToLevelOneHundred() {
        assertEquals(2, BlockTier.MEDIUM.getPaymentForLevel(0));
        assertEquals(6, BlockTier.MEDIUM.getPaymentForLevel(50));
        assertEquals(15, BlockTier.HIGH.getPaymentForLevel(250));
    }
}
