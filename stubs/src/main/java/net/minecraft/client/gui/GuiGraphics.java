// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): GUI drawing onto the main render target with Java2D; drawn() lists the strings, items and tooltip lines drawn.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Paints straight onto the render target's image with Java2D at each call and records every
 * string, item and tooltip line, where the game batches vertices into a buffer source and records
 * nothing.
 */
public class GuiGraphics {
    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();
    private final List<Minecraft.Drawn> drawn = new ArrayList<>();

    /**
     * The minecraft argument is unused here; the game's constructor takes the client and a buffer
     * source, not a render target.
     */
    public GuiGraphics(Minecraft minecraft, RenderTarget target) {
        this.image = target.getImage();
    }

    public PoseStack pose() {
        return pose;
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    /** Stand-in: what this frame's GUI drew — kinds "gui_string", "gui_item", "tooltip"; pos is the GUI pixel (x, y, 0). */
    public List<Minecraft.Drawn> drawn() {
        return drawn;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        if (minX > maxX) { int t = minX; minX = maxX; maxX = t; }
        if (minY > maxY) { int t = minY; minY = maxY; maxY = t; }
        // The game sends all four transformed corners as a quad, so a rotated pose draws a rotated
        // box; here only the axis-aligned bounds of two transformed corners are filled.
        Vector3f a = at(minX, minY), b = at(maxX, maxY);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(color, true));
        int x0 = Math.round(Math.min(a.x, b.x)), y0 = Math.round(Math.min(a.y, b.y));
        g.fillRect(x0, y0, Math.round(Math.max(a.x, b.x)) - x0, Math.round(Math.max(a.y, b.y)) - y0);
        g.dispose();
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        int argb = Font.adjustColor(color);
        Vector3f p = at(x, y);
        record("gui_string", text, argb, p);
        paintText(text, Math.round(p.x), Math.round(p.y), argb, dropShadow);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return text == null ? 0 : drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /** A 16x16 swatch coloured from the item's id with its initial, in place of the item model. */
    public void renderFakeItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        Vector3f p = at(x, y);
        record("gui_item", id, 0xFFFFFFFF, p);
        int px = Math.round(p.x), py = Math.round(p.y);
        Color swatch = Color.getHSBColor((id.hashCode() & 0xFFFF) / 65535f, 0.55f, 0.8f);
        Graphics2D g = image.createGraphics();
        g.setColor(swatch.darker());
        g.fillRect(px, py, 16, 16);
        g.setColor(swatch);
        g.fillRect(px + 1, py + 1, 14, 14);
        g.setColor(Color.WHITE);
        g.setFont(Font.AWT);
        String path = id.substring(id.indexOf(':') + 1);
        g.drawString(path.isEmpty() ? "?" : path.substring(0, 1).toUpperCase(), px + 5, py + 12);
        g.dispose();
    }

    /** A dark box beside the pointer with one line per component (extra tooltip components have no kinds here). */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> visualTooltipComponent,
                              int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int width = 0;
        for (Component line : lines) width = Math.max(width, font.width(line));
        int height = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        Vector3f m = at(mouseX, mouseY);
        int x = Math.round(m.x) + 12, y = Math.round(m.y) - 12;
        if (x + width > guiWidth()) x = Math.max(4, x - 28 - width);
        if (y + height + 3 > guiHeight()) y = guiHeight() - height - 3;
        y = Math.max(4, y);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF0100010, true));
        g.fillRect(x - 3, y - 3, width + 6, height + 6);
        g.setColor(new Color(0x805000FF, true));
        g.drawRect(x - 3, y - 3, width + 5, height + 5);
        g.dispose();
        int lineY = y;
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i).getString();
            record("tooltip", text, 0xFFFFFFFF, new Vector3f(x, lineY, 0));
            paintText(text, x, lineY, 0xFFFFFFFF, true);
            lineY += i == 0 ? 12 : 10;
        }
    }

    private Vector3f at(float x, float y) {
        return pose.last().pose().transformPosition(x, y, 0f, new Vector3f());
    }

    private void record(String kind, String text, int color, Vector3f p) {
        drawn.add(new Minecraft.Drawn(kind, text, color, null, new Vec3(p.x, p.y, 0)));
    }

    private void paintText(String text, int x, int y, int argb, boolean dropShadow) {
        Graphics2D g = image.createGraphics();
        g.setFont(Font.AWT);
        if (dropShadow) {
            g.setColor(new Color((argb & 0xFCFCFC) >> 2 | (argb & 0xFF000000), true));
            g.drawString(text, x + 1, y + 9);
        }
        g.setColor(new Color(argb, true));
        g.drawString(text, x, y + 8);
        g.dispose();
    }
}
