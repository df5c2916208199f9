package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.config.ConfigManager;
import com.torlador.config.CropConfig;
import com.torlador.data.PlayerJobData;
import com.torlador.jobs.Job;
import com.torlador.jobs.JobRegistry;
import com.torlador.util.PaymentUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Pays farmers for right-click harvests of mature crops, at most once per player per cooldown
 * window.
 */
public class FarmerHarvestHandler {

    private static final String JOB_ID = "farmer";

    // Per-player cooldown between paid right-click harvests
    private static final Map<UUID, Long> lastHarvestTime = new HashMap<>();
    /**
     * Two paid harvests closer than 500 ms apart are dropped; for example clicks at 1000 ms and
     * 1400 ms pay once.
     */
    private static final long HARVEST_COOLDOWN_MS = 500; // 0.5 second cooldown

    /**
     * HIGHEST priority lets this run before other handlers on the same click see the crop.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onCropRightClick(PlayerInteractEvent.RightClickBlock event) {
        // Only handle on server side
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerJobData data = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
        // Players without loaded job data get nothing rather than a failure.
        if (data == null) return;

        String currentJob = data.getCurrentJob();
        if (!JOB_ID.equals(currentJob)) return;

        // Check if it's a crop block
        BlockPos pos = event.getPos();
        BlockState state = event.getLevel().getBlockState(pos);
        Block block = state.getBlock();

        // Skip Cobblemon blocks
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);
        // Blocks from the cobblemon namespace are never paid, even if they carry an age property.
        if (blockId != null && "cobblemon".equals(blockId.getNamespace())) return;

        // Is this a harvestable state?
        if (!isRightClickHarvestable(state)) return;

        // Check cooldown to prevent double payment
        UUID playerId = player.getUUID();
        long now = System.currentTimeMillis();
        long last = lastHarvestTime.getOrDefault(playerId, 0L);
        // The default of 0 makes a player's first harvest always pass.
        if (now - last < HARVEST_COOLDOWN_MS) return;

        // Track this harvest for cooldown
        lastHarvestTime.put(playerId, now);

        // Paid once the click has been handled, and only if it harvested the crop: a mature crop
        // that the click leaves as it was pays nothing.
        player.getServer().execute(() -> {
            if (event.getLevel().getBlockState(pos).equals(state)) return;

            // Add XP and payment
            CropConfig cropConfig = ConfigManager.getInstance().getCropConfig();
            // Falls back to 3 XP when no crop config is loaded.
            int xpAmount = (cropConfig != null) ? cropConfig.getFarmingXpPerCrop() : 3;
            // Money is a flat 7 per harvest, unlike fishing and catching, which scale with level.
            int moneyAmount = 7;

            // Reading XP before and after lets the debug log show the real gain, which may differ
            // from xpAmount.
            long oldXp = data.getJobExperience(JOB_ID);
            data.addJobExperience(JOB_ID, xpAmount, player);

            // Fixed payment per harvest, independent of job level
            Job job = JobRegistry.getJob(JOB_ID);
            // Without a registered farmer job, XP is still granted but no money or message is sent.
            if (job != null) {
                int level = data.getCurrentLevel();
                PaymentUtil.payPlayer(player, moneyAmount, level, data.isNotificationsEnabled());

                if (data.isNotificationsEnabled()) {
                    player.sendSystemMessage(Component.literal(
                        "\u00A7a+$" + moneyAmount + " \u00A77| \u00A7b+" + xpAmount + " XP (\u00A7aFarmer\u00A7r)"));
                }
            }

            long newXp = data.getJobExperience(JOB_ID);
            TorlaDor.LOGGER.debug("Farmer right-click harvest at {}: XP gained {}, before {}, after {}",
                BuiltInRegistries.BLOCK.getKey(state.getBlock()), (newXp - oldXp), oldXp, newXp);
        });
    }
    
    /**
     * Checks run from most specific to most generic; the first matching rule decides the result.
     */
    private boolean isRightClickHarvestable(BlockState state) {
        Block block = state.getBlock();

        // Special handling for sweet berry bush
        if (block == Blocks.SWEET_BERRY_BUSH) {
            // A berry bush lacking AGE_3 falls through to the generic checks below.
            if (state.hasProperty(BlockStateProperties.AGE_3)) {
                int age = state.getValue(BlockStateProperties.AGE_3);
                return age >= 3;  // Mature berry bushes
            }
        }

        // Standard CropBlock
        if (block instanceof CropBlock crop) {
            return crop.isMaxAge(state);
        }

        // Auto-detect age property
        IntegerProperty ageProp = findAgeProperty(state);
        if (ageProp != null) {
            int current = state.getValue(ageProp);
            // Uses the property's largest allowed value as "mature"; orElse(current) treats an
            // empty value set as mature.
            int max = ageProp.getPossibleValues().stream().mapToInt(Integer::intValue).max().orElse(current);
            return current >= max;
        }

        // Fallback: Check if block name suggests it's a crop
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);
        if (blockId != null) {
            String path = blockId.getPath();
            // Name-based fallback, so any block with "crop" or "plant" in its path and no age
            // property counts as harvestable in every state.
            boolean looksLikeCrop = (path.contains("crop") || path.contains("plant"))
                && !path.contains("seed") && !path.contains("leaves");
            if (looksLikeCrop) return true;
        }

        return false;
    }
    
    /**
     * Returns the first integer property whose name contains "age" (other than a sapling's
     * "stage") or "mature", or null if none does.
     */
    private IntegerProperty findAgeProperty(BlockState state) {
        for (Property<?> property : state.getProperties()) {
            if (property instanceof IntegerProperty intProp) {
                String name = property.getName().toLowerCase();
                // contains() also matches longer names that include "age" as a substring.
                if ("age".equals(name) || (name.contains("age") && !name.contains("stage"))
                        || "mature".equals(name) || name.contains("mature")) {
                    return intProp;
                }
            }
        }
        return null;
    }
}
