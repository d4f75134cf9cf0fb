package com.evdevio.api.barrel;

import com.evdevio.api.capability.BarrelCapabilities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Convenience helpers for accessing the EvdeVio capability in common code.
 */
public final class BarrelApi {

    /**
     * Private constructor keeps this static helper class from being instantiated.
     */
    private BarrelApi() {
    }

    /**
     * Resolve a EvdeVio barrel capability for the given block position and side.
     *
     * @return an {@link IBarrel} or {@code null} if none is present.
     */
    public static @Nullable IBarrel getBarrel(Level level, BlockPos pos, @Nullable Direction side) {
        // Returns null when nothing at pos provides the capability; side may be null for a
        // side-independent query, which providers may answer differently from a specific face.
        return level.getCapability(BarrelCapabilities.BARREL, pos, side);
    }

    /**
     * Try to cast a block entity to {@link IBarrel}.
     *
     * @return {@link IBarrel} if {@code be} implements it; otherwise {@code null}.
     */
    public static @Nullable IBarrel asBarrel(@Nullable BlockEntity be) {
        // Only finds block entities that implement IBarrel directly; barrels exposed solely
        // through the capability are missed, so prefer getBarrel.
        return (be instanceof IBarrel barrel) ? barrel : null;
    }
}
