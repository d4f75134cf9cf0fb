// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the client-side command dispatcher filled by RegisterClientCommandsEvent.
package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.commands.CommandSourceStack;

public class ClientCommandHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("ClientCommandHandler");
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    public static CommandDispatcher<CommandSourceStack> getDispatcher() {
        return DISPATCHER;
    }

    /** Runs a command line without its leading '/'; returns the command's result, 0 when unknown or failed. */
    public static int runCommand(String command) {
        try {
            return DISPATCHER.execute(command, new CommandSourceStack());
        } catch (RuntimeException e) {
            LOGGER.error("Command '{}' failed", command, e);
            return 0;
        }
    }

    private ClientCommandHandler() {}
}
