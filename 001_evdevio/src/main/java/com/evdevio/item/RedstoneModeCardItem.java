package com.evdevio.item;

import net.minecraft.world.item.Item;

/**
 * Redstone mode card; the mode change lives in {@link com.evdevio.block.BarrelBlock}.
 */
public class RedstoneModeCardItem extends Item {

    /**
     * Carries no logic; the barrel block recognises it by type.
     */
    public RedstoneModeCardItem(Properties properties) {
        super(properties);
    }
}
