package com.evdevio.api.capability;

import com.evdevio.api.EvdeVioApi;
import com.evdevio.api.barrel.IBarrel;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

/**
 * Central place for EvdeVio capability definitions.
 */
public final class BarrelCapabilities {

    /**
     * Holder for constants only; never instantiated.
     */
    private BarrelCapabilities() {
    }

    /**
     * Side-aware capability for barrel access.
     *
     * Resolve with:
     * {@code level.getCapability(BarrelCapabilities.BARREL, pos, side)}
     */
    public static final BlockCapability<IBarrel, Direction> BARREL = BlockCapability.createSided(
            ResourceLocation.fromNamespaceAndPath(EvdeVioApi.MOD_ID, "barrel"),
            IBarrel.class
    );
}
