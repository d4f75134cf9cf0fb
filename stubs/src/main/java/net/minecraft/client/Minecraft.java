// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the client — screen, task queue, tick and frame; a run reads what was drawn through lastFrame(), lastGui() and drawnStrings().
package net.minecraft.client;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    /** GUI-scale size of the window (1920x1080 at GUI scale 4). */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static Minecraft instance;

    /**
     * One thing drawn in a frame. World kinds: "string" (text, colour, centre of the text), "item" (item id, at the
     * item's origin), "texture" (texture id, colour, centre of the quad), each with the block entity being rendered.
     * GUI kinds: "gui_string", "gui_item", "tooltip", with blockPos null and pos = (guiX, guiY, 0).
     */
    public record Drawn(String kind, String text, int color, BlockPos blockPos, Vec3 pos) {}

    public ClientLevel level;
    public Player player;
    public Screen screen;
    public final Font font = new Font();
    public final File gameDirectory;
    public final GameRenderer gameRenderer = new GameRenderer();
    /** Stand-in: the GUI-scale pointer position the open screen is rendered with (-1: off the window). */
    public int mouseX = -1;
    public int mouseY = -1;
    private final IntegratedServer singleplayerServer;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final RenderTarget mainRenderTarget = new RenderTarget(GUI_WIDTH, GUI_HEIGHT);
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private List<Drawn> lastFrame = List.of();
    private List<Drawn> lastGui = List.of();

    public Minecraft(File gameDirectory, IntegratedServer server, ClientLevel level, Player player) {
        System.setProperty("java.awt.headless", "true");
        this.gameDirectory = gameDirectory;
        this.singleplayerServer = server;
        this.level = level;
        this.player = player;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    /** The old screen is removed(), the new one sized and initialised; null shows the world (menus stay open). */
    public void setScreen(Screen guiScreen) {
        // In the game, null with no level opens the title screen and a dead player gets the death
        // screen. Here null always just clears the screen.
        if (screen != null) screen.removed();
        screen = guiScreen;
        if (guiScreen != null) guiScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Queues a task for the client thread; it runs during the next runTick. */
    public void tell(Runnable task) {
        pendingTasks.add(task);
    }

    /** One client tick: the tick events, the queued tasks, then a frame. */
    public void runTick() {
        // The game runs queued tasks before ticking, and level and player ticks happen between Pre
        // and Post. Here nothing happens between the events, and tasks run after both.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        Runnable task;
        while ((task = pendingTasks.poll()) != null) task.run();
        renderFrame();
    }

    /** A typed chat line: "/..." runs through the client command dispatcher; anything else is logged. */
    public void chat(String line) {
        if (line.startsWith("/")) {
            int result = ClientCommandHandler.runCommand(line.substring(1));
            LOGGER.info("[CHAT] {} -> {}", line, result);
        } else {
            LOGGER.info("[CHAT] {}", line);
        }
    }

    /** What the last frame drew in the world (block entity renderers), in drawing order. */
    public List<Drawn> lastFrame() {
        return lastFrame;
    }

    /** What the last frame drew on the open screen, in drawing order. */
    public List<Drawn> lastGui() {
        return lastGui;
    }

    /** The strings the last frame drew on the open screen (labels, widgets, tooltips), in drawing order. */
    public List<String> drawnStrings() {
        return lastGui.stream().filter(d -> !d.kind().equals("gui_item")).map(Drawn::text).toList();
    }

    /**
     * One frame: sky, then each block entity within 64 blocks that has a renderer (far to near) with a pose whose origin
     * is the block relative to the camera, recorded into a BufferSource and marked on the image; then the open screen.
     */
    public void renderFrame() {
        BufferedImage image = mainRenderTarget.getImage();
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x78A7FF));
        g.fillRect(0, 0, GUI_WIDTH, GUI_HEIGHT);
        List<Drawn> world = List.of();
        if (player != null) {
            Camera camera = gameRenderer.getMainCamera();
            camera.setup(player);
            Vec3 cam = camera.getPosition();
            paintGround(g, camera);
            if (level != null) {
                MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource(cam);
                List<BlockEntity> near = new ArrayList<>();
                for (BlockEntity be : level.blockEntities()) {
                    if (!be.isRemoved() && BlockEntityRenderers.get(be.getType(), this) != null) near.add(be);
                }
                near.sort(Comparator.comparingDouble((BlockEntity be) -> -Vec3.atCenterOf(be.getBlockPos()).distanceToSqr(cam)));
                for (BlockEntity be : near) {
                    BlockEntityRenderer<BlockEntity> renderer = BlockEntityRenderers.get(be.getType(), this);
                    if (!renderer.shouldRender(be, cam)) continue;
                    BlockPos pos = be.getBlockPos();
                    paintBlock(g, camera, pos);
                    int from = buffers.drawn().size();
                    PoseStack poseStack = new PoseStack();
                    poseStack.translate(pos.getX() - cam.x, pos.getY() - cam.y, pos.getZ() - cam.z);
                    buffers.setBlockPos(pos);
                    // The game passes the frame's partial tick and the light level at the block.
                    // Here partial tick is always 0 and light is always full bright.
                    renderer.render(be, 0f, poseStack, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
                    paintDrawn(g, camera, buffers.drawn().subList(from, buffers.drawn().size()));
                }
                world = buffers.drawn();
            }
        }
        g.dispose();
        lastFrame = List.copyOf(world);
        GuiGraphics gui = new GuiGraphics(this, mainRenderTarget);
        // In the game the pointer comes from the mouse handler. Here it is whatever mouseX and
        // mouseY were last set to, and partial tick is always 0.
        if (screen != null) screen.render(gui, mouseX, mouseY, 0f);
        lastGui = List.copyOf(gui.drawn());
    }

    private static void paintGround(Graphics2D g, Camera camera) {
        double yaw = Math.toRadians(camera.getYRot());
        Vec3 ahead = camera.getPosition().add(-Math.sin(yaw) * 10000, 0, Math.cos(yaw) * 10000);
        double[] p = camera.project(ahead, GUI_WIDTH, GUI_HEIGHT);
        int horizon = p == null ? 0 : (int) Math.round(p[1]);
        if (horizon < GUI_HEIGHT) {
            g.setColor(new Color(0x5E8C3A));
            g.fillRect(0, Math.max(0, horizon), GUI_WIDTH, GUI_HEIGHT - Math.max(0, horizon));
        }
    }

    /** A block-sized square at the block's centre, so a picture shows where block entities stand. */
    private static void paintBlock(Graphics2D g, Camera camera, BlockPos pos) {
        double[] p = camera.project(Vec3.atCenterOf(pos), GUI_WIDTH, GUI_HEIGHT);
        if (p == null) return;
        int size = (int) Math.round(p[2]);
        int x = (int) Math.round(p[0] - size / 2.0), y = (int) Math.round(p[1] - size / 2.0);
        g.setColor(new Color(0x3E2A18));
        g.fillRect(x, y, size, size);
        g.setColor(new Color(0x7A5230));
        g.fillRect(x + 1, y + 1, size - 2, size - 2);
    }

    /** World records painted where they project: strings as text, items and textured quads as small squares. */
    private static void paintDrawn(Graphics2D g, Camera camera, List<Drawn> drawn) {
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 10));
        FontMetrics metrics = g.getFontMetrics();
        for (Drawn d : drawn) {
            double[] p = camera.project(d.pos(), GUI_WIDTH, GUI_HEIGHT);
            if (p == null) continue;
            int x = (int) Math.round(p[0]), y = (int) Math.round(p[1]);
            switch (d.kind()) {
                case "string" -> {
                    g.setColor(new Color(d.color(), true));
                    g.drawString(d.text(), x - metrics.stringWidth(d.text()) / 2, y + metrics.getAscent() / 2);
                }
                case "item" -> {
                    int size = Math.max(3, (int) Math.round(p[2] * 0.2));
                    g.setColor(Color.getHSBColor((d.text().hashCode() & 0xFFFF) / 65535f, 0.55f, 0.85f));
                    g.fillRect(x - size / 2, y - size / 2, size, size);
                }
                default -> {
                    int size = Math.max(2, (int) Math.round(p[2] * 0.12));
                    g.setColor(new Color(d.color(), true));
                    g.drawRect(x - size / 2, y - size / 2, size, size);
                }
            }
        }
    }
}
