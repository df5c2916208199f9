// Stand-in for the creature mod's event streams (the ones the mod subscribes to).
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.berry.BerryHarvestEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

/**
 * Cobblemon's CobblemonEvents declares many more event streams; this stub has only these five.
 */
public class CobblemonEvents {
    public static final EventObservable<BerryHarvestEvent> BERRY_HARVEST = new EventObservable<>();
    public static final EventObservable<HatchEggEvent.Post> HATCH_EGG_POST = new EventObservable<>();
    public static final EventObservable<PokemonCapturedEvent> POKEMON_CAPTURED = new EventObservable<>();
    public static final EventObservable<PokemonCatchRateEvent> POKEMON_CATCH_RATE = new EventObservable<>();
    public static final EventObservable<ShinyChanceCalculationEvent> SHINY_CHANCE_CALCULATION = new EventObservable<>();
}
