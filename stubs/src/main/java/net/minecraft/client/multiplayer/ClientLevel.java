// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the client's view of the one world (it shares the server level's contents).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /**
     * Shares the server level; the game's client level is a separate copy kept in step by packets.
     */
    public ClientLevel(ServerLevel shared) { super(shared); }
}
