/*
 * Tests the jobs tied to the creature mod through its event streams, using host verbs such as
 * catch, hatch and berry as well as direct emits. catchRate and shinyChance emit the modifier
 * events and read what the listeners left, so a job holder can be compared with a player of
 * another job. The last test checks that other jobs and events with no player change nothing and
 * throw nothing.
 */
package com.torlador.events;

import static com.torlador.TestHost.balance;
import static com.torlador.TestHost.run;
import static com.torlador.TestHost.worker;
import static com.torlador.TestHost.xp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.berry.BerryHarvestEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.torlador.TestHost;
import com.torlador.TorlaDor;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class CreatureModJobsTest {

    private static float catchRate(ServerPlayer player) {
        // 45 is the base rate; the returned value is whatever the subscribers set.
        return CobblemonEvents.POKEMON_CATCH_RATE.emit(new PokemonCatchRateEvent(player, 45f)).getCatchRate();
    }

    private static float shinyChance(ServerPlayer player) {
        // The chance is computed for the given player from the functions the listeners added to
        // the event.
        return CobblemonEvents.SHINY_CHANCE_CALCULATION.emit(
                new ShinyChanceCalculationEvent(0.01f, new Pokemon(false))).calculate(player);
    }

    @Test
    void catcherEarnsPerCaptureAndThrowsBetterBalls() {
        ServerPlayer catcher = worker("Catcher1", "pokemon_catcher");
        ServerPlayer other = worker("Catcher2", "shiny_hunter");
        TestHost.host().handle("Catcher1 catch");
        TestHost.host().handle("Catcher1 catch shiny");
        // Two captures, one of them shiny, come to 2 XP and 20 in pay.
        assertEquals(2, xp(catcher, "pokemon_catcher"));
        assertEquals(20, balance(catcher));
        // At level 1 the catcher's rate is multiplied by exactly 1.0025, while other jobs keep 45.
        assertEquals(45f * 1.0025f, catchRate(catcher));
        assertEquals(45f, catchRate(other));
    }

    @Test
    void shinyHunterEarnsTwiceForShiniesOnlyAndSeesThemMoreOften() {
        ServerPlayer hunter = worker("Hunter1", "shiny_hunter");
        ServerPlayer other = worker("Hunter2", "pokemon_catcher");
        run(hunter, "Hunter1 /jobs notifications on");
        // A normal capture gives the hunter nothing and no message, even with notifications on.
        assertEquals(List.of(), run(hunter, "Hunter1 catch"));
        List<String> got = run(hunter, "Hunter1 catch shiny");
        assertTrue(got.contains("§6✨ SHINY! +5 Shiny Hunter XP! (2x Payment)"), got.toString());
        assertEquals(5, xp(hunter, "shiny_hunter"));
        // One shiny pays 5 XP and 100, and the chance gains the same 1.0025 factor at level 1.
        assertEquals(100, balance(hunter));
        assertEquals(0.01f * 1.0025f, shinyChance(hunter));
        assertEquals(0.01f, shinyChance(other));
    }

    @Test
    void eggHatcherAndBerryHarvesterEarnFlatRewardsQuietlyWithNotificationsOff() {
        ServerPlayer hatcher = worker("Hatcher1", "egg_hatcher");
        ServerPlayer harvester = worker("Harvest1", "berry_harvester");
        // With notifications off, the hatch prints only the level message and no reward line.
        assertEquals(List.of("★ Congratulations! Your egg_hatcher job reached Level 1! ★"), run(hatcher, "Hatcher1 hatch"));
        run(harvester, "Harvest1 berry");
        assertEquals(25, xp(hatcher, "egg_hatcher"));
        assertEquals(20, balance(hatcher));
        assertEquals(5, xp(harvester, "berry_harvester"));
        assertEquals(5, balance(harvester));
    }

    @Test
    void handlersLeaveOtherJobsAndPlayerlessEventsAlone() {
        ServerPlayer miner = worker("Creature0", "miner");
        for (String verb : List.of("catch", "catch shiny", "hatch", "berry")) {
            TestHost.host().handle("Creature0 " + verb);
        }
        assertEquals(0, balance(miner));
        // No XP entry is created for jobs the miner does not hold, not even a zero.
        assertTrue(TorlaDor.getInstance().getJobDataManager().getPlayerData(miner).getAllJobExperience().isEmpty());

        // Events with a null player must be ignored without an exception, and the rates stay at
        // their bases.
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(new Pokemon(true), null));
        CobblemonEvents.HATCH_EGG_POST.emit(new HatchEggEvent.Post(null));
        CobblemonEvents.BERRY_HARVEST.emit(new BerryHarvestEvent(null));
        assertEquals(45f, CobblemonEvents.POKEMON_CATCH_RATE.emit(new PokemonCatchRateEvent(null, 45f)).getCatchRate());
        assertEquals(0.01f, shinyChance(null));
    }
}
