/*
 * Writes small JSON files into a temp directory and checks what the block tier and crop configs
 * read from them, including ids listed twice, unknown, invalid or null. It also checks the payment
 * a tier gives at several levels.
 */
package com.torlador.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JsonConfigTest {
    @TempDir
    Path dir;

    @Test
    void highWinsOverMediumAndUnknownIdsAreLow() throws Exception {
        Path file = dir.resolve("block_tiers.json");
        Files.writeString(file, "{\"medium_tier_blocks\": [\"minecraft:stone\", \"minecraft:iron_ore\"],"
                + " \"high_tier_blocks\": [\"minecraft:stone\"]}");
        BlockTierConfig config = new BlockTierConfig(file);
        // Stone is listed as both medium and high, and reads as high.
        assertEquals(BlockTier.HIGH, config.getBlockTier("minecraft:stone"));
        assertEquals(BlockTier.MEDIUM, config.getBlockTier("minecraft:iron_ore"));
        assertEquals(BlockTier.LOW, config.getBlockTier("minecraft:dirt"));
        // A null id is treated like an unknown one.
        assertEquals(BlockTier.LOW, config.getBlockTier(null));
    }

    @Test
    void tierPayRisesLinearlyToLevelOneHundred() {
        assertEquals(2, BlockTier.MEDIUM.getPaymentForLevel(0));
        // Medium pay rises from 2 at level 0 to 6 at level 50.
        assertEquals(6, BlockTier.MEDIUM.getPaymentForLevel(50));
        assertEquals(15, BlockTier.HIGH.getPaymentForLevel(250));
    }

    @Test
    void aMissingListIsAnEmptyTierButDeepslateRedstoneStaysMedium() throws Exception {
        Path file = dir.resolve("block_tiers.json");
        Files.writeString(file, "{\"high_tier_blocks\": [\"minecraft:gold_ore\"]}");
        BlockTierConfig config = new BlockTierConfig(file);
        assertEquals(BlockTier.LOW, config.getBlockTier("minecraft:iron_ore"));
        // With no medium list in the file, deepslate redstone ore still reads as medium.
        assertEquals(BlockTier.MEDIUM, config.getBlockTier("minecraft:deepslate_redstone_ore"));
        assertEquals(BlockTier.HIGH, config.getBlockTier("minecraft:gold_ore"));
    }

    @Test
    void invalidCropIdsAreDroppedAndMissingNumbersTakeTheirDefaults() throws Exception {
        Path file = dir.resolve("crops.json");
        Files.writeString(file, "{\"farming_crops\": [\"mod:good_crop\", \"Bad Id!\"], \"berry_xp\": 9}");
        CropConfig config = new CropConfig(file);
        // The invalid "Bad Id!" is dropped, and only the valid crop id is kept.
        assertEquals(Set.of(ResourceLocation.fromNamespaceAndPath("mod", "good_crop")), config.getFarmingCrops());
        // Values missing from the file fall back to 3 per crop and 5 per apricorn, while the given
        // berry value 9 is used.
        assertEquals(3, config.getFarmingXpPerCrop());
        assertEquals(5, config.getApricornXp());
        assertEquals(9, config.getBerryXp());
    }
}
