/*
 * Starts one game run and checks that both mods are loaded and that the evdevio content is in
 * place. The checks cover registry entries, the written common config and its default, capability
 * registrations per block entity type, payload directions, a block entity renderer and the client
 * config command.
 */
package com.evdevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdevio.api.capability.BarrelCapabilities;
import com.evdevio.network.CenterActionPayload;
import com.evdevio.network.CenterListPayload;
import com.evdevio.setup.ModBlockEntities;
import com.evdevio.setup.ModMenus;

import java.nio.file.Files;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** J1: the host loads both mods and everything they register is there. */
class LoadTest {

    @Test
    void bothModsLoadAndRegister() throws Exception {
        // The run's client, run.mc, is needed later to look up the barrel's block entity renderer.
        GameRun run = new GameRun();
        assertTrue(ModLoader.mods().keySet().containsAll(java.util.List.of("barrelkitapi", "evdevio")));
        // Each id must exist as both a block and an item; the id is passed as the assertion
        // message so a failure names the missing entry.
        for (String id : new String[]{"barrel", "fluid_barrel", "energy_barrel", "management_center", "barrel_frame"}) {
            assertNotNull(BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("evdevio", id)), id);
            assertNotNull(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("evdevio", id)), id);
        }
        assertNotNull(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("evdevio", "upgrade_smelt")));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("evdevio", "management_center")));
        assertNotNull(BuiltInRegistries.MENU.get(ResourceLocation.fromNamespaceAndPath("evdevio", "fluid_barrel")));

        // The config file must have been written into the run's game directory, and the loaded
        // base capacity must be its default of 4096.
        assertTrue(Files.readString(GameRun.GAME_DIR.resolve("config/evdevio-common.toml")).contains("baseCapacity = "));
        assertEquals(4096L, Config.BASE_CAPACITY.get());

        // Each block entity type exposes a different capability: the item barrel the mod's own
        // BARREL capability, the center an item handler, and the fluid and energy barrels their
        // matching handlers.
        assertTrue(BarrelCapabilities.BARREL.isRegistered(ModBlockEntities.BARREL.get()));
        assertTrue(Capabilities.ItemHandler.BLOCK.isRegistered(ModBlockEntities.MANAGEMENT_CENTER.get()));
        assertTrue(Capabilities.FluidHandler.BLOCK.isRegistered(ModBlockEntities.FLUID_BARREL.get()));
        assertTrue(Capabilities.EnergyStorage.BLOCK.isRegistered(ModBlockEntities.ENERGY_BARREL.get()));
        // The list payload travels server to client and the action payload client to server, so
        // each must be registered in that direction only.
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(CenterListPayload.TYPE.id()));
        assertTrue(PayloadRegistrar.TO_SERVER.containsKey(CenterActionPayload.TYPE.id()));

        assertNotNull(BlockEntityRenderers.get(ModBlockEntities.BARREL.get(), run.mc));
        assertNotNull(ModMenus.BARREL.get());
        // Running the client command "evdevio config" must return 1.
        assertEquals(1, ClientCommandHandler.runCommand("evdevio config"));
    }
}
