// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the single-player server running inside the client.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
}
