// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the game server: its levels, its task queue and the tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public abstract class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    protected MinecraftServer() {
        // Only the overworld exists here; Minecraft also creates the Nether and End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public List<ServerPlayer> getPlayers() { return players; }

    public void execute(Runnable task) { tasks.add(task); }

    /** Server tasks, then each level's tick (block entity tickers), then each player's tick. */
    public void tickServer() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : List.copyOf(players)) player.tick();
    }
}
