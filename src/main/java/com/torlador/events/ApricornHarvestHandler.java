/*
 * Rewards a player whose active job is berry_harvester when they right-click, on the server, a
 * mature Cobblemon block that is one of seven colored apricorns or has a berry-like path. The
 * handler checks the block's registry namespace and path, tests maturity through an age property,
 * and applies a per-player 500 ms cooldown. It then adds XP and pays a fixed base amount through
 * PaymentUtil. XP comes from the crop config, or is 5 for apricorns and 3 for berries when the
 * config is null. The right-click event itself is left alone, so other listeners still see it.
 */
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
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Handler for Apricorn (and Berry fallback) harvesting.
 */
public class ApricornHarvestHandler {

    /**
     * The active job must equal this id; it is also the key for stored XP and for the JobRegistry
     * lookup.
     */
    private static final String JOB_ID = "berry_harvester";

    /**
     * Wall-clock millis of each player's last rewarded harvest, keyed by UUID; static, so every
     * instance of the handler shares it.
     */
    private static final Map<UUID, Long> lastHarvestTime = new HashMap<>();
    /**
     * Example: a reward at 1000 ms followed by a click at 1300 ms is ignored, since 300 < 500.
     */
    private static final long HARVEST_COOLDOWN_MS = 500;

    /**
     * HIGHEST priority makes this listener run before listeners registered at lower priorities on
     * the same bus.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBlockRightClick(PlayerInteractEvent.RightClickBlock event) {
        // Only handle on server side
        if (event.getLevel().isClientSide()) return;

        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Check if player has berry_harvester job active
        PlayerJobData data = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
        if (data == null) return;

        String currentJob = data.getCurrentJob();
        if (!JOB_ID.equals(currentJob)) return;

        BlockPos pos = event.getPos();
        BlockState state = event.getLevel().getBlockState(pos);
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());

        // Blocks outside the cobblemon namespace never reward, even when their path looks like a
        // berry or apricorn.
        if (blockId == null || !"cobblemon".equals(blockId.getNamespace())) return;

        String path = blockId.getPath();

        boolean isApricorn = isApricornBlock(path);
        // A path containing "leaves" is excluded even if it also contains "berry"; when both flags
        // could hold, the apricorn check wins for the XP choice.
        boolean isBerry = path.contains("berry") && !path.contains("leaves");

        if (!isApricorn && !isBerry) return;

        // Immature or non-matching blocks return before the cooldown map is touched, so they don't
        // start a cooldown.
        if (!isMature(state)) return;

        UUID playerId = player.getUUID();
        long now = System.currentTimeMillis();
        long last = lastHarvestTime.getOrDefault(playerId, 0L);

        // A player with no entry gets 0 as the last time, so their first harvest always passes.
        if (now - last < HARVEST_COOLDOWN_MS) return;

        lastHarvestTime.put(playerId, now);

        // Get values from config
        CropConfig cropConfig =
                ConfigManager.getInstance().getCropConfig();
        // A null config falls back to 5 XP for apricorns and 3 for berries; the money amount is
        // not read from the config.
        int xpAmount = cropConfig != null ?
                (isApricorn ? cropConfig.getApricornXp() : cropConfig.getBerryXp()) :
                (isApricorn ? 5 : 3);

        // Base payment
        int moneyAmount = isApricorn ? 10 : 7;

        // DEBUG: Log BEFORE adding XP
        long oldXp = data.getJobExperience(JOB_ID);
        TorlaDor.LOGGER.debug("=== APRICORN HARVEST DEBUG ===");
        TorlaDor.LOGGER.debug("Block: {}", blockId);
        TorlaDor.LOGGER.debug("Is Apricorn: {}", isApricorn);
        TorlaDor.LOGGER.debug("Is Berry: {}", isBerry);
        TorlaDor.LOGGER.debug("XP Amount: {}", xpAmount);
        TorlaDor.LOGGER.debug("Money Amount: {}", moneyAmount);
        TorlaDor.LOGGER.debug("Current Job XP Before: {}", oldXp);

        // Add XP
        data.addJobExperience(JOB_ID, xpAmount, player);

        // Pay money
        Job job = JobRegistry.getJob(JOB_ID);
        // If the job isn't registered, XP is still added, but no payment or chat message is sent.
        if (job != null) {
            int level = data.getCurrentLevel();
            PaymentUtil.payPlayer(player, moneyAmount, level, data.isNotificationsEnabled());

            if (data.isNotificationsEnabled()) {
                player.sendSystemMessage(Component.literal(
                        "§a+$" + moneyAmount + " §7| §b+" + xpAmount + " XP (§dApricorn§r)"
                ));
            }
        }

        // DEBUG: Log AFTER adding XP
        long newXp = data.getJobExperience(JOB_ID);
        TorlaDor.LOGGER.debug("Current Job XP After: {}", newXp);
        TorlaDor.LOGGER.debug("XP Gained: {}", (newXp - oldXp));
        TorlaDor.LOGGER.debug("===============================");

        TorlaDor.LOGGER.debug("Berry harvester harvested apricorn: {}", blockId);
    }

    /**
     * Checks AGE_3 first (mature at 3). Otherwise it takes the first integer property whose name
     * contains "age" or "mature" and compares it with that property's largest value; for example,
     * range 0..7 at 5 gives false. A block with neither counts as mature.
     */
    private boolean isMature(BlockState state) {
        // Check standard age property (common in Cobblemon berries)
        if (state.hasProperty(BlockStateProperties.AGE_3)) {
            return state.getValue(BlockStateProperties.AGE_3) >= 3;
        }

        // Look for an IntegerProperty commonly used for maturity
        Optional<IntegerProperty> maybeAge = state.getProperties().stream()
                .filter(p -> p instanceof IntegerProperty)
                .map(p -> (IntegerProperty) p)
                .filter(p -> {
                    String name = p.getName().toLowerCase();
                    return "age".equals(name) || name.contains("age") ||
                            "mature".equals(name) || name.contains("mature");
                })
                .findFirst();

        if (maybeAge.isPresent()) {
            IntegerProperty ageProp = maybeAge.get();
            int current = state.getValue(ageProp);
            int max = ageProp.getPossibleValues().stream()
                    .mapToInt(Integer::intValue)
                    .max()
                    .orElse(current);
            return current >= max;
        }

        // If no age property found, assume it's mature (can't check)
        return true;
    }

    /**
     * Requires an exact path match, so other paths that merely contain "apricorn" are treated as
     * berries or ignored.
     */
    private boolean isApricornBlock(String path) {
        return path.equals("pink_apricorn") ||
                path.equals("black_apricorn") ||
                path.equals("blue_apricorn") ||
                path.equals("green_apricorn") ||
                path.equals("red_apricorn") ||
                path.equals("white_apricorn") ||
                path.equals("yellow_apricorn");
    }
}
