// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the source a command runs for (the client's, here).
package net.minecraft.commands;

public class CommandSourceStack {
}
