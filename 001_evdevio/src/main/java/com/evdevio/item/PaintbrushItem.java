package com.evdevio.item;

import net.minecraft.world.item.Item;

/**
 * Paintbrush; the skin change itself lives in {@link com.evdevio.block.BarrelBlock}.
 */
public class PaintbrushItem extends Item {

    /**
     * Carries no logic; the barrel block recognises it by type.
     */
    public PaintbrushItem(Properties properties) {
        super(properties);
    }
}
