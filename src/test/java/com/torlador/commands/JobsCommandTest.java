/*
 * Runs /jobs subcommands through the host, as players with their own names, some of them ops. The
 * tests compare the messages each player receives, or the host's printed output, against exact
 * text and check the job data afterwards.
 */
package com.torlador.commands;

import static com.torlador.TestHost.join;
import static com.torlador.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlador.TestHost;
import com.torlador.TorlaDor;
import com.torlador.jobs.JobRegistry;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class JobsCommandTest {

    @Test
    void modLoadsWritesItsConfigsAndRegistersNineJobs() {
        TestHost.host();
        // Booting the host is enough to write both config files under the game directory.
        assertTrue(Files.isRegularFile(TestHost.GAME_DIR.resolve("config/torlador/block_tiers.json")));
        assertTrue(Files.isRegularFile(TestHost.GAME_DIR.resolve("config/torlador/torlador-crops.json")));
        assertEquals(9, JobRegistry.getAllJobIds().size());
        assertTrue(TorlaDor.getInstance().getJobDataManager() != null, "common setup created the data manager");
    }

    @Test
    void setSelectsAKnownJobAndRefusesAnUnknownOne() {
        ServerPlayer player = join("SetCmd", false);
        assertEquals(List.of("You have selected the job: Miner"), run(player, "SetCmd /jobs set miner"));
        // The unknown job is refused, and the job chosen before it stays.
        assertEquals(List.of("Job 'x' does not exist."), run(player, "SetCmd /jobs set x"));
        assertEquals("miner", TorlaDor.getInstance().getJobDataManager().getPlayerData(player).getCurrentJob());
    }

    @Test
    void tabSuggestsJobIdsForWhatIsTyped() {
        join("TabCmd", false);
        // Suggestions reach the console through the host's report, not as a player message.
        assertEquals("* suggestions: [miner]", TestHost.printed("TabCmd tab /jobs set m").trim());
    }

    @Test
    void infoHintsWithoutAJobAndShowsLevelAndXpWithOne() {
        ServerPlayer player = join("InfoCmd", false);
        assertEquals(List.of("You don't have an active job. Use /jobs to select one!"), run(player, "InfoCmd /jobs info"));
        run(player, "InfoCmd /jobs set digger");
        TorlaDor.getInstance().getJobDataManager().getPlayerData(player).addJobExperience("digger", 150);
        // At 150 experience the player is level 2 and 115 short of the next level, consistent with
        // the 265 the screen shows.
        assertEquals(List.of("Current Job: digger", "Level: 2", "XP: 150 (Next level: 115 XP)"),
                run(player, "InfoCmd /jobs info"));
    }

    @Test
    void listShowsALinePerJobWithALevel() {
        ServerPlayer player = join("ListCmd", false);
        TorlaDor.getInstance().getJobDataManager().getPlayerData(player).addJobExperience("farmer", 10);
        // Only jobs that have experience get a line.
        assertEquals(List.of("=== Your Job Levels ===", "farmer: Level 1"), run(player, "ListCmd /jobs list"));
    }

    @Test
    void notificationsTakeOnOrOffAndNothingElse() {
        ServerPlayer player = join("NotifyCmd", false);
        // "ON" and "off" are both accepted, so the value is read without regard to case.
        assertEquals(List.of("Job notifications turned ON"), run(player, "NotifyCmd /jobs notifications ON"));
        assertTrue(TorlaDor.getInstance().getJobDataManager().getPlayerData(player).isNotificationsEnabled());
        assertEquals(List.of("Job notifications turned OFF"), run(player, "NotifyCmd /jobs notifications off"));
        assertEquals(List.of("Usage: /jobs notifications [on|off]"), run(player, "NotifyCmd /jobs notifications maybe"));
    }

    @Test
    void opCommandsRunForAnOpAndAreUnknownToOthers() throws Exception {
        ServerPlayer op = join("OpCmd", true);
        ServerPlayer other = join("PlainCmd", false);
        assertEquals(List.of("§aConfiguration reloaded successfully!"), run(op, "OpCmd /jobs reload"));
        for (String command : List.of("/jobs reload", "/jobs debug save", "/jobs clearlevels OpCmd")) {
            // Without op permission these subcommands are answered as unknown commands rather than
            // as a refusal.
            assertEquals(List.of("Unknown or incomplete command: " + command.substring(1)), run(other, "PlainCmd " + command));
        }

        // Deleting the file first means its presence afterwards proves the debug save wrote it.
        // awaitSaves is needed because the save finishes on a background thread.
        Files.deleteIfExists(TestHost.GAME_DIR.resolve("world/torlador_data.dat"));
        assertEquals(List.of("Job data debug save completed."), run(op, "OpCmd /jobs debug save"));
        TestHost.host().awaitSaves();
        assertTrue(Files.isRegularFile(TestHost.GAME_DIR.resolve("world/torlador_data.dat")));
    }

    @Test
    void clearlevelsResetsOneNamedPlayerOrEveryone() {
        ServerPlayer op = join("ClearOp", true);
        ServerPlayer target = join("ClearTarget", false);
        var manager = TorlaDor.getInstance().getJobDataManager();
        manager.getPlayerData(target).addJobExperience("miner", 500);

        assertEquals(List.of("§aCleared all levels and XP for ClearTarget"), run(op, "ClearOp /jobs clearlevels ClearTarget"));
        // The target's most recent message must be the reset notice.
        assertEquals(List.of("§eYour job levels and XP have been reset"), target.getReceivedMessages().subList(
                target.getReceivedMessages().size() - 1, target.getReceivedMessages().size()));
        assertEquals(0, manager.getPlayerData(target).getJobLevel("miner"));
        assertEquals(0, manager.getPlayerData(target).getJobExperience("miner"));

        manager.getPlayerData(target).addJobExperience("miner", 500);
        manager.getPlayerData(op).addJobExperience("farmer", 500);
        // The @a selector clears every player online, the op included.
        run(op, "ClearOp /jobs clearlevels @a");
        assertEquals(0, manager.getPlayerData(target).getJobExperience("miner"));
        assertEquals(0, manager.getPlayerData(op).getJobExperience("farmer"));
        assertEquals(List.of("No player was found"), run(op, "ClearOp /jobs clearlevels Nobody"));
    }
}
