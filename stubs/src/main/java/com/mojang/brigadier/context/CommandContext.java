// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): Brigadier's context handed to a running command.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;
    private final String input;

    /**
     * Unlike Brigadier, this stub has neither getSource() nor getInput(), so commands cannot read
     * either.
     */
    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

}
