// Stand-in for the game server: one level, its world folder, the players online and the tasks
// handed to it, which run after the work in hand (the host runs them after each line).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld = new ServerLevel(this);
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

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

    public void execute(Runnable task) {
        // Always queued; the game runs a task at once on its own thread.
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getName().getString().equals(name)).findFirst().orElse(null);
    }
}
