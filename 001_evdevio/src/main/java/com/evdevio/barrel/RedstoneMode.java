package com.evdevio.barrel;

import net.minecraft.util.StringRepresentable;

/**
 * Comparator output mode of a barrel with the redstone-out upgrade, cycled with the redstone mode card.
 */
public enum RedstoneMode implements StringRepresentable {

    /** Signal proportional to the fill level (default). */
    FILL("fill"),
    /** 15 when full, else 0. */
    FULL("full"),
    /** 15 when empty, else 0. */
    EMPTY("empty");

    private final String name;

    RedstoneMode(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /**
     * Returns the next mode (FILL→FULL→EMPTY→FILL), or the previous one
     * when {@code backward} is set; wraps around either end.
     */
    public RedstoneMode next(boolean backward) {
        // The cycle follows the declaration order of the constants. For example, EMPTY forward
        // gives ordinal 3, which wraps to 0 (FILL), and FILL backward gives -1, which wraps to 2
        // (EMPTY).
        RedstoneMode[] vals = values();
        int delta = backward ? -1 : 1;
        int nextOrdinal = ordinal() + delta;
        if (nextOrdinal < 0) nextOrdinal = vals.length - 1;
        if (nextOrdinal >= vals.length) nextOrdinal = 0;
        return vals[nextOrdinal];
    }

    /**
     * A null name also yields FILL, because each constant's name is the receiver of equals.
     */
    public static RedstoneMode bySerializedName(String name) {
        for (RedstoneMode mode : values()) {
            if (mode.name.equals(name)) return mode;
        }
        // Unknown or missing names fall back to FILL.
        return FILL;
    }
}
