package com.torlador.data;

import com.torlador.TorlaDor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Manages player job data storage and persistence
 */
public class JobDataManager {
    /**
     * The data file sits in the world root, next to a ".bak" copy that holds the file as it was
     * before the last save.
     */
    private static final String DATA_FILE_NAME = "torlador_data.dat";
    /**
     * Saves requested for the same player within this window are dropped, not postponed: a change
     * made 400 ms after a save is only written by a later save.
     */
    private static final long SAVE_COOLDOWN_MS = 1000; // 1 second debounce per player
    
    /**
     * A concurrent map, as saveData iterates it on the save thread while the server thread may
     * add players through computeIfAbsent.
     */
    private final Map<UUID, PlayerJobData> playerData = new ConcurrentHashMap<>();
    private final Map<UUID, Long> lastSaveMs = new ConcurrentHashMap<>();
    /**
     * One worker thread, so queued saves run one at a time and never write the file at the same
     * time. As a daemon thread it does not keep the JVM alive at shutdown.
     */
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "torlador-save-thread");
        t.setDaemon(true);
        return t;
    });
    private MinecraftServer server;
    
    /**
     * Remembers the player's server so that save handlers and forceSaveAll can write without being
     * passed a server.
     */
    public PlayerJobData getPlayerData(Player player) {
        if (player.getServer() != null) {
            this.server = player.getServer();
        }
        PlayerJobData data = getPlayerData(player.getUUID());
        attachSaveHandler(data);
        return data;
    }
    
    public PlayerJobData getPlayerData(UUID playerId) {
        // Creates an empty record on first access. The handler is re-attached on every lookup,
        // replacing the previous one.
        PlayerJobData data = playerData.computeIfAbsent(playerId, PlayerJobData::new);
        attachSaveHandler(data);
        return data;
    }
    
    /**
     * Saves job data to the world save path. Synchronized, as the save thread and the server thread
     * both call it and would otherwise write the same file at the same time.
     */
    public synchronized void saveData(MinecraftServer server) {
        // Writes every player in one file, not just the one that triggered the save.
        this.server = server;
        try {
            Path worldPath = server.getWorldPath(LevelResource.ROOT);
            Files.createDirectories(worldPath);
            Path dataPath = worldPath.resolve(DATA_FILE_NAME);
            Path backupPath = worldPath.resolve(DATA_FILE_NAME + ".bak");
            
            // Create backup before writing
            // Copies the current file to ".bak" before it is overwritten, so loadData can fall
            // back if this write leaves a file that cannot be read. A failed copy does not stop
            // the save.
            if (Files.isRegularFile(dataPath)) {
                try {
                    Files.copy(dataPath, backupPath, StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ignored) {
                    // If backup copy fails, continue with save
                }
            }
            
            CompoundTag rootTag = new CompoundTag();
            CompoundTag playersTag = new CompoundTag();
            
            for (var entry : playerData.entrySet()) {
                PlayerJobData data = entry.getValue();
                playersTag.put(entry.getKey().toString(), data.serializeNBT());
            }
            
            rootTag.put("Players", playersTag);
            NbtIo.writeCompressed(rootTag, dataPath);
            
            TorlaDor.LOGGER.info("Saved job data for {} players", playerData.size());
        } catch (IOException e) {
            TorlaDor.LOGGER.error("Failed to save job data to {}: {}", DATA_FILE_NAME, e.getMessage(), e);
        }
    }
    
    /**
     * Loads job data from the world save path. Synchronized like saveData, so no save writes the
     * file while the map holds only part of the players.
     */
    public synchronized void loadData(MinecraftServer server) {
        // Keeping the server here lets the handlers attached while loading queue saves.
        this.server = server;
        try {
            Path worldPath = server.getWorldPath(LevelResource.ROOT);
            File dataFile = worldPath.resolve(DATA_FILE_NAME).toFile();
            File backupFile = worldPath.resolve(DATA_FILE_NAME + ".bak").toFile();
            
            if (!dataFile.exists()) {
                TorlaDor.LOGGER.info("No existing job data file found, starting fresh");
                return;
            }
            
            CompoundTag rootTag;
            try {
                // No size limit is applied while reading.
                rootTag = NbtIo.readCompressed(dataFile.toPath(), NbtAccounter.unlimitedHeap());
            } catch (IOException primaryEx) {
                TorlaDor.LOGGER.warn("Failed to read main job data file, attempting backup", primaryEx);
                // With no backup, the original read error reaches the outer catch, which logs it
                // and leaves the map unchanged.
                if (!backupFile.exists()) {
                    throw primaryEx;
                }
                rootTag = NbtIo.readCompressed(backupFile.toPath(), NbtAccounter.unlimitedHeap());
                // Restore backup to main file for next loads
                try {
                    // Overwrites the unreadable main file, so the next load reads the restored
                    // data directly.
                    Files.copy(backupFile.toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    TorlaDor.LOGGER.warn("Job data restored from backup.");
                } catch (IOException copyEx) {
                    TorlaDor.LOGGER.error("Failed to restore job data from backup", copyEx);
                }
            }
            CompoundTag playersTag = rootTag.getCompound("Players");
            
            // The map is cleared only after a file has been read, so a failed read keeps the
            // players already in memory.
            playerData.clear();
            for (String key : playersTag.getAllKeys()) {
                UUID playerId = UUID.fromString(key);
                PlayerJobData data = new PlayerJobData(playerId);
                // The handler is attached after deserializeNBT, so the level recalculation it
                // runs queues no save while the map holds only part of the players.
                data.deserializeNBT(playersTag.getCompound(key));
                attachSaveHandler(data);
                playerData.put(playerId, data);
            }
            
        } catch (IOException e) {
            TorlaDor.LOGGER.error("Failed to load job data", e);
        }
    }
    
    /**
     * Removes a player's data (useful for cleanup)
     */
    public void clearPlayerData(UUID playerId) {
        playerData.remove(playerId);
    }
    
    /**
     * Gets the total number of players with job data
     */
    public int getPlayerCount() {
        return playerData.size();
    }
    
    /**
     * Forces a save of all player data
     */
    public void forceSaveAll() {
        // The dirty flags are set even when the save is skipped for lack of a server.
        playerData.values().forEach(PlayerJobData::setDirty);
        if (server == null) {
            TorlaDor.LOGGER.warn("Force save all skipped: server not available");
            return;
        }
        saveExecutor.submit(() -> {
            try {
                saveData(server);
            } catch (Exception e) {
                TorlaDor.LOGGER.error("Forced save failed", e);
            }
        });
    }

    private void attachSaveHandler(PlayerJobData data) {
        if (data == null) {
            return;
        }
        data.setSaveHandler(d -> {
            if (server == null) {
                TorlaDor.LOGGER.warn("Immediate save skipped (no server) for player {}", d.getPlayerId());
                return;
            }
            queueSave(d.getPlayerId());
        });
    }

    private void queueSave(UUID playerId) {
        long now = System.currentTimeMillis();
        Long last = lastSaveMs.get(playerId);
        // A window is kept per player, so saves for different players are not merged. Each queued
        // task still writes the whole file.
        if (last != null && (now - last) < SAVE_COOLDOWN_MS) {
            return;
        }
        lastSaveMs.put(playerId, now);
        saveExecutor.submit(() -> {
            if (server == null) {
                TorlaDor.LOGGER.warn("Queued save skipped (no server) for player {}", playerId);
                return;
            }
            try {
                saveData(server);
            } catch (Exception e) {
                TorlaDor.LOGGER.error("Queued save failed for player {}", playerId, e);
            }
        });
    }
}
