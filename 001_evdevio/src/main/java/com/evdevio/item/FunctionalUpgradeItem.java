package com.evdevio.item;

import net.minecraft.world.item.Item;

/**
 * Functional upgrade for a barrel's upgrade slots; the barrels check {@link #kind()}.
 */
public class FunctionalUpgradeItem extends Item {

    /**
     * ModItems registers exactly one item per kind, and the barrels branch on this value.
     */
    public enum Kind { SMELT, MAGNET, AUTO_OUTPUT, VOID, OBSIDIAN_SHELL, REDSTONE_OUT, CREATIVE }

    private final Kind kind;

    public FunctionalUpgradeItem(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }
}
