package com.torlador.events;

import com.torlador.TorlaDor;
import com.torlador.data.JobDataManager;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server data handler for TorlaDor
 * Handles loading and saving of player job data
 */
@EventBusSubscriber(modid = "torlador")
public class ServerDataHandler {

    /**
     * 6000 ticks at 20 ticks per second is 5 minutes.
     */
    private static final int AUTO_SAVE_INTERVAL_TICKS = 6000; // 5 minutes
    /**
     * Static and shared across servers; it is not reset at startup, so the first auto-save after a
     * restart in the same process may come early.
     */
    private static int tickCounter = 0;
    /**
     * Called when the server is about to start - load all existing player data
     */
    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        MinecraftServer server = event.getServer();
        
        TorlaDor.LOGGER.info("Loading TorlaDor player data...");
        // Loaded before players can join, so their data is present when they log in.
        getManager().loadData(server);
    }
    
    /**
     * Called when the server is stopping - save all player data to disk
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        MinecraftServer server = event.getServer();
        
        TorlaDor.LOGGER.info("Saving TorlaDor player data...");
        getManager().saveData(server);
    }
    
    /**
     * Called when a player logs out - save their data immediately
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Saves all data, not just the leaving player's, on every logout.
        if (event.getEntity().level().isClientSide) return;
        
        MinecraftServer server = event.getEntity().getServer();
        if (server != null) {
            TorlaDor.LOGGER.info("Saving TorlaDor player data on logout for {}", 
                event.getEntity().getName().getString());
            // Runs alongside PlayerConnectionHandler's forceSave, so one logout triggers two
            // saves.
            getManager().saveData(server);
        }
    }

    /**
     * Periodic auto-save to prevent data loss
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        tickCounter++;
        // Reset to 0, so saves come every 6000 ticks instead of drifting.
        if (tickCounter >= AUTO_SAVE_INTERVAL_TICKS) {
            tickCounter = 0;
            
            MinecraftServer server = event.getServer();
            if (server != null) {
                TorlaDor.LOGGER.info("Auto-saving TorlaDor data...");
                getManager().saveData(server);
            }
        }
    }
    
    /**
     * Get the job data manager instance
     */
    private static JobDataManager getManager() {
        return TorlaDor.getInstance().getJobDataManager();
    }
}
