package com.evdevio.item;

import net.minecraft.world.item.Item;

/**
 * Lock key; locking is handled by the barrel blocks and the management center.
 */
public class LockKeyItem extends Item {

    /**
     * Carries no logic; blocks recognise it with an instanceof check.
     */
    public LockKeyItem(Properties properties) {
        super(properties);
    }
}
