// Stand-in for the game bus's block events: a block broken by a player.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

/**
 * Keeps only the state; NeoForge's BlockEvent also gives the level and position.
 */
public class BlockEvent extends Event {
    private final BlockState state;

    public BlockEvent(BlockState state) {
        this.state = state;
    }

    public BlockState getState() {
        return state;
    }

    public static class BreakEvent extends BlockEvent {
        private final Player player;

        public BreakEvent(BlockState state, Player player) {
            super(state);
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }
    }
}
