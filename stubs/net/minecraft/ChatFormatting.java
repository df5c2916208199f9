// Stand-in for the game's chat formatting codes (the ones the mod uses).
package net.minecraft;

public enum ChatFormatting {
    GOLD, BOLD
}
