// Stand-in for the game's math helpers.
package net.minecraft.util;

public class Mth {
    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
