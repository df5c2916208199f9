// Stand-in for the game bus's player events: login, logout and the break-speed query.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class PlayerEvent extends Event {
    private final Player player;

    public PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Player player) {
            super(player);
        }
    }

    /**
     * Carries only the player and speed here; NeoForge's BreakSpeed also gives the block state and
     * position.
     */
    public static class BreakSpeed extends PlayerEvent {
        private float newSpeed;

        public BreakSpeed(Player player, float originalSpeed) {
            super(player);
            this.newSpeed = originalSpeed;
        }

        public float getNewSpeed() {
            return newSpeed;
        }

        public void setNewSpeed(float newSpeed) {
            this.newSpeed = newSpeed;
        }
    }
}
