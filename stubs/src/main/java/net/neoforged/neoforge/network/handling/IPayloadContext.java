// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): what a payload handler knows about its arrival.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    /** Runs the work on the receiving side's main thread, at its next task run. */
    void enqueueWork(Runnable work);
}
