// Stand-in for the game's built-in registries: BLOCK maps ids to the known blocks and back.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final BlockRegistry BLOCK = new BlockRegistry();

    public static class BlockRegistry {
        private final Map<ResourceLocation, Block> blocks = new HashMap<>();

        public <B extends Block> B register(B block) {
            blocks.put(block.getId(), block);
            return block;
        }

        /**
         * An unknown id gives null here, while the game's defaulted block registry returns its
         * default block.
         */
        public Block get(ResourceLocation id) {
            return blocks.get(id);
        }

        public ResourceLocation getKey(Block block) {
            return block.getId();
        }
    }
}
