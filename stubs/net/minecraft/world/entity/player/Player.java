// Stand-in for the game's player: a living entity that receives chat messages.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected Player(Level level, String name, UUID uuid) {
        super(level, name, uuid, 0, 64, 0);
    }

    public abstract void sendSystemMessage(Component message);
}
