/*
 * Registers the mod's four menu types in one deferred register under the mod id. On the client,
 * each factory reads a single block position from the buffer the server wrote when it opened the
 * menu. It then passes that position, the window id and the player inventory to the matching menu
 * constructor. The holders can be read only after MENUS has been attached to the mod event bus and
 * registration has run.
 */
package com.evdevio.setup;

import com.evdevio.EvdeVio;
import com.evdevio.menu.BarrelMenu;
import com.evdevio.menu.EnergyBarrelMenu;
import com.evdevio.menu.FluidBarrelMenu;
import com.evdevio.menu.ManagementCenterMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Menu types; the client builds each menu from the block position the server writes with openMenu.
 */
public final class ModMenus {

    /**
     * Every entry below is added here; a DeferredHolder's get() fails if it is called before
     * registration has filled the registry.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, EvdeVio.MODID);

    /**
     * The factory reads one BlockPos and nothing more, so whatever the server writes for this menu
     * must begin with that position.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<BarrelMenu>> BARREL = MENUS.register("barrel",
            () -> IMenuTypeExtension.create((id, inv, buf) -> new BarrelMenu(id, inv, buf.readBlockPos())));
    public static final DeferredHolder<MenuType<?>, MenuType<FluidBarrelMenu>> FLUID_BARREL = MENUS.register("fluid_barrel",
            () -> IMenuTypeExtension.create((id, inv, buf) -> new FluidBarrelMenu(id, inv, buf.readBlockPos())));
    public static final DeferredHolder<MenuType<?>, MenuType<EnergyBarrelMenu>> ENERGY_BARREL = MENUS.register("energy_barrel",
            () -> IMenuTypeExtension.create((id, inv, buf) -> new EnergyBarrelMenu(id, inv, buf.readBlockPos())));
    public static final DeferredHolder<MenuType<?>, MenuType<ManagementCenterMenu>> MANAGEMENT_CENTER = MENUS.register("management_center",
            () -> IMenuTypeExtension.create((id, inv, buf) -> new ManagementCenterMenu(id, inv, buf.readBlockPos())));

    /**
     * Never instantiated; the class only holds static registrations.
     */
    private ModMenus() {
    }
}
