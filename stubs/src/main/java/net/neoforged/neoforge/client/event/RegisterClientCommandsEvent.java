// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): game-bus event for registering client-side commands.
package net.neoforged.neoforge.client.event;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.ClientCommandHandler;

public class RegisterClientCommandsEvent extends Event {
    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return ClientCommandHandler.getDispatcher();
    }
}
