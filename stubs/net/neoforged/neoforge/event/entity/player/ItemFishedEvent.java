// Stand-in for the game bus event posted when a player's hook reels in an item.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class ItemFishedEvent extends PlayerEvent {
    public ItemFishedEvent(Player player) {
        super(player);
    }
}
