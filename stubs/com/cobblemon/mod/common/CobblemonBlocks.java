// Stand-in for the creature mod's blocks (for the host's runs): an apricorn (age 0-3) and a berry
// block (age 0-5), in the creature mod's namespace.
package com.cobblemon.mod.common;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CobblemonBlocks {
    public static final Block RED_APRICORN = BuiltInRegistries.BLOCK.register(new Block(
            ResourceLocation.fromNamespaceAndPath("cobblemon", "red_apricorn"), Set.of(), BlockStateProperties.AGE_3));
    public static final Block ORAN_BERRY = BuiltInRegistries.BLOCK.register(new Block(
            ResourceLocation.fromNamespaceAndPath("cobblemon", "oran_berry"), Set.of(), BlockStateProperties.AGE_5));
}
