// Stand-in for the creature mod's egg hatch events; Post comes after the egg has hatched.
package com.cobblemon.mod.common.api.events.pokemon;

import net.minecraft.server.level.ServerPlayer;

public class HatchEggEvent {
    public record Post(ServerPlayer getPlayer) {
    }
}
