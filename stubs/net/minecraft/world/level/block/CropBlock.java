// Stand-in for the game's crop block: grows through AGE_7 and is ripe at age 7.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CropBlock extends Block {
    public CropBlock(ResourceLocation id) {
        super(id, Set.of(BlockTags.CROPS), BlockStateProperties.AGE_7);
    }

    public boolean isMaxAge(BlockState state) {
        return state.getValue(BlockStateProperties.AGE_7) >= 7;
    }
}
