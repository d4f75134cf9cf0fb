/*
 * Draws the container screen for an energy barrel menu without a texture. renderBg paints a flat
 * panel, a one-pixel border, two separator lines and a bevelled back for each slot the menu holds.
 * renderLabels adds the title, an upgrades heading and an energy readout taken from the menu's
 * barrel. Both hooks are driven by the inherited render, which this class wraps only to add
 * tooltips.
 */
package com.evdevio.client;

import com.evdevio.block.entity.EnergyBarrelBlockEntity;
import com.evdevio.menu.EnergyBarrelMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnergyBarrelScreen extends AbstractContainerScreen<EnergyBarrelMenu> {
    private static final int PANEL_BG = 0xF01F2530;
    private static final int PANEL_EDGE = 0xFF6E7688;

    public EnergyBarrelScreen(EnergyBarrelMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Set before the base screen lays itself out, because the inherited centring uses these
        // sizes; in a 400-pixel-wide window leftPos comes out at (400 - 176) / 2 = 112.
        this.imageWidth = 176;
        this.imageHeight = 168;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: super.render draws the dimmed backdrop and the panel (renderBackground),
        // then the slots; the tooltip goes last so it sits above everything.
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // fill takes exclusive end corners, so each edge below is exactly one pixel thick, e.g.
        // the top edge covers rows topPos to topPos + 1.
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, PANEL_BG);
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + 1, PANEL_EDGE);
        graphics.fill(this.leftPos, this.topPos + this.imageHeight - 1, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, PANEL_EDGE);
        graphics.fill(this.leftPos, this.topPos, this.leftPos + 1, this.topPos + this.imageHeight, PANEL_EDGE);
        graphics.fill(this.leftPos + this.imageWidth - 1, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, PANEL_EDGE);
        // Separators inset 4 pixels from each side, at y 36 and 81, bound the band that holds the
        // upgrades heading and the energy readout.
        graphics.fill(this.leftPos + 4, this.topPos + 36, this.leftPos + this.imageWidth - 4, this.topPos + 37, PANEL_EDGE);
        graphics.fill(this.leftPos + 4, this.topPos + 81, this.leftPos + this.imageWidth - 4, this.topPos + 82, PANEL_EDGE);
        // Slot backs are drawn after the panel so they sit on top of it.
        drawSlotBacks(graphics);
    }

    private void drawSlotBacks(GuiGraphics graphics) {
        for (Slot slot : this.menu.slots) {
            // A slot position marks the top-left of a 16-pixel item area; stepping back one pixel
            // lets the 18-pixel square frame it on every side.
            int x = this.leftPos + slot.x - 1;
            int y = this.topPos + slot.y - 1;
            graphics.fill(x, y, x + 18, y + 18, 0xFF1C212B);
            // The top and left lines stop at 17 pixels so the bottom and right lines, which span
            // the full 18, own the corner pixels.
            graphics.fill(x, y, x + 17, y + 1, 0xFF40485A);
            graphics.fill(x, y, x + 1, y + 17, 0xFF40485A);
            graphics.fill(x, y + 17, x + 18, y + 18, 0xFF0E1016);
            graphics.fill(x + 17, y, x + 18, y + 18, 0xFF0E1016);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel's top-left corner, because the base screen
        // translates the pose before calling this.
        graphics.drawString(this.font, this.title, 8, 6, 0xFFFFFF, false);
        graphics.drawString(this.font, Component.translatable("gui.evdevio.barrel.upgrades"), 8, 40, 0xFF8A8FA0, false);
        EnergyBarrelBlockEntity barrel = this.menu.barrel();
        // Creative barrels show the readout even at zero energy, while a normal empty barrel shows
        // neither icon nor text.
        if (barrel != null && (barrel.energy() > 0 || barrel.isCreative())) {
            graphics.renderFakeItem(new ItemStack(Items.LIGHTNING_ROD), 8, 52);
            boolean creative = barrel.isCreative();
            // Each number carries its unit, and creative barrels swap the capacity for an infinity
            // sign.
            String countText = BarrelRenderer.formatCount(barrel.energy()) + "FE / " + (creative ? "\u221E" : BarrelRenderer.formatCount(barrel.capacity()) + "FE");
            // Text starts at x 28, clear of the 16-pixel icon at x 8, and 4 pixels lower than the
            // icon so it sits near its middle.
            graphics.drawString(this.font, countText, 28, 56, 0xFFFFE03C, false);
        }
    }
}
