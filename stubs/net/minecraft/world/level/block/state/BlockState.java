// Stand-in for the game's block state: a block with a value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<IntegerProperty, Integer> values;

    public BlockState(Block block, Map<IntegerProperty, Integer> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(TagKey tag) {
        return block.hasTag(tag);
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Object value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + block);
        }
        return (T) value;
    }

    public Collection<Property<?>> getProperties() {
        return List.copyOf(values.keySet());
    }

    public BlockState setValue(IntegerProperty property, int value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set " + property.getName() + "=" + value + " on " + block);
        }
        // Each call builds a new state, and there is no equals, so equal values give unequal
        // states; the game returns one shared instance per value set.
        Map<IntegerProperty, Integer> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }
}
