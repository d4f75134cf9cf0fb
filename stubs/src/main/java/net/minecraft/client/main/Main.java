// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the start: loads the mods, makes the world and the player, runs the loop with standard input as chat.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger(Main.class);
    private static final String EOF = "\u0000eof";

    public final IntegratedServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft minecraft;

    private Main(Path gameDir) {
        server = new IntegratedServer();
        level = server.overworld();
        player = new ServerPlayer(server, level);
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3); // ground under the spawn
        player.setPos(0.5, 64, 0.5);
        server.getPlayers().add(player);
        minecraft = new Minecraft(gameDir.toFile(), server, new ClientLevel(level), player);
    }

    /** Loads the mods (once per process) and starts a new world with its one player. */
    public static Main start(Path gameDir) throws Exception {
        ModLoader.load(gameDir, Dist.CLIENT);
        return new Main(gameDir);
    }

    /** One game tick: the server's tick, then the client's tick and frame. */
    public void tick() {
        server.tickServer();
        minecraft.runTick();
    }

    /** --gameDir DIR, --ticks N (0 = until standard input ends). */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        long ticks = 0;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
            if (args[i].equals("--ticks") && !args[i + 1].isBlank()) ticks = Long.parseLong(args[i + 1].trim());
        }
        Main game = start(gameDir.toAbsolutePath());
        LOGGER.info("World ready; type chat lines (e.g. /evdevio config){}", ticks > 0 ? ", running " + ticks + " ticks" : "");
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (java.io.IOException ignored) {
            }
            input.add(EOF);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        boolean inputOpen = true;
        for (long tick = 1; ; tick++) {
            for (String line; (line = input.poll()) != null; ) {
                if (line.equals(EOF)) inputOpen = false; else game.minecraft.chat(line);
            }
            game.tick();
            if (ticks > 0 ? tick >= ticks : !inputOpen) break;
            if (ticks == 0) Thread.sleep(50);
        }
        LOGGER.info("Stopping after {} ticks", game.level.getGameTime());
    }
}
