// Stand-in for the game's shared block state properties: the growth ages.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final IntegerProperty AGE_3 = IntegerProperty.create("age", 0, 3);
    public static final IntegerProperty AGE_5 = IntegerProperty.create("age", 0, 5);
    public static final IntegerProperty AGE_7 = IntegerProperty.create("age", 0, 7);
}
