/*
 * Registers the client side of the mod on the mod bus: each of four block entity types gets a
 * renderer factory, and each of four menu types gets a screen constructor. The nested GameBus
 * class listens on the game bus and adds the client-only /evdevio config command.
 */
package com.evdevio.client;

import com.evdevio.EvdeVio;
import com.evdevio.setup.ModBlockEntities;
import com.evdevio.setup.ModMenus;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client wiring: block entity renderers, menu screens, and the /evdevio client command.
 */
@EventBusSubscriber(modid = EvdeVio.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ClientSetup {
    /**
     * Each constructor reference receives the provider context, so one renderer is made per block
     * entity type, not one per barrel.
     */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers ev) {
        ev.registerBlockEntityRenderer(ModBlockEntities.BARREL.get(), BarrelRenderer::new);
        ev.registerBlockEntityRenderer(ModBlockEntities.FLUID_BARREL.get(), FluidBarrelRenderer::new);
        ev.registerBlockEntityRenderer(ModBlockEntities.ENERGY_BARREL.get(), EnergyBarrelRenderer::new);
        ev.registerBlockEntityRenderer(ModBlockEntities.MANAGEMENT_CENTER.get(), ManagementCenterRenderer::new);
    }

    /**
     * Screen constructors are taken as (menu, player inventory, title) factories, so each menu
     * type opens its own screen when the server sends it.
     */
    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent ev) {
        ev.register(ModMenus.MANAGEMENT_CENTER.get(), ManagementCenterScreen::new);
        ev.register(ModMenus.BARREL.get(), BarrelScreen::new);
        ev.register(ModMenus.FLUID_BARREL.get(), FluidBarrelScreen::new);
        ev.register(ModMenus.ENERGY_BARREL.get(), EnergyBarrelScreen::new);
    }

    /** RegisterClientCommandsEvent is posted on the game bus, which the MOD-bus class above never hears. */
    @EventBusSubscriber(modid = EvdeVio.MODID, value = Dist.CLIENT)
    public static final class GameBus {
        /**
         * Registered through the client dispatcher, the command runs locally and never reaches the
         * server.
         */
        @SubscribeEvent
        public static void onRegisterClientCommands(RegisterClientCommandsEvent ev) {
            // /evdevio config opens the mod config screen.
            ev.getDispatcher().register(Commands.literal("evdevio")
                .then(Commands.literal("config")
                    .executes(ctx -> {
                        Minecraft mc = Minecraft.getInstance();
                        // Queue the screen change on the client instead of setting it inline
                        mc.tell(() -> mc.setScreen(new ModConfigScreen(mc.screen)));
                        // Returning 1 reports one success to the command dispatcher.
                        return 1;
                    })));
        }

        private GameBus() {}
    }

    private ClientSetup() {}
}
