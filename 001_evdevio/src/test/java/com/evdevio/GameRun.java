package com.evdevio;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A fresh world started through the host stand-in's own start code (the mods load once per JVM), and the one
 * player driven the way the game drives it. The player stands at (0.5, 64, 0.5) looking south (+Z).
 */
final class GameRun {
    /**
     * Every run shares one game directory, so a config file written by one test is read by the
     * next in the same JVM.
     */
    static final Path GAME_DIR = Path.of("target", "test-game").toAbsolutePath();

    final Main game;
    final ServerLevel level;
    final ServerPlayer player;
    final Minecraft mc;

    GameRun() {
        try {
            game = Main.start(GAME_DIR);
        } catch (Exception e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        level = game.level;
        player = game.player;
        mc = game.minecraft;
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) game.tick();
    }

    /** Puts the stack into the main hand and returns it. */
    ItemStack hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Right-click on the block at pos (top face) with what the main hand holds; shift held while clicking. */
    InteractionResult use(BlockPos pos, boolean shift) {
        // Shift is cleared in finally, so a throwing use never leaves the player sneaking for the
        // next call.
        player.setShiftKeyDown(shift);
        try {
            // When pos is empty air, vanilla placement puts the block at pos itself rather than
            // above it.
            return player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        } finally {
            player.setShiftKeyDown(false);
        }
    }

    /** Right-click in the air. */
    InteractionResult useInAir(boolean shift) {
        player.setShiftKeyDown(shift);
        try {
            return player.gameMode.useItem(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
        } finally {
            player.setShiftKeyDown(false);
        }
    }

    /** Places the block item at the (empty) position, as a right-click there does. */
    void place(BlockPos pos, ItemStack stack) {
        hold(stack);
        use(pos, false);
    }

    String lastMessage() {
        var messages = player.messages();
        // Empty string when no message has been sent.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
    }

    static String text(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }
}
