/*
 * Holds one player's selected job, a level and an XP total per job id, and a notification flag,
 * and passes each real change to a save callback that JobDataManager attaches. XP enters through
 * addJobExperience, which scales gains by the config multiplier, stops at level 100 and raises the
 * level from the XP total via calculateLevel. serializeNBT and deserializeNBT convert to and from
 * an NBT tag, and loading rebuilds every level from its XP. Without an attached callback, changes
 * are only marked dirty.
 */
package com.torlador.data;

import com.torlador.config.JobsConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores job-related data for a player
 */
public class PlayerJobData {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlayerJobData.class);
    
    /**
     * Level cap: getRequiredExperience returns Long.MAX_VALUE above it, and calculateLevel never
     * counts past it.
     */
    private static final int MAX_LEVEL = 100;

    private UUID playerId;
    private String currentJob;
    /**
     * Levels are derived from jobExperience; recalculateLevels overwrites them from XP after each
     * load.
     */
    private Map<String, Integer> jobLevels; // Level per job type
    private Map<String, Long> jobExperience; // Experience per job type
    private boolean notificationsEnabled = false; // Default off
    /**
     * Set on each change and cleared only once a save callback returns without throwing.
     */
    private transient boolean dirty = false; // Track if data needs saving
    
    public PlayerJobData(UUID playerId) {
        this.playerId = playerId;
        this.currentJob = null; // Always start with NO job selected
        this.jobLevels = new HashMap<>();
        this.jobExperience = new HashMap<>();
    }
    
    public UUID getPlayerId() {
        return playerId;
    }
    
    public String getCurrentJob() {
        return currentJob;
    }
    
    /**
     * The null-safe comparison makes re-selecting the same job, or null twice, a no-op that
     * triggers no save.
     */
    public void setCurrentJob(String jobId) {
        if ((currentJob == null && jobId == null) || (currentJob != null && currentJob.equals(jobId))) {
            return;
        }
        this.currentJob = jobId;
        markDirtyAndSave();
        setDirty();
        forceSave(null);
        LOGGER.info("Job changed for player {} -> {}", playerId, jobId);
    }
    
    /**
     * A job with no entry reports 0, while calculateLevel never returns less than 1.
     */
    public int getJobLevel(String jobId) {
        return jobLevels.getOrDefault(jobId, 0);
    }
    
    /**
     * An equal level returns early so no save is queued; a first entry for a job is always stored.
     */
    public void setJobLevel(String jobId, int level) {
        Integer old = jobLevels.get(jobId);
        if (old != null && old == level) {
            return;
        }
        jobLevels.put(jobId, level);
        markDirtyAndSave();
    }
    
    public long getJobExperience(String jobId) {
        return jobExperience.getOrDefault(jobId, 0L);
    }
    
    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }
    
    public void setNotificationsEnabled(boolean enabled) {
        if (notificationsEnabled == enabled) {
            return;
        }
        this.notificationsEnabled = enabled;
        markDirtyAndSave();
    }
    
    public void addJobExperience(String jobId, long amount) {
        addJobExperience(jobId, amount, null);
    }
    
    public void addJobExperience(String jobId, long amount, ServerPlayer player) {
        // Every gain passes here, so the config's XP multiplier applies to positive amounts; a
        // negative amount (clearing XP) is taken as it is.
        if (amount > 0) {
            // Gains are rounded to a whole number, e.g. 10 with a multiplier of 1.5 gives 15.
            amount = Math.round(amount * JobsConfig.XP_MULTIPLIER.get());
        }
        int currentLevel = getJobLevel(jobId);
        long currentXp = getJobExperience(jobId);
        
        // If already at max level, don't add any more experience
        if (currentLevel >= MAX_LEVEL) {
            return;
        }
        
        long newXp = currentXp + amount;
        // A zero amount, or a gain that rounds to zero, changes nothing and triggers no save.
        if (newXp == currentXp) {
            return;
        }
        // Storing XP alone does not call the save callback; unless the level rises below, the new
        // total is written only by a later save.
        jobExperience.put(jobId, newXp);
        
        // Check for level up and cap at MAX_LEVEL
        int newLevel = calculateLevel(newXp);
        
        // Cap the level at MAX_LEVEL
        if (newLevel >= MAX_LEVEL) {
            // The XP is pinned to the level-100 total, 1,701,645 (the sum of 100 + 5i² for i from
            // 2 to 100), so further gains cannot raise it.
            newLevel = MAX_LEVEL;
            // Also cap the experience at the max level's total XP
            newXp = getTotalExperienceForLevel(MAX_LEVEL);
            jobExperience.put(jobId, newXp);
        }
        
        // Levels only rise here; a negative amount can lower XP without lowering the stored level.
        if (newLevel > currentLevel) {
            setJobLevel(jobId, newLevel);
            
            // Send level up message to player
            if (player != null) {
                // Special message for reaching max level
                if (newLevel >= MAX_LEVEL) {
                    Component notification = Component.literal("★★★ LEGENDARY! Your " + jobId + " job reached ")
                        .withStyle(ChatFormatting.GOLD)
                        .append(Component.literal("MAX LEVEL 100")
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                        .append(Component.literal("! ★★★")
                            .withStyle(ChatFormatting.GOLD));
                    player.sendSystemMessage(notification);
                } else {
                    Component notification = Component.literal("★ Congratulations! Your " + jobId + " job reached Level ")
                        .withStyle(ChatFormatting.GOLD)
                        .append(Component.literal(String.valueOf(newLevel))
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                        .append(Component.literal("! ★")
                            .withStyle(ChatFormatting.GOLD));
                    player.sendSystemMessage(notification);
                }
            }
            // setJobLevel has already called the save callback, and this runs it once more.
            forceSave(player);
        }
    }
    
    public int getCurrentLevel() {
        return currentJob != null ? getJobLevel(currentJob) : 0;
    }
    
    public long getCurrentExperience() {
        return currentJob != null ? getJobExperience(currentJob) : 0;
    }
    
    public long getExperienceForNextLevel() {
        int currentLevel = getCurrentLevel();
        long totalXp = getCurrentExperience();
        // Level 100 has no next level: its total would add Long.MAX_VALUE to the sum and overflow.
        if (currentLevel >= MAX_LEVEL) {
            // Level 100 has no next level, so it reports 0 remaining.
            return 0;
        }
        
        // Experience needed for next level = total needed for next level - current total XP
        long xpNeededForNextLevel = getTotalExperienceForLevel(currentLevel + 1);
        // Example: level 2 with 200 XP needs the level-3 total of 265 (120 + 145), so 65 remain.
        long remaining = xpNeededForNextLevel - totalXp;
        
        // Clamped so XP above the next level's total, as when a stored level lags its XP, reports
        // 0 rather than a negative amount.
        return Math.max(remaining, 0);
    }
    
    /**
     * Calculates experience required for a level (100 + 5x²)
     * Returns Long.MAX_VALUE for levels beyond MAX_LEVEL to prevent further leveling
     */
    public static long getRequiredExperience(int level) {
        // Every job starts at level 1, so reaching it costs nothing; level 2 costs 120 and level 3
        // costs 145.
        if (level <= 1) return 0;
        if (level > MAX_LEVEL) return Long.MAX_VALUE; // Cap at max level
        return 100 + (level * level * 5);
    }
    
    /**
     * Calculates total experience needed to reach a level from level 1
     */
    public static long getTotalExperienceForLevel(int level) {
        // Callers pass at most MAX_LEVEL: above it the loop would add Long.MAX_VALUE and the long
        // sum would wrap.
        if (level <= 1) return 0;
        
        long totalExp = 0;
        for (int i = 2; i <= level; i++) {
            totalExp += getRequiredExperience(i);
        }
        return totalExp;
    }
    
    /**
     * Calculates player level based on total experience, capped at MAX_LEVEL
     */
    public static int calculateLevel(long totalExp) {
        // Zero or negative XP still counts as level 1.
        if (totalExp <= 0) return 1;
        
        int currentLevel = 1;
        long expUsed = 0;
        
        // Cap at MAX_LEVEL
        while (currentLevel < MAX_LEVEL) {
            long expForNext = getRequiredExperience(currentLevel + 1);
            if (expUsed + expForNext > totalExp) {
                break;
            }
            expUsed += expForNext;
            currentLevel++;
        }
        
        return currentLevel;
    }
    
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("PlayerId", playerId);
        
        // With no job selected the key is left out, and loading then keeps the null from the
        // constructor.
        if (currentJob != null) {
            tag.putString("CurrentJob", currentJob);
        }
        
        // Save all job levels
        CompoundTag levelsTag = new CompoundTag();
        for (var entry : jobLevels.entrySet()) {
            levelsTag.putInt(entry.getKey(), entry.getValue());
        }
        tag.put("JobLevels", levelsTag);
        
        // Save all job experience
        CompoundTag xpTag = new CompoundTag();
        for (var entry : jobExperience.entrySet()) {
            xpTag.putLong(entry.getKey(), entry.getValue());
        }
        tag.put("JobExperience", xpTag);
        tag.putBoolean("NotificationsEnabled", notificationsEnabled);
        
        return tag;
    }
    
    public void deserializeNBT(CompoundTag tag) {
        // Each missing key leaves the field as it was, so an older or partial tag still loads.
        if (tag.contains("PlayerId")) {
            this.playerId = tag.getUUID("PlayerId");
        }
        
        if (tag.contains("CurrentJob")) {
            this.currentJob = tag.getString("CurrentJob");
        }
        
        // Load experience FIRST so we can recalculate levels properly
        if (tag.contains("JobExperience")) {
            CompoundTag xpTag = tag.getCompound("JobExperience");
            this.jobExperience.clear();
            for (String key : xpTag.getAllKeys()) {
                this.jobExperience.put(key, xpTag.getLong(key));
            }
        }
        
        // Load job levels
        if (tag.contains("JobLevels")) {
            CompoundTag levelsTag = tag.getCompound("JobLevels");
            // These stored levels only survive for jobs with no XP entry; recalculateLevels
            // replaces the rest.
            this.jobLevels.clear();
            for (String key : levelsTag.getAllKeys()) {
                this.jobLevels.put(key, levelsTag.getInt(key));
            }
        }
        
        if (tag.contains("NotificationsEnabled")) {
            this.notificationsEnabled = tag.getBoolean("NotificationsEnabled");
        }

        // Always recalculate all levels after loading to fix any corrupted data
        recalculateLevels();
    }
    
    /**
     * Gets all job levels for external access
     */
    public Map<String, Integer> getAllJobLevels() {
        // Returns a copy, so callers cannot change levels without going through setJobLevel.
        return new HashMap<>(jobLevels);
    }
    
    /**
     * Gets all job experience for external access
     */
    public Map<String, Long> getAllJobExperience() {
        // Returns a copy for the same reason as getAllJobLevels.
        return new HashMap<>(jobExperience);
    }
    
    /**
     * Recalculates all job levels based on experience (useful after loading or if data is corrupted)
     */
    public void recalculateLevels() {
        LOGGER.warn("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510");
        LOGGER.warn("\u2502  RECALCULATE LEVELS STARTING               \u2502");
        LOGGER.warn("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518");
        LOGGER.warn("Total jobs in jobExperience map: {}", jobExperience.size());
        LOGGER.warn("Jobs: {}", jobExperience.keySet());
        
        // With no XP entries nothing is recalculated, and any loaded levels stay as they were.
        if (jobExperience.isEmpty()) {
            LOGGER.warn("WARNING: jobExperience map is EMPTY!");
            return;
        }
        
        for (String jobId : jobExperience.keySet()) {
            long xp = jobExperience.get(jobId);
            int oldLevel = jobLevels.getOrDefault(jobId, 0);
            // Each job with an XP entry ends with a level of at least 1, even when its XP is zero.
            int newLevel = calculateLevel(xp);
            
            LOGGER.warn("Job: {}", jobId);
            LOGGER.warn("  Total XP: {}", xp);
            LOGGER.warn("  Old Level: {}", oldLevel);
            LOGGER.warn("  Calculated New Level: {}", newLevel);
            
            // A changed level calls the save callback through setJobLevel, if one is attached.
            setJobLevel(jobId, newLevel);
            
            // Verify the level was set
            int verifyLevel = getJobLevel(jobId);
            LOGGER.warn("  Level after setJobLevel: {}", verifyLevel);
        }
        
        LOGGER.warn("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510");
        LOGGER.warn("\u2502  RECALCULATE LEVELS COMPLETE               \u2502");
        LOGGER.warn("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518");
    }

    public void setSaveHandler(Consumer<PlayerJobData> saveHandler) {
        // Replaces any earlier callback; getPlayerData in JobDataManager reattaches one on every
        // lookup.
        this.saveHandler = saveHandler;
    }

    public void setDirty() {
        // Only flags the data; unlike the setters it calls no save callback.
        this.dirty = true;
    }

    /**
     * Forces an immediate save through the save handler, if one is attached.
     */
    public void forceSave(ServerPlayer player) {
        if (saveHandler == null) {
            LOGGER.warn("Force save skipped (no save handler) for player {}", playerId);
            return;
        }
        try {
            saveHandler.accept(this);
            // The callback from JobDataManager only queues a save on its save thread, so a cleared
            // flag means a save was requested, not that the file was written.
            dirty = false;
            LOGGER.debug("Forced save complete for player {}", player != null ? player.getName().getString() : playerId);
        } catch (Exception e) {
            LOGGER.error("Force save failed for player {}", player != null ? player.getName().getString() : playerId, e);
        }
    }

    /**
     * Not serialized to NBT; each loaded or created instance must be given a callback again.
     */
    private transient Consumer<PlayerJobData> saveHandler;

    private void markDirtyAndSave() {
        this.dirty = true;
        // Without a callback the flag stays set and the change waits for the next full save.
        if (saveHandler == null) {
            LOGGER.debug("Immediate save skipped (no save handler) for player {}", playerId);
            return;
        }
        try {
            saveHandler.accept(this);
            dirty = false;
            LOGGER.debug("Immediate save complete for player {}", playerId);
        } catch (Exception e) {
            LOGGER.error("Immediate save failed for player {}", playerId, e);
        }
    }
}
