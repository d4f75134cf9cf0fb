/*
 * Registers the five blocks of the mod, with Properties that set only strength. Facing, ticking
 * and capabilities come from the block classes and EvdeVio.
 */
package com.evdevio.setup;

import com.evdevio.EvdeVio;
import com.evdevio.block.BarrelBlock;
import com.evdevio.block.BarrelFrameBlock;
import com.evdevio.block.EnergyBarrelBlock;
import com.evdevio.block.FluidBarrelBlock;
import com.evdevio.block.ManagementCenterBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, EvdeVio.MODID);

    /**
     * strength(2.5f) sets both break time and blast resistance to 2.5. The fluid and energy barrel
     * blocks raise resistance to 1200 at runtime when the obsidian shell is fitted.
     */
    public static final DeferredHolder<Block, BarrelBlock> BARREL = BLOCKS.register("barrel",
            () -> new BarrelBlock(BlockBehaviour.Properties.of().strength(2.5f)));
    public static final DeferredHolder<Block, FluidBarrelBlock> FLUID_BARREL = BLOCKS.register("fluid_barrel",
            () -> new FluidBarrelBlock(BlockBehaviour.Properties.of().strength(2.5f)));
    public static final DeferredHolder<Block, EnergyBarrelBlock> ENERGY_BARREL = BLOCKS.register("energy_barrel",
            () -> new EnergyBarrelBlock(BlockBehaviour.Properties.of().strength(2.5f)));
    /**
     * The center is slightly harder than the barrels at 3.0, and the frame is softer at 2.0.
     */
    public static final DeferredHolder<Block, ManagementCenterBlock> MANAGEMENT_CENTER = BLOCKS.register("management_center",
            () -> new ManagementCenterBlock(BlockBehaviour.Properties.of().strength(3.0f)));
    public static final DeferredHolder<Block, BarrelFrameBlock> BARREL_FRAME = BLOCKS.register("barrel_frame",
            () -> new BarrelFrameBlock(BlockBehaviour.Properties.of().strength(2.0f)));

    private ModBlocks() {
    }
}
