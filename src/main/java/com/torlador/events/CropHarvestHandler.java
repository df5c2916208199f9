package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.config.ConfigManager;
import com.torlador.config.CropConfig;
import com.torlador.data.PlayerJobData;
import com.torlador.jobs.Job;
import com.torlador.jobs.JobRegistry;
import com.torlador.util.PaymentUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Handler for crop harvesting events.
 * Rewards players with Farming or Berry Harvester job experience when harvesting mature crops.
 */
public class CropHarvestHandler {

    // Basic whitelist fallback (most crops have age properties automatically detected)
    private static final Set<ResourceLocation> CROP_WHITELIST;

    static {
        // Left empty, so without a crop config the whitelist fallback never matches.
        Set<ResourceLocation> set = new HashSet<>();
        // Crops are detected automatically via age properties
        // This is just a fallback safety net
        CROP_WHITELIST = Collections.unmodifiableSet(set);
    }

    /**
     * This runs on the same break event as BlockBreakHandler, so the two handlers work
     * independently.
     */
    @SubscribeEvent
    public void onCropHarvest(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        PlayerJobData jobData = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
        // jobData is not null-checked here.
        String currentJob = jobData.getCurrentJob();

        if (currentJob == null) return;

        BlockState state = event.getState();

        boolean validHarvest = false;

        // Check if it's a farming job crop
        if ("farmer".equals(currentJob)) {
            // Breaking an immature crop gives nothing.
            validHarvest = isFullyGrownCrop(state);
        }

        // Check if it's a cobblemon berry crop (for Berry Harvester)
        if ("berry_harvester".equals(currentJob) && isCobblemonCrop(state)) {
            validHarvest = true;
        }

        if (validHarvest) {
            // Get XP from config
            CropConfig cropConfig = ConfigManager.getInstance().getCropConfig();
            // Berry harvesters also get the farming XP amount here, falling back to 1 without a
            // config.
            int xp = cropConfig != null ? cropConfig.getFarmingXpPerCrop() : 1;

            // Add XP to job progress
            jobData.addJobExperience(currentJob, xp, player);

            // Calculate payment
            Job job = JobRegistry.getJob(currentJob);
            if (job != null) {
                int level = jobData.getCurrentLevel();
                // Pay uses the job's level curve rather than the XP amount.
                int payment = (int) Math.round(job.getPaymentForLevel(level));

                // Pay using PaymentUtil for Cobblemon integration
                PaymentUtil.payPlayer(player, payment, level, jobData.isNotificationsEnabled());

                // Notify player if enabled
                if (jobData.isNotificationsEnabled()) {
                    player.sendSystemMessage(
                            Component.literal("§a+$" + payment + " §7| §b+" + xp + " XP")
                    );
                }

                TorlaDor.LOGGER.debug(
                        "Player {} earned {} Cobbledollars from {} job",
                        player.getName().getString(), payment, currentJob
                );
            }
        }
    }

    /**
     * Checks if a block state represents a fully-grown crop.
     * Works for both vanilla crops and modded crops with age properties.
     */
    private boolean isFullyGrownCrop(BlockState state) {
        Block block = state.getBlock();

        // Vanilla CropBlock check (most reliable)
        if (block instanceof CropBlock cropBlock) {
            // CropBlock decides its own maximum age, which covers crops with non-standard ranges.
            return cropBlock.isMaxAge(state);
        }

        // BlockTags.CROPS check (fast for vanilla crops)
        if (state.is(BlockTags.CROPS)) {
            // Fallback: check for age property (for modded crops that use IntegerProperty)
            IntegerProperty ageProp = findAgeProperty(state);
            if (ageProp != null) {
                int current = state.getValue(ageProp);
                int max = ageProp.getPossibleValues().stream()
                        .mapToInt(Integer::intValue)
                        .max()
                        .orElse(current);
                return current >= max;
            }
            // A crop-tagged block without an age property is always counted as grown.
            return true; // Assume it's ready if no age property
        }

        // Autodetection for modded crops
        // Look for any IntegerProperty whose name contains "age"
        IntegerProperty ageProp = findAgeProperty(state);
        if (ageProp != null) {
            int current = state.getValue(ageProp);
            int max = ageProp.getPossibleValues().stream()
                    .mapToInt(Integer::intValue)
                    .max()
                    .orElse(current);
            // Any integer property containing "age" is taken as growth, even if its name merely
            // contains those letters.
            return current >= max;
        }

        // Fallback: Check standard Minecraft age properties
        if (state.hasProperty(BlockStateProperties.AGE_7)) {
            // These fixed properties are reached only when findAgeProperty finds nothing, and
            // their names contain "age", so in practice they rarely apply.
            return state.getValue(BlockStateProperties.AGE_7) >= 7;
        }

        if (state.hasProperty(BlockStateProperties.AGE_5)) {
            return state.getValue(BlockStateProperties.AGE_5) >= 5;
        }

        if (state.hasProperty(BlockStateProperties.AGE_3)) {
            return state.getValue(BlockStateProperties.AGE_3) >= 3;
        }

        // Check if block name suggests it's a crop (safety net for weird mods)
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);
        if (blockId != null && blockId.getPath().contains("crop")) {
            // Any block whose path contains "crop" pays on every break, whatever its state.
            return true; // Trust mods that name blocks with "crop"
        }

        // Final fallback: whitelist
        CropConfig cropConfig = ConfigManager.getInstance().getCropConfig();
        Set<ResourceLocation> whitelist = cropConfig != null ?
                cropConfig.getFarmingCrops() : CROP_WHITELIST;

        // blockId can be null here; the set's contains decides the result.
        return whitelist.contains(blockId);
    }

    /**
     * Finds any IntegerProperty whose name contains "age", other than a sapling's "stage".
     * This catches modded crops that use custom property names.
     */
    private IntegerProperty findAgeProperty(BlockState state) {
        for (Property<?> property : state.getProperties()) {
            if (property instanceof IntegerProperty intProp) {
                String name = property.getName().toLowerCase();

                // The equals test is covered by contains; the first matching property in state
                // order is returned.
                if (name.equals("age") ||
                        (name.contains("age") && !name.contains("stage"))) {
                    return intProp;
                }
            }
        }
        return null;
    }

    /**
     * Checks if the block is a Cobblemon berry/apricorn crop.
     */
    private boolean isCobblemonCrop(BlockState state) {
        Block block = state.getBlock();
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);

        if (blockId != null && "cobblemon".equals(blockId.getNamespace())) {
            String path = blockId.getPath();

            // Matching is by substring, so any Cobblemon block whose path contains these words,
            // including "root", counts.
            boolean isCropLike = path.contains("apricorn") ||
                    path.contains("berry") ||
                    path.contains("mint") ||
                    path.contains("leek") ||
                    path.contains("root") ||
                    path.contains("herb");

            if (!isCropLike) {
                return false;
            }

            // Check if mature (age 3 or max)
            if (state.hasProperty(BlockStateProperties.AGE_3)) {
                return state.getValue(BlockStateProperties.AGE_3) >= 3;
            }

            // Otherwise fall back to any age-like property
            IntegerProperty ageProp = findAgeProperty(state);
            if (ageProp != null) {
                int current = state.getValue(ageProp);
                int max = ageProp.getPossibleValues().stream()
                        .mapToInt(Integer::intValue)
                        .max()
                        .orElse(current);
                return current >= max;
            }

            // Crop-like Cobblemon blocks without an age property are always counted as mature.
            return true; // Assume mature if it's a cobblemon crop
        }

        return false;
    }
}
