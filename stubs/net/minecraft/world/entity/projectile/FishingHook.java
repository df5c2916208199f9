// Stand-in for the game's fishing hook: owned by a player; each tick brings the bite one tick closer.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class FishingHook extends Entity {
    private final Player owner;
    private int timeUntilHooked;

    public FishingHook(Player owner, int timeUntilHooked) {
        super(owner.level(), "Fishing Hook", UUID.randomUUID(), owner.getX(), owner.getY(), owner.getZ());
        this.owner = owner;
        this.timeUntilHooked = timeUntilHooked;
    }

    public Entity getOwner() {
        return owner;
    }

    /**
     * Returns true on the tick the fish bites.
     */
    public boolean tick() {
        timeUntilHooked = Math.max(0, timeUntilHooked - 1);
        return timeUntilHooked == 0;
    }
}
