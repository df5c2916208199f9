// Stand-in for the game's NBT size accounting; only the unlimited kind is used, so it carries nothing.
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
