// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a loot parameter key.
package net.minecraft.world.level.storage.loot.parameters;

/**
 * Keys compare equal by name here; Minecraft's keys compare by identity.
 */
public record LootContextParam<T>(String name) {
}
