// Stand-in for the game's integer block state property: equal by name and range.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    private final int min;
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        // No range check; the game throws for a negative min or a max not above min.
        return new IntegerProperty(name, min, max);
    }

    @Override
    public Collection<Integer> getPossibleValues() {
        return IntStream.rangeClosed(min, max).boxed().toList();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntegerProperty p && p.getName().equals(getName()) && p.min == min && p.max == max;
    }

    @Override
    public int hashCode() {
        return List.of(getName(), min, max).hashCode();
    }
}
