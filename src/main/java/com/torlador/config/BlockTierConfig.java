/*
 * Sorts block ids into tiers using medium and high sets loaded from a JSON file, which is written
 * with the default lists when it does not exist. Each load builds fresh sets from the file. It
 * falls back to the built-in defaults when the file is empty or fails to read or parse.
 * getBlockTier then only consults the two sets.
 */
package com.torlador.config;

import com.torlador.TorlaDor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlockTierConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path configPath;
    /**
     * Both sets are replaced with new ones on each load rather than edited in place.
     */
    private Set<String> mediumTierBlocks = new HashSet<>();
    private Set<String> highTierBlocks = new HashSet<>();

    public BlockTierConfig(Path configPath) throws IOException {
        this.configPath = configPath;
        loadOrCreateDefault();
    }

    public void reload() throws IOException {
        loadOrCreateDefault();
    }

    public BlockTier getBlockTier(String blockId) {
        if (blockId == null) {
            return BlockTier.LOW;
        }
        // High is checked first, so an id listed in both sets resolves to HIGH; a null or unlisted
        // id is LOW.
        if (highTierBlocks.contains(blockId)) {
            return BlockTier.HIGH;
        }
        if (mediumTierBlocks.contains(blockId)) {
            return BlockTier.MEDIUM;
        }
        return BlockTier.LOW;
    }

    private void loadOrCreateDefault() throws IOException {
        if (Files.notExists(configPath)) {
            writeDefaultConfig();
        }
        loadConfig();
    }

    private void loadConfig() throws IOException {
        try (BufferedReader reader = Files.newBufferedReader(configPath)) {
            Data data = GSON.fromJson(reader, Data.class);
            // Gson returns null for an empty file, so the file is rewritten with the defaults and
            // those defaults are used.
            if (data == null) {
                writeDefaultConfig();
                mediumTierBlocks = new HashSet<>(DEFAULT_MEDIUM);
                highTierBlocks = new HashSet<>(DEFAULT_HIGH);
                return;
            }
            // A missing key gives an empty set, so a file with only high_tier_blocks leaves medium
            // holding just the minimum entries.
            mediumTierBlocks = new HashSet<>(data.mediumTierBlocks != null ? data.mediumTierBlocks : List.of());
            highTierBlocks = new HashSet<>(data.highTierBlocks != null ? data.highTierBlocks : List.of());

            // Applied after the file's list, so deleting this id from the file does not remove it
            // from medium; if it is also listed under high, it still resolves to HIGH.
            mediumTierBlocks.addAll(MINIMUM_MEDIUM_ENTRIES);
        } catch (Exception e) {
            TorlaDor.LOGGER.error("Failed to load block tier config, using defaults", e);
            mediumTierBlocks = new HashSet<>(DEFAULT_MEDIUM);
            highTierBlocks = new HashSet<>(DEFAULT_HIGH);
        }
    }

    private void writeDefaultConfig() throws IOException {
        Data data = new Data();
        data.mediumTierBlocks = DEFAULT_MEDIUM;
        data.highTierBlocks = DEFAULT_HIGH;
        Files.createDirectories(configPath.getParent());
        try (BufferedWriter writer = Files.newBufferedWriter(configPath)) {
            GSON.toJson(data, writer);
        }
    }

    /**
     * SerializedName maps the fields to the snake_case keys used in the JSON file.
     */
    private static class Data {
        @SerializedName("medium_tier_blocks") List<String> mediumTierBlocks;
        @SerializedName("high_tier_blocks") List<String> highTierBlocks;
    }

    private static final List<String> DEFAULT_MEDIUM = List.of(
        "minecraft:iron_ore",
        "minecraft:deepslate_iron_ore",
        "minecraft:copper_ore",
        "minecraft:coal_ore",
        "minecraft:lapis_ore",
        "minecraft:redstone_ore",
        "minecraft:deepslate_redstone_ore"
    );

    private static final List<String> MINIMUM_MEDIUM_ENTRIES = List.of(
        "minecraft:deepslate_redstone_ore"
    );

    private static final List<String> DEFAULT_HIGH = List.of(
        "minecraft:diamond_ore",
        "minecraft:deepslate_diamond_ore",
        "minecraft:emerald_ore",
        "minecraft:deepslate_emerald_ore",
        "minecraft:ancient_debris",
        "minecraft:gold_ore",
        "minecraft:deepslate_gold_ore",
        "minecraft:nether_gold_ore"
    );
}
