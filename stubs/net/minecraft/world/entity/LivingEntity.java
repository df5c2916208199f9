// Stand-in for the game's living entity: it holds active effects; the host reports each change.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();

    protected LivingEntity(Level level, String name, UUID uuid, double x, double y, double z) {
        super(level, name, uuid, x, y, z);
    }

    /**
     * Always replaces and returns true; the game keeps a stronger or longer effect and can return
     * false.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        System.out.println("* " + getName().getString() + " has effect " + effect.getEffect().name()
                + " (amplifier " + effect.getAmplifier() + ")");
        return true;
    }

    public boolean removeEffect(MobEffect effect) {
        boolean removed = effects.remove(effect) != null;
        if (removed) {
            System.out.println("* " + getName().getString() + " lost effect " + effect.name());
        }
        return removed;
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }
}
