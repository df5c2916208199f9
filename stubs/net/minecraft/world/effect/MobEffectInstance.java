// Stand-in for the game's active effect: a type, a duration and an amplifier (0 is level I).
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        // Duration and flags are dropped; the game keeps them.
        this.effect = effect;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() {
        return effect;
    }

    public int getAmplifier() {
        return amplifier;
    }
}
