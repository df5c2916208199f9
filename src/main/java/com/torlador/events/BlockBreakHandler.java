package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.config.BlockTier;
import com.torlador.config.ConfigManager;
import com.torlador.config.JobsConfig;
import com.torlador.data.PlayerJobData;
import com.torlador.jobs.Job;
import com.torlador.jobs.JobRegistry;
import com.torlador.util.PaymentUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Handles block breaking events for miner, lumberjack, and digger jobs.
 */
public class BlockBreakHandler {

    // Track players breaking many blocks in short time
    private final Map<UUID, BlockBreakTracker> breakTrackers = new HashMap<>();

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        // Track blocks broken per player
        UUID playerId = player.getUUID();
        // One tracker per player, created on first break and never removed.
        BlockBreakTracker tracker = breakTrackers.computeIfAbsent(playerId, k -> new BlockBreakTracker());

        // Check if this is too fast (same tick continuous breaking)
        long currentTick = player.level().getGameTime();
        // A new game tick resets the count, so the limit applies per tick, not over time.
        if (tracker.lastTick != currentTick) {
            tracker.blocksThisTick = 0;
            tracker.lastTick = currentTick;
        }

        tracker.blocksThisTick++;

        // If player broke more blocks in one tick than the config allows (default 2), it's a mass
        // break, such as from area tools; the check is off when anti-exploit is disabled
        if (JobsConfig.ENABLE_ANTI_EXPLOIT.get() && tracker.blocksThisTick > JobsConfig.MAX_BLOCKS_PER_TICK.get()) {
            TorlaDor.LOGGER.debug("Mass block break detected for player {}, ignoring for job progress",
                    player.getName().getString());
            return;
        }

        PlayerJobData jobData = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
        // Unlike the berry handlers, jobData is not null-checked here.
        String currentJob = jobData.getCurrentJob();
        if (currentJob == null) return;

        BlockState state = event.getState();
        boolean validBreak = false;

        // Jobs outside these three leave validBreak false and earn nothing.
        switch (currentJob) {
            case "miner" -> validBreak = isMineableBlock(state);
            case "lumberjack" -> validBreak = isWoodBlock(state);
            case "digger" -> validBreak = isDiggableBlock(state);
        }

        if (validBreak) {
            // Digger uses fixed XP values per block type
            if ("digger".equals(currentJob)) {
                // Only the dirt, sand and clay groups give digger XP; other shovel blocks give 0
                // and nothing is paid.
                int xp = getDiggableBlockXP(state.getBlock());
                if (xp > 0) {
                    jobData.addJobExperience(currentJob, xp, player);

                    // Pay based on XP gained and player's level
                    Job job = JobRegistry.getJob(currentJob);
                    if (job != null) {
                        int level = jobData.getCurrentLevel();
                        // Example: 3 XP at level 50 gives round(3 × 1.5) = 5.
                        int payment = (int) Math.round(xp * (1.0 + level / 100.0));
                        PaymentUtil.payPlayer(player, payment, level, jobData.isNotificationsEnabled());

                        if (jobData.isNotificationsEnabled()) {
                            player.sendSystemMessage(
                                    Component.literal(
                                            "§e+" + xp + " Digger XP!"
                                    )
                            );
                        }

                        TorlaDor.LOGGER.debug(
                                "Player {} earned {} Cobbledollars from {} job (block {})",
                                player.getName().getString(), payment, currentJob,
                                BuiltInRegistries.BLOCK.getKey(state.getBlock())
                        );
                    }
                }
                // Digger returns here so it never reaches the tier-based path below.
                return;
            }

            // Miner and Lumberjack use the tier system
            String blockId = BuiltInRegistries.BLOCK
                    .getKey(state.getBlock()).toString();

            // Get tier from centralized config
            BlockTier tier =
                    ConfigManager.getInstance().getBlockTierConfig().getBlockTier(blockId);

            // Award XP based on tier
            int xp = tier.getXP();
            // The tier comes from config for any block string; the tier lookup must not return
            // null, or this throws.
            jobData.addJobExperience(currentJob, xp, player);

            // Pay based on tier and player's level
            Job job = JobRegistry.getJob(currentJob);
            if (job != null) {
                int level = jobData.getCurrentLevel();
                int payment = tier.getPaymentForLevel(level);
                PaymentUtil.payPlayer(player, payment, level, jobData.isNotificationsEnabled());

                // Notify player if enabled
                if (jobData.isNotificationsEnabled()) {
                    player.sendSystemMessage(
                            Component.literal(
                                    "§a+$" + payment + " §7| §b+" + xp + " XP"
                            )
                    );
                }

                TorlaDor.LOGGER.debug(
                        "Player {} earned {} Cobbledollars from {} job (tier {}, block {})",
                        player.getName().getString(), payment, currentJob, tier.name(), blockId
                );
            }
        }
    }

    /**
     * Tracks block breaking speed per player per tick.
     */
    private static class BlockBreakTracker {
        long lastTick = 0L;
        int blocksThisTick = 0;
    }

    /**
     * Logs, planks and shovel blocks are excluded so a block that is also pickaxe-mineable counts
     * for only one job.
     */
    private boolean isMineableBlock(BlockState state) {
        return state.is(BlockTags.MINEABLE_WITH_PICKAXE) &&
                !isWoodBlock(state) &&
                !isDiggableBlock(state);
    }

    private boolean isWoodBlock(BlockState state) {
        return state.is(BlockTags.LOGS) || state.is(BlockTags.PLANKS);
    }

    private boolean isDiggableBlock(BlockState state) {
        return state.is(BlockTags.MINEABLE_WITH_SHOVEL);
    }

    /**
     * Blocks not listed here return 0 even when shovel-mineable.
     */
    private int getDiggableBlockXP(Block block) {
        // Bloques blandos (tierra, arena, grava, arcilla, podzol, mycelium)
        // 1 XP each - lowest tier for diggable blocks
        if (block == Blocks.DIRT ||
                block == Blocks.GRASS_BLOCK ||
                block == Blocks.COARSE_DIRT) {
            return 1;
        }

        if (block == Blocks.SAND ||
                block == Blocks.RED_SAND ||
                block == Blocks.GRAVEL) {
            return 2;
        }

        if (block == Blocks.CLAY ||
                block == Blocks.PODZOL ||
                block == Blocks.MYCELIUM) {
            return 3;
        }

        return 0; // Other blocks don't give XP
    }
}
