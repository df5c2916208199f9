// Stand-in for the mod loader's payload context: the player of the connection, and the receiving
// side's main thread.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable work);
}
