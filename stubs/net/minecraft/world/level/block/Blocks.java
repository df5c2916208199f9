// Stand-in for the game's block list: the blocks the mod names, and a few more for the host's runs,
// each with the tags the game gives it.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class Blocks {
    public static final Block AIR = register("air", Set.of());
    public static final Block STONE = register("stone", Set.of(BlockTags.MINEABLE_WITH_PICKAXE));
    /**
     * Ores here lack the game's ore and needs-tool tags.
     */
    public static final Block IRON_ORE = register("iron_ore", Set.of(BlockTags.MINEABLE_WITH_PICKAXE));
    public static final Block DIAMOND_ORE = register("diamond_ore", Set.of(BlockTags.MINEABLE_WITH_PICKAXE));
    /**
     * Only logs or planks here; the game also tags both mineable with an axe.
     */
    public static final Block OAK_LOG = register("oak_log", Set.of(BlockTags.LOGS));
    public static final Block OAK_PLANKS = register("oak_planks", Set.of(BlockTags.PLANKS));
    public static final Block DIRT = register("dirt", Set.of(BlockTags.MINEABLE_WITH_SHOVEL));
    public static final Block GRASS_BLOCK = register("grass_block", Set.of(BlockTags.MINEABLE_WITH_SHOVEL));
    public static final Block COARSE_DIRT = register("coarse_dirt", Set.of(BlockTags.MINEABLE_WITH_SHOVEL));
    public static final Block SAND = register("sand", Set.of(BlockTags.MINEABLE_WITH_SHOVEL));
    public static final Block RED_SAND = register("red_sand", Set.of(BlockTags.MINEABLE_WITH_SHOVEL));
    public static final Block GRAVEL = register("gravel", Set.of(BlockTags.MINEABLE_WITH_SHOVEL));
    public static final Block CLAY = register("clay", Set.of(BlockTags.MINEABLE_WITH_SHOVEL));
    public static final Block PODZOL = register("podzol", Set.of(BlockTags.MINEABLE_WITH_SHOVEL));
    public static final Block MYCELIUM = register("mycelium", Set.of(BlockTags.MINEABLE_WITH_SHOVEL));
    /**
     * A plain Block with AGE_3; the game's bush is its own block class.
     */
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", Set.of(), BlockStateProperties.AGE_3);
    public static final Block WHEAT = BuiltInRegistries.BLOCK.register(new CropBlock(id("wheat")));

    private static Block register(String path, Set<TagKey> tags, IntegerProperty... properties) {
        return BuiltInRegistries.BLOCK.register(new Block(id(path), tags, properties));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }
}
