// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a config specification.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
