// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): Brigadier's command callback.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

@FunctionalInterface
public interface Command<S> {
    int SINGLE_SUCCESS = 1;

    int run(CommandContext<S> context);
}
