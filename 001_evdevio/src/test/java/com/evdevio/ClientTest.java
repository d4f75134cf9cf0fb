/*
 * Drives whole client-side scenarios through GameRun: the config screen reached by chat command
 * and from the management center, the text and icons drawn on barrel fronts, screen dimming, count
 * formatting, and a self-test run in a separate JVM. Each test builds a fresh GameRun, places
 * blocks with the player's right-click path, ticks the game and inspects what the last frame or
 * GUI drew. Config values are static and outlive a GameRun, so tests that save config call restore
 * in finally. This puts baseCapacity back to 4096 and writes it to the config file.
 */
package com.evdevio;

import static org.junit.jupiter.api.Assertions.*;

import com.evdevio.block.entity.BarrelBlockEntity;
import com.evdevio.client.BarrelRenderer;
import com.evdevio.client.ManagementCenterScreen;
import com.evdevio.client.ModConfigScreen;
import com.evdevio.setup.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J18–J20: config screen and command, barrel faces, self-test, through the host's client loop. */
class ClientTest {
    /**
     * B is one block up and ahead of a player at (0.5, 64, 0.5) looking south. F and E sit one and
     * two blocks east of it, and C sits one block west.
     */
    static final BlockPos B = new BlockPos(0, 65, 2), F = B.offset(1, 0, 0), E = B.offset(2, 0, 0), C = B.offset(-1, 0, 0);
    /**
     * The entry the barrel-face renderer produces for the lock icon, written in the same "kind
     * text colour" form that at() builds.
     */
    static final String LOCK = "texture evdevio:textures/gui/lock_icon.png ffffffff";

    /** One tick (with its frame); what the frame drew for the block entity at pos, as "kind text colour". */
    private static List<String> at(GameRun run, BlockPos pos) {
        // Ticking first makes lastFrame reflect the state the test just set up. Only draws tagged
        // with this exact block position are kept, so neighbouring barrels do not leak into the
        // list.
        run.tick(1);
        return run.mc.lastFrame().stream().filter(d -> d.blockPos().equals(pos))
                .map(d -> d.kind() + " " + d.text() + " " + Integer.toHexString(d.color())).toList();
    }

    private static void place(GameRun run, BlockPos pos, ItemLike item) {
        run.place(pos, new ItemStack(item));
    }

    /** An item barrel at B, a fluid barrel at F, an energy barrel at E and a management center at C. */
    private static void placeRow(GameRun run) {
        place(run, B, ModItems.BARREL.get());
        place(run, F, ModItems.FLUID_BARREL.get());
        place(run, E, ModItems.ENERGY_BARREL.get());
        place(run, C, ModItems.MANAGEMENT_CENTER.get());
    }

    private static void type(Screen s, EditBox box, String text) {
        // Clicks inside the box to focus it and deletes with backspace until it is empty, so any
        // typed text replaces the old value instead of appending to it.
        s.mouseClicked(box.getX() + 1, box.getY() + 1, 0);
        while (!box.getValue().isEmpty()) s.keyPressed(EditBox.BACKSPACE, 0, 0);
        // Characters go through charTyped one at a time, which lets the box apply its own input
        // filter, as the "5-0a0" case shows.
        for (char c : text.toCharArray()) s.charTyped(c, 0);
    }

    private static List<EditBox> boxes(Screen s) {
        return s.children().stream().filter(w -> w instanceof EditBox).map(w -> (EditBox) w).toList();
    }

    private static void click(GameRun run, String label) {
        // Finds the first button whose label matches exactly; orElseThrow makes a missing button
        // fail the test at once.
        var b = run.mc.screen.children().stream()
                .filter(w -> w instanceof Button && w.getMessage().getString().equals(label)).findFirst().orElseThrow();
        run.mc.screen.mouseClicked(b.getX() + 1, b.getY() + 1, 0);
        // The tick after the click lets the screen change or save take effect before the caller
        // asserts.
        run.tick(1);
    }

    private static Screen openConfig(GameRun run) {
        // The command must open ModConfigScreen on the following tick, or assertInstanceOf fails.
        run.mc.chat("/evdevio config");
        run.tick(1);
        return assertInstanceOf(ModConfigScreen.class, run.mc.screen);
    }

    private static void restore() {
        // 4096 is the default baseCapacity the screen is checked against; saving makes the next
        // read of the file start from that value again.
        Config.BASE_CAPACITY.set(4096L);
        Config.SPEC.save();
    }

    @Test
    void j18ConfigScreenFromCommandAndCenter() throws Exception {
        GameRun run = new GameRun();
        place(run, B, ModItems.BARREL.get());
        var barrel = (BarrelBlockEntity) run.level.getBlockEntity(B);
        try {
            Screen s = openConfig(run);
            List<String> shown = run.mc.drawnStrings();
            // Every config field must show its translated label.
            for (String k : new String[]{"baseCapacity", "tierMultiplier", "capacityCap", "networkRange", "maxBarrels",
                    "maxVisited", "fluidCapacity", "energyCapacity"})
                assertTrue(shown.contains(GameRun.text("gui.evdevio.config." + k)), k);
            // The defaults appear as plain strings. fluidCapacity and energyCapacity share
            // 4096000, so one entry covers both.
            assertTrue(shown.containsAll(List.of("4096", "4", "" + Long.MAX_VALUE, "16", "128", "2048", "4096000")));

            List<EditBox> boxes = boxes(s);
            // Box 3 holds the network range. It drops non-digits, so "5-0a0" becomes 500, which is
            // outside 1 to 128.
            type(s, boxes.get(3), "5-0a0");
            assertEquals("500", boxes.get(3).getValue());
            click(run, "Save");
            // A failed save keeps the screen open, shows the range error and leaves NETWORK_RANGE
            // at its default of 16.
            assertSame(s, run.mc.screen);
            assertTrue(run.mc.drawnStrings().contains("Network range must be 1 to 128"), "" + run.mc.drawnStrings());
            assertEquals(16, Config.NETWORK_RANGE.get());

            // Clearing the range box before saving shows that an empty field leaves its value
            // unchanged rather than failing the save.
            type(s, boxes.get(3), "");
            type(s, boxes.get(0), "8192");
            click(run, "Save");
            assertNull(run.mc.screen);
            assertEquals(16, Config.NETWORK_RANGE.get());
            assertEquals(8192L, Config.BASE_CAPACITY.get());
            // The save reaches the toml file and also the live barrel, whose capacity follows the
            // new base of 8192 without being replaced.
            assertTrue(Files.readString(GameRun.GAME_DIR.resolve("config/evdevio-common.toml")).contains("baseCapacity = 8192"));
            assertEquals(8192L, barrel.capacity());

            BlockPos c = B.offset(-1, 0, 0);
            place(run, c, ModItems.MANAGEMENT_CENTER.get());
            run.use(c, false);
            run.tick(1);
            // Using the center with an empty hand opens its screen. Its Config button opens the
            // config screen, and Cancel returns to that same center screen instance.
            Screen center = assertInstanceOf(ManagementCenterScreen.class, run.mc.screen);
            click(run, "Config");
            assertInstanceOf(ModConfigScreen.class, run.mc.screen);
            click(run, "Cancel");
            assertSame(center, run.mc.screen);
        } finally {
            restore();
        }
    }

    @Test
    void configSaveChecksEveryFieldBeforeApplyingAny() {
        GameRun run = new GameRun();
        Screen s = openConfig(run);
        List<EditBox> boxes = boxes(s);
        try {
            type(s, boxes.get(0), "8192");
            // Box 5 is maxVisited. 70000 is above its 65536 limit, so the save is refused while
            // box 0 still holds a valid 8192.
            type(s, boxes.get(5), "70000");
            click(run, "Save");
            assertTrue(run.mc.drawnStrings().contains("Max visited must be 16 to 65536"));
            type(s, boxes.get(5), "");
            // Twenty digits do not fit in a long, so the field is reported as not a number instead
            // of being clamped.
            type(s, boxes.get(6), "99999999999999999999");
            click(run, "Save");
            assertTrue(run.mc.drawnStrings().contains("Fluid capacity: not a number"));
            // Neither failed save applied any field, including the valid base capacity.
            assertEquals(4096L, Config.BASE_CAPACITY.get());
            assertEquals(2048, Config.MAX_VISITED.get());
            assertSame(s, run.mc.screen);
        } finally {
            restore();
        }
    }

    @Test
    void j19BarrelFacesDrawnFromTheFrontOnly() {
        GameRun run = new GameRun();
        placeRow(run);
        // The iron chip is needed before filling, because 12345 dirt is more than the base 4096.
        // The use opens the barrel menu, and the quick move takes the chip from hotbar slot 0.
        run.hold(new ItemStack(ModItems.UPGRADE_IRON.get()));
        run.use(B, false);
        run.player.containerMenu.clicked(35, 0, ClickType.QUICK_MOVE, run.player);
        run.mc.screen.onClose();
        var items = run.level.getCapability(Capabilities.ItemHandler.BLOCK, B, null);
        // Inserts 12345 dirt in stacks of at most 64: 192 full stacks and a last one of 57.
        for (int n = 12345; n > 0; n -= 64) items.insertItem(0, new ItemStack(Items.DIRT, Math.min(n, 64)), false);
        run.level.getCapability(Capabilities.FluidHandler.BLOCK, F, null)
                .fill(new FluidStack(Fluids.WATER, 5000), IFluidHandler.FluidAction.EXECUTE);
        run.level.getCapability(Capabilities.EnergyStorage.BLOCK, E, null).receiveEnergy(50000, false);

        // 12345 is at least 10000, so it prints with one decimal as 12.3k.
        assertEquals(List.of("item minecraft:dirt ffffffff", "string 12.3k ffd8d8e8"), at(run, B));
        // The barrel faces north toward the player, so every draw for B sits at z below 2, on the
        // block's north face.
        assertTrue(run.mc.lastFrame().stream().filter(d -> B.equals(d.blockPos())).allMatch(d -> d.pos().z < 2));
        // 5000 is below 10000 and prints in full with the mB unit. 50000 FE prints as 50.0k with
        // the FE unit.
        assertEquals(List.of("item minecraft:water_bucket ffffffff", "string 5000mB ffe8f4ff"), at(run, F));
        assertEquals(List.of("item minecraft:lightning_rod ffffffff", "string 50.0kFE ffffe03c"), at(run, E));
        // An unlocked management center draws nothing on its faces.
        assertEquals(List.of(), at(run, C));

        run.hold(new ItemStack(ModItems.LOCK_KEY.get()));
        run.use(C, false);
        // After the lock key is used on the center, barrel B gains the lock icon as its third
        // draw, and the center itself draws the icon four times.
        assertEquals(LOCK, at(run, B).get(2));
        assertEquals(List.of(LOCK, LOCK, LOCK, LOCK), at(run, C));

        // Standing south of the row at z 4.5 and looking north, the camera sees only the barrels'
        // backs, so none of them draws.
        run.player.setPos(0.5, 64, 4.5);
        run.player.setYRot(180);
        for (BlockPos p : new BlockPos[]{B, F, E}) assertEquals(List.of(), at(run, p));
    }

    @Test
    void faceNeedsCameraInFrontLookingAtItAndContentOrLock() {
        GameRun run = new GameRun();
        place(run, B, ModItems.BARREL.get());
        run.hold(new ItemStack(Items.DIRT, 5));
        run.use(B, false);
        // Five dirt give two draws on the face: the item and its count.
        assertEquals(2, at(run, B).size());
        // Looking away (yaw 180) or straight down (pitch 90) draws nothing, even though the camera
        // is still in front.
        run.player.setYRot(180);
        assertEquals(List.of(), at(run, B));
        run.player.setYRot(0);
        run.player.setXRot(90);
        assertEquals(List.of(), at(run, B));
        run.player.setXRot(0);
        // From x 3.5, looking west at B's side, the camera is not in front of the face, so nothing
        // is drawn.
        run.player.setPos(3.5, 64, 2.5);
        run.player.setYRot(90);
        assertEquals(List.of(), at(run, B));

        run.player.setPos(0.5, 64, 0.5);
        run.player.setYRot(0);
        run.hold(new ItemStack(ModItems.LOCK_KEY.get()));
        // Lock, then take everything out with an empty hand. The locked barrel keeps dirt as its
        // type and draws it with a count of 0 and the lock icon.
        run.use(B, false);
        run.hold(ItemStack.EMPTY);
        run.use(B, false);
        assertEquals(List.of("item minecraft:dirt ffffffff", "string 0 ffe0c9a6", LOCK), at(run, B));
        run.hold(new ItemStack(ModItems.LOCK_KEY.get()));
        // Unlocking the empty barrel forgets its type, so with no content and no lock the face
        // draws nothing.
        run.use(B, false);
        assertEquals(List.of(), at(run, B));
    }

    /** The top-left pixel of a fresh frame: the world behind any open screen, dimmed by that screen. */
    private static int corner(GameRun run) {
        // A fresh frame is needed because the pixel is read from the main render target, not from
        // the last recorded draw list.
        run.mc.renderFrame();
        return run.mc.getMainRenderTarget().getImage().getRGB(0, 0);
    }

    @Test
    void everyScreenDimsTheWorldOnce() {
        GameRun run = new GameRun();
        placeRow(run);
        // An anonymous vanilla Screen sets the baseline colour of a world dimmed exactly once.
        run.mc.setScreen(new Screen(Component.literal("plain")) {});
        int plain = corner(run);
        run.mc.setScreen(null);
        for (BlockPos p : new BlockPos[]{B, F, E, C}) {
            // B is used while holding an iron chip, which opens its menu. F and E are shift-used,
            // C is used with an empty hand, and each resulting screen must match the baseline
            // pixel.
            run.hold(p == B ? new ItemStack(ModItems.UPGRADE_IRON.get()) : ItemStack.EMPTY);
            run.use(p, p == F || p == E);
            assertEquals(plain, corner(run), run.mc.screen.getClass().getSimpleName());
            run.mc.screen.onClose();
        }
        openConfig(run);
        assertEquals(plain, corner(run), "config");
    }

    @Test
    void formatCountThresholds() {
        // 9999 is the largest count printed in full. From 10000 it prints in thousands with one
        // decimal.
        assertEquals("9999", BarrelRenderer.formatCount(9_999));
        assertEquals("10.0k", BarrelRenderer.formatCount(10_000));
        assertEquals("99.9k", BarrelRenderer.formatCount(99_949));
        // 123456 has three integer digits in thousands, so it drops the decimal and prints 123k.
        assertEquals("123k", BarrelRenderer.formatCount(123_456));
        assertEquals("1.2m", BarrelRenderer.formatCount(1_234_567));
        // Long.MAX_VALUE is about 9.22 × 10^18 and prints as 9.2qi.
        assertEquals("9.2qi", BarrelRenderer.formatCount(Long.MAX_VALUE));
    }

    @Test
    void j20SelfTestRunsInItsOwnGame(@TempDir Path dir) throws Exception {
        Path log = dir.resolve("out.log");
        // Starts the game's main class in a new JVM with the same classpath, the self-test system
        // property, a temporary game directory and a 200-tick limit. Its output and errors are
        // merged into one log.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Devdevio.selftest=true", "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main", "--gameDir", dir.toString(), "--ticks", "200")
                .redirectErrorStream(true).redirectOutput(log.toFile()).start();
        // Closing the child's standard input makes any read there see end of stream.
        p.getOutputStream().close();
        // waitFor returns false if the child is still running after 120 seconds, which fails the
        // test.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        String out = Files.readString(log);
        assertEquals(0, p.exitValue(), out);
        assertTrue(out.contains("barrel placed at 0, 64, 3 facing NORTH with 1234 dirt"), out);
        assertTrue(out.contains("skin applied: OBSIDIAN"), out);
        assertTrue(out.contains("client visual selftest done (2 screenshots)"), out);
        // ImageIO.read returns null when no reader recognises the file, so each screenshot must be
        // a readable image.
        for (int i = 1; i <= 2; i++)
            assertNotNull(ImageIO.read(dir.resolve("screenshots/selftest_" + i + ".png").toFile()));
    }
}
