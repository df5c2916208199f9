// Stand-in for the creature mod's event: a player captured a creature.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.level.ServerPlayer;

public record PokemonCapturedEvent(Pokemon getPokemon, ServerPlayer getPlayer) {
}
