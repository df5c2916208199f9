/*
 * Checks the level curve and level cap of PlayerJobData and the payment steps of a registered job.
 */
package com.torlador.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torlador.jobs.Job;
import com.torlador.jobs.JobRegistry;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class LevelRulesTest {

    @Test
    void levelCurveNeedsOneHundredPlusFiveLevelSquaredPerLevel() {
        assertEquals(0, PlayerJobData.getTotalExperienceForLevel(1));
        // Level 2 needs 100 + 5 × 2² = 120; level 3 adds 100 + 5 × 3² = 145, for 265 in total.
        assertEquals(120, PlayerJobData.getTotalExperienceForLevel(2));
        assertEquals(265, PlayerJobData.getTotalExperienceForLevel(3));
        assertEquals(1, PlayerJobData.calculateLevel(0));
        assertEquals(1, PlayerJobData.calculateLevel(119));
        assertEquals(2, PlayerJobData.calculateLevel(120));
        assertEquals(3, PlayerJobData.calculateLevel(265));
    }

    @Test
    void experienceForNextLevelIsWhatRemainsToTheNextTotal() {
        PlayerJobData data = new PlayerJobData(UUID.randomUUID());
        data.setCurrentJob("miner");
        data.addJobExperience("miner", 200);
        assertEquals(2, data.getCurrentLevel());
        // At 200 XP the player is level 2, and 265 − 200 = 65 remain to level 3.
        assertEquals(65, data.getExperienceForNextLevel());
    }

    @Test
    void levelStopsAtOneHundredWithItsTotalExperience() {
        long max = PlayerJobData.getTotalExperienceForLevel(100);
        // Twice the level 100 total still gives level 100, and level 101 asks for Long.MAX_VALUE,
        // which no total reaches.
        assertEquals(100, PlayerJobData.calculateLevel(max * 2));
        assertEquals(Long.MAX_VALUE, PlayerJobData.getRequiredExperience(101));

        PlayerJobData data = new PlayerJobData(UUID.randomUUID());
        data.addJobExperience("miner", max * 2);
        assertEquals(100, data.getJobLevel("miner"));
        // Experience above the level 100 total is cut to that total, on the first add and on any
        // later one.
        assertEquals(max, data.getJobExperience("miner"));
        data.addJobExperience("miner", 10);
        assertEquals(max, data.getJobExperience("miner"));
    }

    @Test
    void paymentUsesTheHighestThresholdAtOrBelowTheLevel() {
        // The registry is filled before getJob looks up the miner.
        JobRegistry.registerJobs();
        Job miner = JobRegistry.getJob("miner");
        // Levels 0 and 9 share 2.0, so no step lies between them.
        assertEquals(2.0, miner.getPaymentForLevel(0));
        assertEquals(2.0, miner.getPaymentForLevel(9));
        assertEquals(4.0, miner.getPaymentForLevel(17));
        assertEquals(8.0, miner.getPaymentForLevel(25));
        assertEquals(30.0, miner.getPaymentForLevel(150));
    }
}
