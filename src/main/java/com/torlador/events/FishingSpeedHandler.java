/*
 * Shortens the bite wait of fishing hooks owned by fisherman players. Once every 20 counted level
 * ticks it gathers the hooks inside the level's world border and lowers each fisherman hook's
 * private wait counter, reached through reflection, by two ticks, never below zero. The reflective
 * field is looked up once in a static block and shared by all instances.
 */
package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.data.PlayerJobData;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.FishingHook;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Handles faster fishing for fisherman job
 */
public class FishingSpeedHandler {
    
    private static final int TICK_INTERVAL = 20; // Check every second instead of every tick
    private static final int REDUCTION_PER_CHECK = 2;
    /**
     * Stays null when the field cannot be found, which makes every tick return early so no hook is
     * changed.
     */
    private static Field timeUntilHookedField;
    
    static {
        try {
            timeUntilHookedField = FishingHook.class.getDeclaredField("timeUntilHooked");
            timeUntilHookedField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            TorlaDor.LOGGER.error("Failed to access FishingHook.timeUntilHooked", e);
        }
    }
    
    /**
     * Counts the post-tick events this instance receives; the boost runs only when the count
     * reaches a multiple of TICK_INTERVAL.
     */
    private int tickCounter = 0;
    
    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (timeUntilHookedField == null) return;
        
        tickCounter++;
        if (tickCounter % TICK_INTERVAL != 0) return;
        
        // Find all fishing hooks within the world border
        List<FishingHook> hooks = level.getEntitiesOfClass(FishingHook.class, level.getWorldBorder().getCollisionShape().bounds());
        
        for (FishingHook hook : hooks) {
            try {
                if (hook.getOwner() instanceof ServerPlayer player) {
                    PlayerJobData jobData = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
                    
                    // Only boost if fisherman
                    if (!"fisherman".equals(jobData.getCurrentJob())) continue;
                    
                    // Reduce wait time
                    int currentWait = timeUntilHookedField.getInt(hook);
                    if (currentWait > 0) {
                        // Clamped so that a wait of 1 goes to 0 rather than -1, while a wait of 5
                        // becomes 3.
                        int newWait = Math.max(0, currentWait - REDUCTION_PER_CHECK);
                        timeUntilHookedField.setInt(hook, newWait);
                    }
                }
            } catch (IllegalAccessException e) {
                 TorlaDor.LOGGER.error("Failed to adjust fishing wait time", e);
            }
        }
    }
}
