// Stand-in for the game server: one level, its world folder and the players online.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld = new ServerLevel(this);
    private final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.id()).normalize();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getName().getString().equals(name)).findFirst().orElse(null);
    }
}
