// Stand-in for the game's server level: blocks, game time and the entities in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /**
     * Tests only the entity's position against the box; the game tests whether the entity's
     * bounding box meets it.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities.stream()
                .filter(type::isInstance)
                .filter(e -> box.contains(e.getX(), e.getY(), e.getZ()))
                .map(type::cast)
                .toList();
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }
}
