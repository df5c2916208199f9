/*
 * Creates the torlador config folder and loads the block tier and crop configs. The getters return
 * null for any config that initialize has not built.
 */
package com.torlador.config;

import com.torlador.TorlaDor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Lazily created singleton that is not thread-safe; both JSON configs live in the torlador
 * folder under the loader's config directory.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private BlockTierConfig blockTierConfig;
    private CropConfig cropConfig;
    private final Path configDir;

    private ConfigManager() {
        this.configDir = FMLPaths.CONFIGDIR.get().resolve("torlador");
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void initialize() {
        try {
            Files.createDirectories(configDir);
            // Block tiers load first; if that throws, the crop config is never created and stays
            // null.
            blockTierConfig = new BlockTierConfig(configDir.resolve("block_tiers.json"));
            cropConfig = new CropConfig(configDir.resolve("torlador-crops.json"));
        } catch (IOException e) {
            TorlaDor.LOGGER.error("Failed to initialize TorlaDor config", e);
        }
    }

    public void reload() {
        // A reload before initialize, or after a failed one, runs a full initialize instead.
        if (blockTierConfig == null) {
            initialize();
            return;
        }
        try {
            // An IOException from the block tier reload skips the crop reload.
            blockTierConfig.reload();
            if (cropConfig != null) {
                cropConfig.reload();
            }
        } catch (IOException e) {
            TorlaDor.LOGGER.error("Failed to reload block tier config", e);
        }
    }

    public BlockTierConfig getBlockTierConfig() {
        return blockTierConfig;
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }
}
