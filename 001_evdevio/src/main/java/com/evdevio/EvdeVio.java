/*
 * Bootstraps the mod: the constructor attaches the block, item, block entity and menu deferred
 * registers to the mod event bus, registers the config with the container, and subscribes two
 * listeners that run later in loading. registerCapabilities exposes the barrel block entities and
 * the management center through NeoForge block capabilities. registerPayloads wires the two
 * payloads that let the management center screen and its server-side menu talk to each other. The
 * registers are attached here, in the constructor, because the bus fills them only when its
 * registry events fire after construction.
 */
package com.evdevio;

import com.evdevio.api.capability.BarrelCapabilities;
import com.evdevio.client.ManagementCenterScreen;
import com.evdevio.menu.ManagementCenterMenu;
import com.evdevio.network.CenterActionPayload;
import com.evdevio.network.CenterListPayload;
import com.evdevio.setup.ModBlockEntities;
import com.evdevio.setup.ModBlocks;
import com.evdevio.setup.ModItems;
import com.evdevio.setup.ModMenus;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EvdeVio entrypoint: registers the content, the config, capabilities and payloads.
 */
@Mod(EvdeVio.MODID)
public final class EvdeVio {

    public static final String MODID = "evdevio";

    public static final Logger LOGGER = LoggerFactory.getLogger(EvdeVio.class);

    public EvdeVio(IEventBus modBus, ModContainer container) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        Config.register(container);
        // Both listeners are added by method reference and fire on the mod bus later in loading,
        // after this constructor has returned.
        modBus.addListener(EvdeVio::registerCapabilities);
        modBus.addListener(EvdeVio::registerPayloads);
        LOGGER.info("[{}] EvdeVio loaded", MODID);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Each lambda here ignores the side argument, so a capability is the same object on all
        // six faces and for a null side. The barrel's own capability returns the block entity
        // itself, which gives callers its full API rather than a wrapper.
        event.registerBlockEntity(BarrelCapabilities.BARREL, ModBlockEntities.BARREL.get(), (be, side) -> be);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.BARREL.get(),
                (be, side) -> be.itemHandler());
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.FLUID_BARREL.get(),
                (be, side) -> be.fluidHandler());
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.ENERGY_BARREL.get(),
                (be, side) -> be.energyStorage());
        // The center offers the aggregate of its whole network on every side.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.MANAGEMENT_CENTER.get(),
                (be, side) -> be.centerHandler());
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.MANAGEMENT_CENTER.get(),
                (be, side) -> be.fluidCenterHandler());
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.MANAGEMENT_CENTER.get(),
                (be, side) -> be.energyCenterHandler());
    }

    /**
     * Both handlers wrap their work in enqueueWork, so the screen update and the menu action run
     * on the main game thread instead of the network thread.
     */
    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(CenterListPayload.TYPE, CenterListPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> ManagementCenterScreen.receive(payload)));
        // The action is only honoured while the player still has a center menu open.
        registrar.playToServer(CenterActionPayload.TYPE, CenterActionPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    // The pattern both checks the open menu and binds it. handleAction then gets
                    // the action byte and position exactly as the client sent them, and nothing is
                    // sent back when the check fails.
                    if (ctx.player().containerMenu instanceof ManagementCenterMenu menu) {
                        menu.handleAction(payload.action(), payload.pos(), ctx.player());
                    }
                }));
    }
}
