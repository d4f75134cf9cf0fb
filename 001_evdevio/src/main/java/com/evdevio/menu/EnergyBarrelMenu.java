package com.evdevio.menu;

import com.evdevio.block.entity.EnergyBarrelBlockEntity;
import com.evdevio.setup.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/**
 * Energy barrel menu: the 8 upgrade slots + the player inventory, laid out like {@link BarrelMenu}.
 */
public class EnergyBarrelMenu extends UpgradeSlotsMenu<EnergyBarrelBlockEntity> {

    /**
     * The pos must hold an EnergyBarrelBlockEntity. Otherwise the menu gets no upgrade slots and
     * stillValid returns false.
     */
    public EnergyBarrelMenu(int id, Inventory playerInventory, BlockPos pos) {
        super(ModMenus.ENERGY_BARREL.get(), id, playerInventory, pos, EnergyBarrelBlockEntity.class, barrel -> barrel.containerView);
    }
}
