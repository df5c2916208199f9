// Stand-in for the game's level: the blocks placed in it and its game time.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public BlockState getBlockState(BlockPos pos) {
        // Unset positions read as plain air at any height; the game gives void air outside build
        // height.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public long getGameTime() {
        return gameTime;
    }

    public void advanceTime() {
        gameTime++;
    }
}
