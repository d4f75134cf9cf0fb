// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): Brigadier's dispatcher, literal commands split on spaces.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandDispatcher<S> {
    private static final Logger LOGGER = LoggerFactory.getLogger("CommandDispatcher");
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs the command named by the input (without a leading '/'); an unknown or incomplete command logs and returns 0. */
    public int execute(String input, S source) {
        String trimmed = input.trim();
        LiteralArgumentBuilder<S> node = root;
        for (String word : trimmed.split("\\s+")) {
            node = node.getChild(word);
            // Real Brigadier throws CommandSyntaxException here instead of logging and returning
            // 0.
            if (node == null) {
                LOGGER.warn("Unknown command: {}", input);
                return 0;
            }
        }
        if (node == root || node.getCommand() == null) {
            LOGGER.warn("Incomplete command: {}", input);
            return 0;
        }
        return node.getCommand().run(new CommandContext<>(source, trimmed));
    }
}
