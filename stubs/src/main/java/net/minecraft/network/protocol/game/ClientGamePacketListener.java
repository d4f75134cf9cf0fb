// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the client's packet listener.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
