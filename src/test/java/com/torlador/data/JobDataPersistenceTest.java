/*
 * Tests that the current job, levels, XP and the notification flag persist in torlador_data.dat,
 * and when that file gets written: on leaving, on /jobs debug save, by autosave, and after a
 * change at most once a second per player. Changes can queue saves that finish later, so tests
 * call awaitSaves before reading the file. Several tests run a standalone MinecraftServer on a
 * temporary world folder, which keeps their files apart from the shared host's.
 */
package com.torlador.data;

import static com.torlador.TestHost.join;
import static com.torlador.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlador.TestHost;
import com.torlador.TorlaDor;

import host.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobDataPersistenceTest {
    @TempDir
    Path world;

    /**
     * What a fresh start would load from the running server's world folder.
     */
    private static PlayerJobData saved(ServerPlayer player) {
        ExampleHost host = TestHost.host();
        // Without waiting, a queued save could still be pending and the file could be older than
        // memory.
        host.awaitSaves();
        JobDataManager fresh = new JobDataManager();
        fresh.loadData(host.getServer());
        return fresh.getPlayerData(player.getUUID());
    }

    @Test
    void jobLevelsXpAndNotificationsSurviveARestart() {
        ServerPlayer player = join("Keep1", false);
        run(player, "Keep1 /jobs set miner");
        run(player, "Keep1 /jobs notifications on");
        // 300 XP lies between the level 3 total of 265 and the level 4 total of 445, so the player
        // is level 3.
        TorlaDor.getInstance().getJobDataManager().getPlayerData(player).addJobExperience("miner", 300);
        ExampleHost host = TestHost.host();
        host.stopServer();
        host.startServer();
        PlayerJobData data = TorlaDor.getInstance().getJobDataManager().getPlayerData(join("Keep1", false));
        assertEquals("miner", data.getCurrentJob());
        assertEquals(3, data.getJobLevel("miner"));
        assertEquals(300, data.getJobExperience("miner"));
        assertTrue(data.isNotificationsEnabled());
    }

    @Test
    void leaveDebugSaveAndAutosaveWriteTheFile() {
        ServerPlayer player = join("Keep2", true);
        PlayerJobData live = TorlaDor.getInstance().getJobDataManager().getPlayerData(player);
        live.addJobExperience("farmer", 10);
        TestHost.host().handle("leave Keep2");
        assertEquals(10, saved(player).getJobExperience("farmer"));

        // live is still the object taken before the leave; the saved 20 shows the rejoined player
        // keeps using that same data.
        player = join("Keep2", true);
        live.addJobExperience("farmer", 10);
        run(player, "Keep2 /jobs debug save");
        assertEquals(20, saved(player).getJobExperience("farmer"));

        live.addJobExperience("farmer", 10);
        // 6000 ticks is enough time for an autosave to write the file.
        TestHost.host().handle("tick 6000");
        assertEquals(30, saved(player).getJobExperience("farmer"));
    }

    @Test
    void aDamagedFileFallsBackToTheBackupAndNoFileStartsFresh() throws Exception {
        MinecraftServer server = new MinecraftServer(world);
        JobDataManager manager = new JobDataManager();
        manager.loadData(server);
        assertEquals(0, manager.getPlayerCount());

        UUID id = UUID.randomUUID();
        manager.getPlayerData(id).addJobExperience("digger", 500);
        // Waiting first lets the save queued by the change finish before the explicit ones.
        TestHost.host().awaitSaves();
        // Saving twice leaves a backup holding the 500 XP beside the main file.
        manager.saveData(server);
        manager.saveData(server);
        Path main = world.resolve("torlador_data.dat");
        Files.writeString(main, "damaged");

        JobDataManager restarted = new JobDataManager();
        restarted.loadData(server);
        assertEquals(500, restarted.getPlayerData(id).getJobExperience("digger"));
        // The load took the data from the backup and copied it back over the damaged main file,
        // which the equal sizes check.
        assertEquals(Files.size(world.resolve("torlador_data.dat.bak")), Files.size(main), "main file restored");
    }

    @Test
    void loadingWritesNoFileWhileThePlayersAreRead() throws Exception {
        MinecraftServer server = new MinecraftServer(world);
        JobDataManager manager = new JobDataManager();
        for (int i = 0; i < 2; i++) {
            PlayerJobData data = manager.getPlayerData(UUID.randomUUID());
            data.addJobExperience("miner", 300);
            // Level 1 with 300 XP is out of step; loading recalculates it to 3, a change that must
            // not queue a save.
            data.setJobLevel("miner", 1);
        }
        TestHost.host().awaitSaves();
        manager.saveData(server);
        Path main = world.resolve("torlador_data.dat");
        byte[] stale = Files.readAllBytes(main);

        // A second manager loads the same folder, so its recalculation is the only possible source
        // of a new write.
        new JobDataManager().loadData(server);
        TestHost.host().awaitSaves();
        assertArrayEquals(stale, Files.readAllBytes(main), "recalculated levels queued no save");
    }

    @Test
    void savesArePerPlayerAtMostOneASecond() throws Exception {
        MinecraftServer server = new MinecraftServer(world);
        JobDataManager manager = new JobDataManager();
        manager.loadData(server);
        Path main = world.resolve("torlador_data.dat");
        PlayerJobData data = manager.getPlayerData(UUID.randomUUID());

        data.setCurrentJob("miner");
        TestHost.host().awaitSaves();
        // The first change is written at once; deleting the file lets any later write be seen.
        assertTrue(Files.deleteIfExists(main));
        data.setCurrentJob("farmer");
        data.addJobExperience("farmer", 200);
        TestHost.host().awaitSaves();
        assertFalse(Files.exists(main), "a change within the second is not saved");

        // The limit is per player, so a change by another player writes at once.
        manager.getPlayerData(UUID.randomUUID()).setCurrentJob("digger");
        TestHost.host().awaitSaves();
        assertTrue(Files.exists(main), "another player's change is");
        Files.delete(main);
        Thread.sleep(1000);
        data.setCurrentJob("miner");
        TestHost.host().awaitSaves();
        assertTrue(Files.exists(main));
    }

    @Test
    void nbtRoundTripRecalculatesLevelsAndKeepsWhatIsMissing() {
        PlayerJobData original = new PlayerJobData(UUID.randomUUID());
        original.setCurrentJob("fisherman");
        original.addJobExperience("fisherman", 265);
        // The stored level 9 is not trusted: 265 XP gives level 3 on reading.
        original.setJobLevel("fisherman", 9);
        original.setNotificationsEnabled(true);

        PlayerJobData copy = new PlayerJobData(UUID.randomUUID());
        // copy starts with its own random id, but the tag's player id replaces it.
        copy.deserializeNBT(original.serializeNBT());
        assertEquals(original.getPlayerId(), copy.getPlayerId());
        assertEquals("fisherman", copy.getCurrentJob());
        assertEquals(3, copy.getJobLevel("fisherman"), "level recalculated from 265 XP");
        assertTrue(copy.isNotificationsEnabled());

        // A tag with only the notification flag changes that flag and keeps the job and XP already
        // held.
        CompoundTag partial = new CompoundTag();
        partial.putBoolean("NotificationsEnabled", false);
        copy.deserializeNBT(partial);
        assertEquals("fisherman", copy.getCurrentJob());
        assertEquals(265, copy.getJobExperience("fisherman"));
        assertFalse(copy.isNotificationsEnabled());
        assertNull(new PlayerJobData(UUID.randomUUID()).getCurrentJob());
    }
}
