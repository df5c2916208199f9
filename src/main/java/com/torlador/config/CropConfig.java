/*
 * Loads a whitelist of farming crop ids and three XP amounts from a JSON file, creating the file
 * with the default values when it does not exist. Each load builds a fresh crop set and reassigns
 * every field. It falls back to applyDefaults when the file is empty or cannot be read or parsed,
 * so the getters see file values, per-key defaults or the full default set. getFarmingCrops hands
 * out the field itself, so a set fetched before a reload keeps its old contents.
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
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;

public class CropConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path configPath;
    private Set<ResourceLocation> farmingCrops = new HashSet<>();
    /**
     * Starts at 1 until a load runs; every load path sets it, falling back to DEFAULT_XP.
     */
    private int farmingXpPerCrop = 1;
    /**
     * Both start at their defaults and are reassigned on each load.
     */
    private int apricornXp = DEFAULT_APRICORN_XP;
    private int berryXp = DEFAULT_BERRY_XP;

    public CropConfig(Path configPath) throws IOException {
        this.configPath = configPath;
        loadOrCreateDefault();
    }

    public void reload() throws IOException {
        loadOrCreateDefault();
    }

    public Set<ResourceLocation> getFarmingCrops() {
        return farmingCrops;
    }

    public int getFarmingXpPerCrop() {
        return farmingXpPerCrop;
    }

    public int getApricornXp() {
        return apricornXp;
    }

    public int getBerryXp() {
        return berryXp;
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
            if (data == null) {
                writeDefaultConfig();
                applyDefaults();
                return;
            }
            // tryParse gives null for malformed ids, such as one with uppercase letters or spaces,
            // and those are dropped without a log line; a missing key gives an empty whitelist.
            farmingCrops = data.farmingCrops != null
                ? data.farmingCrops.stream()
                    .map(ResourceLocation::tryParse)
                    .filter(loc -> loc != null)
                    .collect(Collectors.toCollection(HashSet::new))
                : new HashSet<>();
            // Missing numeric keys fall back one by one to the DEFAULT constants; they are not
            // checked for zero or negatives.
            farmingXpPerCrop = data.farmingXpPerCrop != null ? data.farmingXpPerCrop : DEFAULT_XP;
            apricornXp = data.apricornXp != null ? data.apricornXp : DEFAULT_APRICORN_XP;
            berryXp = data.berryXp != null ? data.berryXp : DEFAULT_BERRY_XP;
            // The logged set shows only the parsed ids, so dropped entries can be spotted by
            // comparing it with the file.
            TorlaDor.LOGGER.info("Crop config loaded. Whitelisted crops: {}", farmingCrops);
        } catch (Exception e) {
            // The file is left untouched here, so a malformed file keeps failing and falling back
            // to defaults on every reload.
            TorlaDor.LOGGER.error("Failed to load crop config, using defaults", e);
            applyDefaults();
        }
    }

    /**
     * Writes DEFAULT_XP, DEFAULT_APRICORN_XP and DEFAULT_BERRY_XP, so the file and the in-memory
     * defaults agree.
     */
    private void writeDefaultConfig() throws IOException {
        Data data = new Data();
        data.farmingCrops = DEFAULT_CROPS;
        data.farmingXpPerCrop = DEFAULT_XP;
        data.apricornXp = DEFAULT_APRICORN_XP;
        data.berryXp = DEFAULT_BERRY_XP;
        Files.createDirectories(configPath.getParent());
        try (BufferedWriter writer = Files.newBufferedWriter(configPath)) {
            GSON.toJson(data, writer);
        }
    }

    /**
     * Defaults go through the same tryParse filter as file entries.
     */
    private void applyDefaults() {
        farmingCrops = DEFAULT_CROPS.stream()
            .map(ResourceLocation::tryParse)
            .filter(loc -> loc != null)
            .collect(Collectors.toCollection(HashSet::new));
        farmingXpPerCrop = DEFAULT_XP;
        apricornXp = DEFAULT_APRICORN_XP;
        berryXp = DEFAULT_BERRY_XP;
    }

    /**
     * Boxed Integer fields stay null for absent keys, which lets loadConfig tell a missing value
     * from an explicit 0.
     */
    private static class Data {
        @SerializedName("farming_crops") List<String> farmingCrops;
        @SerializedName("farming_xp_per_crop") Integer farmingXpPerCrop;
        @SerializedName("apricorn_xp") Integer apricornXp;
        @SerializedName("berry_xp") Integer berryXp;
    }

    /**
     * Used both when writing a new file and whenever loading falls back to defaults.
     */
    private static final List<String> DEFAULT_CROPS = List.of(
        "pamhc2crops:bellpeppercrop",
        "pamhc2crops:tomatocrop",
        "farmersdelight:rice",
        "croptopia:corn_crop"
    );
    private static final int DEFAULT_XP = 3;
    private static final int DEFAULT_APRICORN_XP = 5;
    private static final int DEFAULT_BERRY_XP = 3;
}
