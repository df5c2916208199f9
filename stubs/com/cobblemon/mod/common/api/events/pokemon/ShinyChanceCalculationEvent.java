// Stand-in for the creature mod's shiny chance event: listeners add functions, and the chance is
// the base chance passed through every function in turn.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class ShinyChanceCalculationEvent {
    @FunctionalInterface
    public interface Modification {
        Float apply(Float chance, ServerPlayer player, Pokemon pokemon);
    }

    private final float baseChance;
    private final Pokemon pokemon;
    private final List<Modification> modifications = new ArrayList<>();

    public ShinyChanceCalculationEvent(float baseChance, Pokemon pokemon) {
        this.baseChance = baseChance;
        this.pokemon = pokemon;
    }

    public void addModificationFunction(Modification modification) {
        modifications.add(modification);
    }

    public float calculate(ServerPlayer player) {
        Float chance = baseChance;
        for (Modification modification : modifications) {
            chance = modification.apply(chance, player, pokemon);
        }
        return chance;
    }
}
