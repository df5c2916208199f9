// Stand-in for the creature mod's event: the catch rate of a thrown ball, which listeners may change.
package com.cobblemon.mod.common.api.events.pokeball;

import net.minecraft.world.entity.LivingEntity;

public class PokemonCatchRateEvent {
    private final LivingEntity thrower;
    private float catchRate;

    public PokemonCatchRateEvent(LivingEntity thrower, float catchRate) {
        this.thrower = thrower;
        this.catchRate = catchRate;
    }

    public LivingEntity getThrower() {
        return thrower;
    }

    public float getCatchRate() {
        return catchRate;
    }

    public void setCatchRate(float catchRate) {
        this.catchRate = catchRate;
    }
}
