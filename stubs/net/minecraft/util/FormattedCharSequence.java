// Stand-in for the game's laid-out text line, as Font.split returns it.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
