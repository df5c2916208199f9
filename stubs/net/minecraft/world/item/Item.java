// Stand-in for the game's item type: an id.
package net.minecraft.world.item;

public record Item(String id) {
}
