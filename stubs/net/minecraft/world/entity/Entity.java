// Stand-in for the game's entity: an id, a name, a position and the level it is in.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final UUID uuid;
    private final Component name;
    private final Level level;
    private final double x;
    private final double y;
    private final double z;

    /**
     * The position is final here, so an entity stays where it was made, while game entities move.
     */
    protected Entity(Level level, String name, UUID uuid, double x, double y, double z) {
        this.level = level;
        this.name = Component.literal(name);
        this.uuid = uuid;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return name;
    }

    public Level level() {
        return level;
    }

    public MinecraftServer getServer() {
        return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
