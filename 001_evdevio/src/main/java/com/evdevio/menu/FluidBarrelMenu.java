package com.evdevio.menu;

import com.evdevio.block.entity.FluidBarrelBlockEntity;
import com.evdevio.setup.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/**
 * Fluid barrel menu: the 8 upgrade slots + the player inventory, laid out like {@link BarrelMenu}.
 */
public class FluidBarrelMenu extends UpgradeSlotsMenu<FluidBarrelBlockEntity> {

    /**
     * The pos must hold a FluidBarrelBlockEntity. Otherwise no upgrade slots are added and
     * stillValid returns false.
     */
    public FluidBarrelMenu(int id, Inventory playerInventory, BlockPos pos) {
        super(ModMenus.FLUID_BARREL.get(), id, playerInventory, pos, FluidBarrelBlockEntity.class, barrel -> barrel.containerView);
    }
}
