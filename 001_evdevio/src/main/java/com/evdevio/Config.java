/*
 * Declares the mod's common config: barrel capacity, management-center network scanning, and fluid
 * and energy barrel capacities. Each value is defined once in a static initializer under its own
 * section and exposed as a static handle that callers read. SPEC is built last so that it holds
 * every definition, and register hands it to the mod container as a common config.
 */
package com.evdevio;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.LongValue BASE_CAPACITY;
    public static final ModConfigSpec.IntValue TIER_MULTIPLIER;
    public static final ModConfigSpec.LongValue CAPACITY_CAP;

    public static final ModConfigSpec.IntValue NETWORK_RANGE;
    public static final ModConfigSpec.IntValue MAX_BARRELS;
    public static final ModConfigSpec.IntValue MAX_VISITED;

    public static final ModConfigSpec.LongValue FLUID_CAPACITY;
    public static final ModConfigSpec.LongValue ENERGY_CAPACITY;

    static {
        // Every push is paired with a pop before the next section starts, so that later keys do
        // not nest under the previous section's path.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Capacity parameters
        b.push("capacity");
        BASE_CAPACITY = b.comment("Base capacity of a barrel without upgrades")
                .defineInRange("baseCapacity", 4096L, 1L, Long.MAX_VALUE);
        // The range 1..64 bounds the value that can be entered in the config file.
        TIER_MULTIPLIER = b.comment("Per-weight multiplier base of tier upgrades (capacity = base * base^weight, stacking exponentially)")
                .defineInRange("tierMultiplier", 4, 1, 64);
        CAPACITY_CAP = b.comment("Hard capacity cap")
                .defineInRange("capacityCap", Long.MAX_VALUE, 1L, Long.MAX_VALUE);
        b.pop();

        // Management center scanning
        b.push("network");
        NETWORK_RANGE = b.comment("Management center network scan radius in blocks")
                .defineInRange("networkRange", 16, 1, 128);
        MAX_BARRELS = b.comment("Maximum barrels in one network")
                .defineInRange("maxBarrels", 128, 1, 4096);
        MAX_VISITED = b.comment("Maximum blocks visited per flood-fill scan")
                .defineInRange("maxVisited", 2048, 16, 65536);
        b.pop();

        // Fluid / energy barrels - capacity config
        b.push("fluid");
        // There are 1000 mB in a bucket, so the default 4096000 is 4096 buckets and the lower
        // bound of 1000 is one bucket.
        FLUID_CAPACITY = b.comment("Fluid barrel capacity in mB (default 4096 buckets)")
                .defineInRange("fluidCapacity", 4096000L, 1000L, Long.MAX_VALUE);
        b.pop();

        b.push("energy");
        ENERGY_CAPACITY = b.comment("Energy barrel capacity in FE")
                .defineInRange("energyCapacity", 4096000L, 1000L, Long.MAX_VALUE);
        b.pop();

        // Built only after all the define calls, because definitions added to the builder
        // afterwards would not be part of this spec.
        SPEC = b.build();
    }

    public static void register(ModContainer container) {
        // As a COMMON config, the same file applies on both client and server.
        container.registerConfig(ModConfig.Type.COMMON, SPEC);
    }

    private Config() {
    }
}
