/*
 * Tests jobs driven by ordinary game events through the host's verb strings: breaking and right
 * clicking blocks, fishing, break speed, the effects given at login, and level-up messages. Most
 * checks read the XP and pay totals after a few actions and infer each action's reward from the
 * difference. printed("tick 1") moves to a new tick, which resets the count of paying breaks that
 * the default limit of 2 allows per tick. Right clicks have a 500 ms wait, which the tests pass
 * with Thread.sleep(510).
 */
package com.torlador.events;

import static com.torlador.TestHost.balance;
import static com.torlador.TestHost.data;
import static com.torlador.TestHost.join;
import static com.torlador.TestHost.printed;
import static com.torlador.TestHost.run;
import static com.torlador.TestHost.worker;
import static com.torlador.TestHost.xp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlador.data.PlayerJobData;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.Test;

class GameEventJobsTest {

    @Test
    void minerEarnsByTierAndNothingForAThirdBlockInOneTick() {
        ServerPlayer miner = worker("Miner1", "miner");
        run(miner, "Miner1 /jobs notifications on");
        List<String> got = run(miner, "Miner1 break stone");
        assertTrue(got.containsAll(List.of("You received 1 Cobbledollars.", "§a+$1 §7| §b+1 XP")), got.toString());
        // Iron ore adds 2 XP and 2 in pay, between stone and diamond ore.
        run(miner, "Miner1 break iron_ore");
        assertEquals(3, xp(miner, "miner"));
        // The third paying break in one tick yields nothing and no message.
        assertEquals(List.of(), run(miner, "Miner1 break diamond_ore"));
        printed("tick 1");
        assertEquals(List.of("You received 3 Cobbledollars.", "§a+$3 §7| §b+3 XP"), run(miner, "Miner1 break diamond_ore"));
        assertEquals(6, xp(miner, "miner"));
        assertEquals(6, balance(miner));
        printed("tick 1");
        run(miner, "Miner1 break oak_log");
        run(miner, "Miner1 break dirt");
        assertEquals(6, xp(miner, "miner"));
    }

    @Test
    void lumberjackEarnsForWoodAndDiggerByGroup() {
        ServerPlayer lumberjack = worker("Lumber1", "lumberjack");
        run(lumberjack, "Lumber1 break oak_log");
        run(lumberjack, "Lumber1 break stone");
        printed("tick 1");
        run(lumberjack, "Lumber1 break oak_planks");
        assertEquals(2, xp(lumberjack, "lumberjack"));

        ServerPlayer digger = worker("Digger1", "digger");
        // At level 50 pay is round(xp × 1.5): 1 XP gives 2, 2 gives 3, and 3 gives 5, since 4.5
        // rounds up. The breaks come in pairs between ticks, so none reaches the limit of 2.
        data(digger).addJobExperience("digger", PlayerJobData.getTotalExperienceForLevel(50));
        int before = balance(digger);
        printed("tick 1");
        run(digger, "Digger1 break dirt");
        run(digger, "Digger1 break sand");
        printed("tick 1");
        run(digger, "Digger1 break clay");
        run(digger, "Digger1 break stone");
        printed("tick 1");
        run(digger, "Digger1 break oak_log");
        assertEquals(PlayerJobData.getTotalExperienceForLevel(50) + 6, xp(digger, "digger"));
        assertEquals(2 + 3 + 5, balance(digger) - before, "round(xp * 1.5) for 1, 2 and 3 XP at level 50");
    }

    @Test
    void farmerEarnsForRipeCropsOnBreakAndRightClick() throws Exception {
        ServerPlayer farmer = worker("Farmer1", "farmer");
        // Wheat at age 7 is ripe and pays 3 XP and 1; at age 6 it pays nothing.
        run(farmer, "Farmer1 break wheat age=7");
        assertEquals(3, xp(farmer, "farmer"));
        assertEquals(1, balance(farmer));
        run(farmer, "Farmer1 break wheat age=6");
        assertEquals(3, xp(farmer, "farmer"));
        // Modded crop names pay as well, and XP climbs from 3 to 9.
        run(farmer, "Farmer1 break modded:tomato_crop");
        run(farmer, "Farmer1 break pamhc2crops:tomatocrop");
        run(farmer, "Farmer1 break modded:tomato");
        assertEquals(9, xp(farmer, "farmer"));
        printed("tick 1");
        // A sweet berry bush is ripe at age 3, its highest, so age 2 pays nothing.
        run(farmer, "Farmer1 break sweet_berry_bush age=2");
        run(farmer, "Farmer1 break sweet_berry_bush age=3");
        assertEquals(12, xp(farmer, "farmer"), "a block with an age property pays at its highest age");

        run(farmer, "Farmer1 use sweet_berry_bush age=3");
        assertEquals(15, xp(farmer, "farmer"));
        // The breaks paid 4 in all, and the click pays 7.
        assertEquals(4 + 7, balance(farmer));
        run(farmer, "Farmer1 use sweet_berry_bush age=3");
        assertEquals(15, xp(farmer, "farmer"), "a second click within 500 ms pays nothing");
        Thread.sleep(510);
        run(farmer, "Farmer1 use cobblemon:red_apricorn age=3");
        // Neither the apricorn nor unripe wheat pays the farmer, and these clicks do not hold back
        // the paying berry click that follows within 500 ms.
        run(farmer, "Farmer1 use wheat age=3");
        assertEquals(15, xp(farmer, "farmer"));
        run(farmer, "Farmer1 use sweet_berry_bush age=3");
        assertEquals(18, xp(farmer, "farmer"));
        Thread.sleep(510);
        run(farmer, "Farmer1 use wheat age=7");
        assertEquals(18, xp(farmer, "farmer"), "a ripe crop that the click leaves standing pays nothing");
    }

    @Test
    void berryHarvesterEarnsForRipeCreatureModPlants() throws Exception {
        ServerPlayer harvester = worker("Berry1", "berry_harvester");
        run(harvester, "Berry1 use cobblemon:red_apricorn age=2");
        // Apricorns are ripe at age 3, their highest, so age 2 pays nothing.
        assertEquals(0, xp(harvester, "berry_harvester"));
        run(harvester, "Berry1 use cobblemon:red_apricorn age=3");
        assertEquals(5, xp(harvester, "berry_harvester"));
        assertEquals(10, balance(harvester));
        Thread.sleep(510);
        run(harvester, "Berry1 use cobblemon:oran_berry age=5");
        // The ripe oran berry click adds 3 XP and 7.
        assertEquals(8, xp(harvester, "berry_harvester"));
        assertEquals(17, balance(harvester));

        run(harvester, "Berry1 break cobblemon:oran_berry age=4");
        // Breaking pays less than clicking: the unripe berry gives nothing and the ripe apricorn
        // gives 3 XP and 2.
        run(harvester, "Berry1 break cobblemon:red_apricorn age=3");
        assertEquals(11, xp(harvester, "berry_harvester"));
        assertEquals(19, balance(harvester), "the level 1 pay of 2");
    }

    @Test
    void fishermanEarnsPerCatchAndGetsBitesSooner() {
        ServerPlayer fisherman = worker("Fisher1", "fisherman");
        ServerPlayer other = worker("Fisher2", "miner");
        run(fisherman, "Fisher1 fish");
        run(other, "Fisher2 fish");
        assertEquals(1, xp(fisherman, "fisherman"));
        assertEquals(5, balance(fisherman));
        assertEquals(0, balance(other));

        printed("Fisher1 cast 100");
        printed("Fisher2 cast 100");
        // Both players cast with 100. After 100 ticks the miner's hook bites at tick 100 and the
        // fisherman's bites earlier.
        String bites = printed("tick 100");
        // (?s) lets .* run across the printed lines, so the whole output collapses to the
        // fisherman's tick number.
        int fisherTick = Integer.parseInt(bites.replaceAll("(?s).*Fisher1's hook at tick (\\d+).*", "$1"));
        assertTrue(bites.contains("Fisher2's hook at tick 100"), bites);
        assertTrue(fisherTick < 100, bites);
    }

    @Test
    void minersAndLumberjacksBreakFaster() {
        worker("Speed1", "miner");
        worker("Speed2", "lumberjack");
        worker("Speed3", "digger");
        assertTrue(printed("Speed1 speed").contains("break speed: 1.5"));
        assertTrue(printed("Speed2 speed").contains("break speed: 1.5"));
        assertTrue(printed("Speed3 speed").contains("break speed: 1.0"));
    }

    @Test
    void loginGivesTheJobEffectByLevelAndLogoutTakesItAway() {
        // Each pair is a level and the Haste amplifier expected at it: 0 and 24 give 0, 25 gives
        // 1, 50 gives 2 and 75 gives 3.
        int[][] levelsAndAmplifiers = {{0, 0}, {24, 0}, {25, 1}, {50, 2}, {75, 3}};
        for (int[] pair : levelsAndAmplifiers) {
            String name = "Effect" + pair[0];
            ServerPlayer first = worker(name, "miner");
            data(first).addJobExperience("miner", PlayerJobData.getTotalExperienceForLevel(pair[0]));
            // The effect is checked on login, so each player leaves and joins again first.
            printed("leave " + name);
            ServerPlayer again = join(name, false);
            assertEquals(pair[1], again.getEffect(MobEffects.DIG_SPEED).getAmplifier(), name);
            printed("leave " + name);
            // again still refers to the player that left, which must have lost the effect.
            assertNull(again.getEffect(MobEffects.DIG_SPEED));
        }
        worker("Effect9", "fisherman");
        printed("leave Effect9");
        // A fisherman gets Luck instead of Haste, at amplifier 0 for level 1.
        assertEquals(0, join("Effect9", false).getEffect(MobEffects.LUCK).getAmplifier());
    }

    @Test
    void levelUpsAreAnnouncedAndExperienceStopsAtTheMaximum() {
        ServerPlayer player = worker("Level1", "miner");
        long max = PlayerJobData.getTotalExperienceForLevel(100);
        // One XP short of level 2, so the 1 XP stone break crosses it.
        data(player).addJobExperience("miner", PlayerJobData.getTotalExperienceForLevel(2) - 1);
        assertTrue(run(player, "Level1 break stone").contains("★ Congratulations! Your miner job reached Level 2! ★"));
        // Again one short, this time of the maximum, so the diamond ore's 3 XP is cut to it.
        data(player).addJobExperience("miner", max - xp(player, "miner") - 1);
        printed("tick 1");
        assertTrue(run(player, "Level1 break diamond_ore").contains("★★★ LEGENDARY! Your miner job reached MAX LEVEL 100! ★★★"));
        assertEquals(max, xp(player, "miner"));
        printed("tick 1");
        run(player, "Level1 break diamond_ore");
        assertEquals(max, xp(player, "miner"));
    }
}
