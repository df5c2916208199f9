// Stand-in for the game's tag keys: a named group of blocks.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey(ResourceLocation location) {
    static TagKey create(String path) {
        return new TagKey(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
