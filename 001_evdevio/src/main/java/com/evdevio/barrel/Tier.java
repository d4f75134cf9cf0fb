/*
 * Barrel tiers, each with a serialized name, an upgrade weight from 0 to 4 and a tint color.
 * multiplier turns the weight into a capacity factor, and bySerializedName restores a tier from
 * its stored name.
 */
package com.evdevio.barrel;

import net.minecraft.util.StringRepresentable;

/**
 * Barrel tier.
 */
public enum Tier implements StringRepresentable {

    WOOD("wood", 0, 0xE0C9A6),
    IRON("iron", 1, 0xD8D8E8),
    GOLD("gold", 2, 0xFFD24A),
    DIAMOND("diamond", 3, 0x4AEDD9),
    STAR("star", 4, 0xC77DFF);

    private final String name;
    /** upgrade weight */
    private final int weight;
    private final int color;

    Tier(String name, int weight, int color) {
        this.name = name;
        this.weight = weight;
        this.color = color;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public int weight() {
        return weight;
    }

    /** capacity multiplier = 4^weight */
    public long multiplier() {
        // Shifting by twice the weight gives 4^weight. For example, STAR has weight 4, so the
        // shift is 8 and the result is 256; WOOD gives 1.
        return 1L << (2 * weight);
    }

    /** tint color */
    public int color() {
        return color;
    }

    public static Tier bySerializedName(String name) {
        for (Tier tier : values()) {
            if (tier.name.equals(name)) {
                return tier;
            }
        }
        // Unknown names, including null, fall back to WOOD.
        return WOOD;
    }
}
