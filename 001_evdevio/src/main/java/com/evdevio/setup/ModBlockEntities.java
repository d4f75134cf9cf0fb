/*
 * Declares the four block entity types under the mod id. Each type is bound to a single block from
 * ModBlocks, so its factory is used only for blocks of that kind. EvdeVio attaches BLOCK_ENTITIES
 * to the mod bus, and the holders are read later by the tickers and the capability registration.
 */
package com.evdevio.setup;

import com.evdevio.EvdeVio;
import com.evdevio.block.entity.BarrelBlockEntity;
import com.evdevio.block.entity.EnergyBarrelBlockEntity;
import com.evdevio.block.entity.FluidBarrelBlockEntity;
import com.evdevio.block.entity.ManagementCenterBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, EvdeVio.MODID);

    /**
     * The supplier calls ModBlocks.BARREL.get() lazily, so the block must already be registered
     * when it runs; build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BarrelBlockEntity>> BARREL =
            BLOCK_ENTITIES.register("barrel",
                    () -> BlockEntityType.Builder.of(BarrelBlockEntity::new, ModBlocks.BARREL.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FluidBarrelBlockEntity>> FLUID_BARREL =
            BLOCK_ENTITIES.register("fluid_barrel",
                    () -> BlockEntityType.Builder.of(FluidBarrelBlockEntity::new, ModBlocks.FLUID_BARREL.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnergyBarrelBlockEntity>> ENERGY_BARREL =
            BLOCK_ENTITIES.register("energy_barrel",
                    () -> BlockEntityType.Builder.of(EnergyBarrelBlockEntity::new, ModBlocks.ENERGY_BARREL.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ManagementCenterBlockEntity>> MANAGEMENT_CENTER =
            BLOCK_ENTITIES.register("management_center",
                    () -> BlockEntityType.Builder.of(ManagementCenterBlockEntity::new, ModBlocks.MANAGEMENT_CENTER.get()).build(null));

    /**
     * The private constructor keeps this class a holder of static registrations only.
     */
    private ModBlockEntities() {
    }
}
