/*
 * Counts post server ticks and, every 6000 of them (20*60*5, five minutes at 20 ticks per second),
 * saves job data through the JobDataManager. A missing server or manager skips the save with a
 * warning. Any exception from saving is logged, not thrown. The counter belongs to this instance.
 */
package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.data.JobDataManager;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Periodically autosaves job data.
 */
public class AutoSaveHandler {

    private static final int AUTOSAVE_INTERVAL_TICKS = 20 * 60 * 5; // 5 minutos
    private int tickCounter = 0;

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        tickCounter++;

        if (tickCounter < AUTOSAVE_INTERVAL_TICKS) return;
        // The counter resets before the availability checks, so a skipped save waits another full
        // interval.
        tickCounter = 0;

        // Get the current server instance from NeoForge lifecycle hooks
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            TorlaDor.LOGGER.warn("Autosave skipped: server not available");
            return;
        }

        JobDataManager manager = TorlaDor.getInstance().getJobDataManager();
        if (manager == null) {
            TorlaDor.LOGGER.warn("Autosave skipped: JobDataManager not initialized");
            return;
        }

        try {
            TorlaDor.LOGGER.debug("Autosave started (job data)");
            manager.saveData(server);
            TorlaDor.LOGGER.info("Autosave completed: {} players saved", manager.getPlayerCount());
        } catch (Exception e) {
            TorlaDor.LOGGER.error("Autosave failed (job data)", e);
        }
    }
}
