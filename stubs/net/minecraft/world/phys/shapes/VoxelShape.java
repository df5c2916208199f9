// Stand-in for the game's collision shape: here a single box.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public record VoxelShape(AABB bounds) {
}
