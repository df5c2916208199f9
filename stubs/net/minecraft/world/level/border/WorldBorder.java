// Stand-in for the game's world border: its collision shape spans the whole default world.
package net.minecraft.world.level.border;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WorldBorder {
    private static final double SIZE = 29999984;

    public VoxelShape getCollisionShape() {
        return new VoxelShape(new AABB(-SIZE, -2048, -SIZE, SIZE, 2048, SIZE));
    }
}
