package com.evdevio.api.barrel;

import net.minecraft.world.item.ItemStack;

/**
 * Common interface for EvdeVio-compatible barrels.
 *
 * <p>Compatibility rules:</p>
 * <ul>
 *   <li>{@link #getStoredType()} should return a snapshot (a new ItemStack).</li>
 *   <li>{@link #insert(ItemStack, boolean)} should respect the barrel's locked/type rules:
 *       empty barrels auto-adopt the inserted type; locked barrels only accept the locked type.</li>
 *   <li>{@link #withdraw(long, boolean)} should return up to {@code wanted} items of the stored type.</li>
 * </ul>
 */
public interface IBarrel {

    /**
     * A snapshot of the stored item type. Empty stack when barrel is empty.
     */
    ItemStack getStoredType();

    /**
     * Current stored count.
     */
    long getCount();

    /**
     * Maximum capacity.
     */
    long getCapacity();

    /**
     * Insert items into the barrel.
     *
     * @param stack the stack to insert
     * @param simulate true = do not modify barrel state
     * @return remainder (empty if fully accepted)
     */
    ItemStack insert(ItemStack stack, boolean simulate);

    /**
     * Withdraw up to {@code wanted} items from the barrel.
     *
     * @param wanted max number to withdraw
     * @param simulate true = do not modify barrel state
     * @return extracted stack (may be empty)
     */
    ItemStack withdraw(long wanted, boolean simulate);

    /** @return true if the barrel is creative/infinite. */
    default boolean isCreative() {
        // Defaults to a normal finite barrel; creative implementations must override.
        return false;
    }

    /** @return true if the barrel is locked to a specific item type. */
    default boolean isLocked() {
        // Unlocked by default, so an empty barrel adopts whatever type is inserted next.
        return false;
    }
}
