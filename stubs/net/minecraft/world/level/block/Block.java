// Stand-in for the game's block type: an id, its tags and the properties of its states.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class Block {
    private final ResourceLocation id;
    private final Set<TagKey> tags;
    private final BlockState defaultState;

    public Block(ResourceLocation id, Set<TagKey> tags, IntegerProperty... properties) {
        this.id = id;
        this.tags = tags;
        Map<IntegerProperty, Integer> values = new LinkedHashMap<>();
        for (IntegerProperty property : properties) {
            // Properties start at their lowest value; game blocks set their own defaults.
            values.put(property, property.getPossibleValues().iterator().next());
        }
        this.defaultState = new BlockState(this, values);
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean hasTag(TagKey tag) {
        return tags.contains(tag);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Just the id; the game prints Block{id}.
     */
    @Override
    public String toString() {
        return id.toString();
    }
}
