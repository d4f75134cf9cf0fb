// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): math helpers.
package net.minecraft.util;

public final class Mth {
    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static double clamp(double value, double min, double max) { return Math.min(Math.max(value, min), max); }

    private Mth() {}
}
