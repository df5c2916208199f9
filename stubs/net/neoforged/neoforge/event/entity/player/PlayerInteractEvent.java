// Stand-in for the game bus's player interaction events: a right-click on a block.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;

    public PlayerInteractEvent(Player player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    public Level getLevel() {
        return getEntity().level();
    }

    public BlockPos getPos() {
        return pos;
    }

    /**
     * Has no hand, face or hit result here, unlike NeoForge's RightClickBlock.
     */
    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, BlockPos pos) {
            super(player, pos);
        }
    }
}
