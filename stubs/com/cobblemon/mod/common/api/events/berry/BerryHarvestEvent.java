// Stand-in for the creature mod's event: a player harvested berries from a berry tree.
package com.cobblemon.mod.common.api.events.berry;

import net.minecraft.server.level.ServerPlayer;

public record BerryHarvestEvent(ServerPlayer getPlayer) {
}
