package com.evdevio.client;

import com.evdevio.block.entity.BarrelBlockEntity;
import com.evdevio.menu.BarrelMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Barrel GUI drawn with flat fills instead of a texture.
 *
 * Colours are ARGB ints: the high byte is opacity, so 0xFF is opaque, lower is
 * translucent and 0 disappears. That byte sits at the far LEFT of the literal
 * (0xAARRGGBB).
 */
public class BarrelScreen extends AbstractContainerScreen<BarrelMenu> {
    /**
     * Alpha 0xF0 leaves the panel slightly translucent.
     */
    private static final int PANEL_BG   = 0xF01F2530;
    private static final int PANEL_EDGE = 0xFF6E7688;
    /**
     * The size must cover every slot position the menu uses, or slot backs draw outside the panel.
     */
    public BarrelScreen(BarrelMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 168;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // super.render draws the background first (renderBackground, which calls renderBg), then
        // slots and items; the tooltip goes last so it sits on top of everything.
        super.render(g, mouseX, mouseY, partial);
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        // Panel body and a single 1px edge
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, PANEL_BG);
        // The four 1px strips lie on the inner border of the panel rectangle: top, bottom, left,
        // right.
        g.fill(leftPos,                 topPos,                          leftPos + imageWidth, topPos + 1, PANEL_EDGE);
        g.fill(leftPos,                 topPos + imageHeight - 1,        leftPos + imageWidth, topPos + imageHeight, PANEL_EDGE);
        g.fill(leftPos,                 topPos,                          leftPos + 1, topPos + imageHeight, PANEL_EDGE);
        g.fill(leftPos + imageWidth - 1, topPos,                         leftPos + imageWidth, topPos + imageHeight, PANEL_EDGE);
        // The two dividing lines
        g.fill(leftPos + 4, topPos + 36, leftPos + imageWidth - 4, topPos + 37, PANEL_EDGE);
        g.fill(leftPos + 4, topPos + 81, leftPos + imageWidth - 4, topPos + 82, PANEL_EDGE);
        drawSlotBacks(g);
    }

    /** One bevelled square per slot of the menu. */
    private void drawSlotBacks(GuiGraphics g) {
        int size = 18;
        for (Slot slot : menu.slots) {
            // Slot items are 16px at slot.x and slot.y; starting 1px before gives an 18px square
            // with a 1px border on every side.
            int sx = leftPos + slot.x - 1, sy = topPos + slot.y - 1;
            g.fill(sx, sy, sx + size, sy + size, 0xFF1C212B);                   // Body
            // The highlights stop 1px short so the shadow strips own the bottom-right corner.
            g.fill(sx, sy, sx + size - 1, sy + 1, 0xFF40485A);                  // Top highlight
            g.fill(sx, sy, sx + 1, sy + size - 1, 0xFF40485A);                  // Left highlight
            g.fill(sx, sy + size - 1, sx + size, sy + size, 0xFF0E1016);        // Bottom shadow
            g.fill(sx + size - 1, sy, sx + size, sy + size, 0xFF0E1016);        // Right shadow
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // This colour has no alpha byte, unlike the other colours in this class.
        g.drawString(font, title, 8, 6, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.evdevio.barrel.upgrades"), 8, 40, 0xFF8A8FA0, false);

        BarrelBlockEntity barrel = menu.barrel();
        if (barrel != null) {
            ItemStack stored = barrel.getStoredType();
            if (!stored.isEmpty()) {
                // Small icon, then count / capacity
                g.renderFakeItem(stored, 8, 52);
                boolean creative = barrel.isCreative();
                String text = BarrelRenderer.formatCount(barrel.count()) + " / "
                        + (creative ? "∞" : BarrelRenderer.formatCount(barrel.capacity()));
                // The alpha byte is added because the tier colour has none.
                int color = 0xFF000000 | barrel.tier().color();
                g.drawString(font, text, 28, 56, color, false);
            }
        }
    }
}
