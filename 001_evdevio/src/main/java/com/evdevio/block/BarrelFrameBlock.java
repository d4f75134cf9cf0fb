package com.evdevio.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Plain barrel frame block without a block entity.
 */
public class BarrelFrameBlock extends Block {

    /**
     * This block has no contents or block entity, so it needs no drop or removal handling.
     */
    public BarrelFrameBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
