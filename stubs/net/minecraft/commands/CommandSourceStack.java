// Stand-in for the game's command source: who runs a command, on which server, with which
// permission level. Success and failure messages reach the player who ran it.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(Entity entity, MinecraftServer server, int permissionLevel) {
        this.entity = entity;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public Entity getEntity() {
        return entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * broadcastToAdmins is ignored; the game also sends such feedback to other operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (entity instanceof Player player) {
            player.sendSystemMessage(message);
        } else {
            System.out.println("[Server] " + message.getString());
        }
    }
}
