// Stand-in for the game's block tags (the ones the mod checks).
package net.minecraft.tags;

public class BlockTags {
    public static final TagKey MINEABLE_WITH_PICKAXE = TagKey.create("mineable/pickaxe");
    public static final TagKey MINEABLE_WITH_SHOVEL = TagKey.create("mineable/shovel");
    public static final TagKey LOGS = TagKey.create("logs");
    public static final TagKey PLANKS = TagKey.create("planks");
    public static final TagKey CROPS = TagKey.create("crops");
}
