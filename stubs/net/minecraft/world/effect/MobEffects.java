// Stand-in for the game's effect list (the effects the mod gives).
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect DIG_SPEED = new MobEffect("haste");
    public static final MobEffect LUCK = new MobEffect("luck");
}
