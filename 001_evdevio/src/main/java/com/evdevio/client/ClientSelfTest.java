package com.evdevio.client;

import com.evdevio.EvdeVio;
import com.evdevio.barrel.BarrelSkin;
import com.evdevio.block.BarrelBlock;
import com.evdevio.block.entity.BarrelBlockEntity;
import com.evdevio.setup.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * In-process client selftest, enabled with -Devdevio.selftest=true: places a
 * barrel in front of the player, applies a skin, and takes two screenshots
 * (selftest_1, selftest_2), driven from the client tick.
 */
@EventBusSubscriber(modid = EvdeVio.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class ClientSelfTest {
    /**
     * Read once when the class loads; changing the property later has no effect.
     */
    private static final boolean ENABLED = Boolean.getBoolean("evdevio.selftest");

    private static int ticks;
    private static boolean placed;
    private static int shots;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post ev) {
        // After two shots every tick returns here, so the test runs once per client session.
        if (!ENABLED || shots >= 2) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        ticks++;

        // The 40-tick delay lets the world finish loading before anything is placed.
        if (ticks == 40 && !placed) {
            IntegratedServer server = mc.getSingleplayerServer();
            // Only an integrated server is handled; without one, this tick does nothing, and 40 is
            // never reached again.
            if (server == null) return;

            // Target three blocks along +Z from the player.
            BlockPos spawn = mc.player.blockPosition();
            // This is captured on the client thread before the server task runs, so later player
            // movement does not shift the target.
            BlockPos target = spawn.offset(0, 0, 3);

            // World changes run on the server thread; the client only sees the result once it
            // syncs back.
            server.execute(() -> {
                ServerLevel sl = server.overworld();
                // A solid floor to stand the barrel on, with two air blocks above it
                BlockPos floor = null;
                // Scans from 3 above to 4 below the target for a solid block with two air blocks
                // above it.
                for (int dy = 3; dy >= -4; dy--) {
                    BlockPos p = target.offset(0, dy, 0);
                    if (sl.getBlockState(p).isSolidRender(sl, p)
                            && sl.getBlockState(p.above()).isAir()
                            && sl.getBlockState(p.above(2)).isAir()) { floor = p; break; }
                }
                if (floor == null) {     // none in reach: lay one
                    floor = target.offset(0, 2, 0);
                    // UPDATE_ALL updates neighbours and sends the change to clients.
                    sl.setBlock(floor, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
                }
                BlockPos at = floor.above();

                // Clear a patch around the barrel so it is not inside the terrain
                for (int dx = -2; dx <= 2; dx++)
                    for (int dz = -1; dz <= 3; dz++)
                        for (int dy = -1; dy <= 3; dy++) {
                            // The -1 on Z moves the cleared patch one block toward the player,
                            // covering target Z-1 to Z+2.
                            BlockPos p = new BlockPos(target.getX() + dx, at.getY() + dy, target.getZ() + dz - 1);
                            if (!p.equals(at) && !p.equals(floor))
                                sl.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        }

                // The player looks toward +Z, so the face toward the player is NORTH.
                BlockState state = ModBlocks.BARREL.get().defaultBlockState()
                        .setValue(BarrelBlock.FACING, Direction.NORTH);
                sl.setBlock(at, state, Block.UPDATE_ALL);
                BlockEntity be = sl.getBlockEntity(at);
                if (be instanceof BarrelBlockEntity barrel) {
                    // The false argument is passed on to insert as given.
                    barrel.insert(new ItemStack(Items.DIRT, 1234), false);
                }
                EvdeVio.LOGGER.info("[selftest] barrel placed at {} facing NORTH with 1234 dirt",
                        at.toShortString());
            });

            // Yaw 0, pitch 18
            mc.player.setYRot(0f);
            // A pitch of 18 degrees looks slightly down, toward the barrel's face.
            mc.player.setXRot(18f);
            // Set even before the server task has run, so the skin step at tick 80 assumes the
            // barrel exists by then.
            placed = true;
        }

        // Apply the visual skin in a second server task, once the barrel exists.
        if (placed && ticks == 80) {
            IntegratedServer server = mc.getSingleplayerServer();
            if (server != null) {
                BlockPos spawn = mc.player.blockPosition();
                BlockPos target = spawn.offset(0, 0, 3);
                server.execute(() -> {
                    ServerLevel sl = server.overworld();
                    // Searches the same vertical range as the placement, because the floor height
                    // is not kept from the first task.
                    for (int dy = 3; dy >= -4; dy--) {
                        BlockPos p = target.offset(0, dy, 0);
                        BlockEntity be = sl.getBlockEntity(p);
                        if (be instanceof BarrelBlockEntity barrel) {
                            barrel.setSkin(BarrelSkin.OBSIDIAN);
                            EvdeVio.LOGGER.info("[selftest] skin applied: {}", barrel.getSkin());
                            break;
                        }
                    }
                });
            }
        }

        // Capture with no screen or container open.
        if (placed && (ticks == 140 || ticks == 180)) {
            if (mc.screen != null) {
                mc.screen.onClose();
                // This is set to null directly, after onClose, so no other screen replaces it
                // before the capture.
                mc.screen = null;
            }
            if (mc.player.containerMenu != null) mc.player.closeContainer();
            // The view is reset before each shot in case the player moved since placement.
            mc.player.setYRot(0f);
            mc.player.setXRot(18f);
            shots++;
            // Screenshots are 40 ticks apart, at 140 and 180, numbered 1 and 2.
            Screenshot.grab(mc.gameDirectory, "selftest_" + shots, mc.getMainRenderTarget(),
                    msg -> EvdeVio.LOGGER.info("[selftest] screenshot: {}", msg.getString()));
            if (shots >= 2) {
                EvdeVio.LOGGER.info("[selftest] ===== client visual selftest done ({} screenshots) =====", shots);
            }
        }
    }

    private ClientSelfTest() {}
}
