// Stand-in for the game's server-side player. Its UUID comes from its name, so the same name finds
// the same saved data; every chat message it receives is kept and printed as "[Name] text".
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final List<String> received = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public void sendSystemMessage(Component message) {
        received.add(message.getString());
        System.out.println("[" + getName().getString() + "] " + message.getString());
    }

    public List<String> getReceivedMessages() {
        return received;
    }
}
