/*
 * Lists the paintbrush skins, each with its serialized name and RGB tint color. next cycles
 * through them in declaration order, and bySerializedName maps a stored name back to a skin.
 */
package com.evdevio.barrel;

import net.minecraft.util.StringRepresentable;

/**
 * Barrel skin, applied with the paintbrush.
 */
public enum BarrelSkin implements StringRepresentable {

    /**
     * Declaration order is the paintbrush cycle order because next works from ordinal(), so
     * reordering constants changes the cycle.
     */
    OAK("oak", 0xB08A5A),
    SPRUCE("spruce", 0x7A5C34),
    BIRCH("birch", 0xD8CEA8),
    DARK_OAK("dark_oak", 0x4E3420),
    IRON("iron", 0xC8C8D0),
    OBSIDIAN("obsidian", 0x8A5CB8);

    private final String name;
    private final int color;

    BarrelSkin(String name, int color) {
        this.name = name;
        this.color = color;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public int color() {
        return color;
    }

    /**
     * Returns the next skin (OAK→SPRUCE→…→OBSIDIAN→OAK), or the previous one
     * when {@code backward} is set; wraps around either end.
     */
    public BarrelSkin next(boolean backward) {
        BarrelSkin[] vals = values();
        int delta = backward ? -1 : 1;
        int nextOrdinal = ordinal() + delta;
        // Example: stepping backward from OAK gives -1, which wraps to 5 (OBSIDIAN); stepping
        // forward from OBSIDIAN gives 6, which wraps to 0 (OAK).
        if (nextOrdinal < 0) nextOrdinal = vals.length - 1;
        if (nextOrdinal >= vals.length) nextOrdinal = 0;
        return vals[nextOrdinal];
    }

    public static BarrelSkin bySerializedName(String name) {
        for (BarrelSkin skin : values()) {
            if (skin.name.equals(name)) return skin;
        }
        // Unknown names, including null, map to OAK rather than failing.
        return OAK;
    }
}
