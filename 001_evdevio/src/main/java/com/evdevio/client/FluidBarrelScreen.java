/*
 * Draws the container screen for a fluid barrel menu using plain fills instead of a texture.
 * renderBg paints the panel, its one-pixel border, two separator lines and a bevelled square
 * behind each menu slot. renderLabels adds the title, an upgrades heading and a readout of the
 * tank. The readout uses tank 0 of the barrel's fluid handler for the icon and the barrel's own
 * amount and capacity for the text, formatted by BarrelRenderer.formatCount.
 */
package com.evdevio.client;

import com.evdevio.block.entity.FluidBarrelBlockEntity;
import com.evdevio.menu.FluidBarrelMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public class FluidBarrelScreen extends AbstractContainerScreen<FluidBarrelMenu> {
    private static final int PANEL_BG = 0xF01F2530;
    private static final int PANEL_EDGE = 0xFF6E7688;

    public FluidBarrelScreen(FluidBarrelMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Assigned before the base screen centres itself from imageWidth and imageHeight; a
        // 168-pixel panel in a 300-pixel-tall window gets topPos (300 - 168) / 2 = 66.
        this.imageWidth = 176;
        this.imageHeight = 168;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the backdrop and panel (renderBackground) and the slots; the tooltip
        // comes last so it draws over everything else.
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // fill has exclusive ends, so each border strip below is one pixel wide, e.g. the right
        // edge spans leftPos + 175 to leftPos + 176.
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, PANEL_BG);
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + 1, PANEL_EDGE);
        graphics.fill(this.leftPos, this.topPos + this.imageHeight - 1, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, PANEL_EDGE);
        graphics.fill(this.leftPos, this.topPos, this.leftPos + 1, this.topPos + this.imageHeight, PANEL_EDGE);
        graphics.fill(this.leftPos + this.imageWidth - 1, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, PANEL_EDGE);
        // Separators at y 36 and 81, inset 4 pixels on each side, frame the band for the upgrades
        // heading and the readout.
        graphics.fill(this.leftPos + 4, this.topPos + 36, this.leftPos + this.imageWidth - 4, this.topPos + 37, PANEL_EDGE);
        graphics.fill(this.leftPos + 4, this.topPos + 81, this.leftPos + this.imageWidth - 4, this.topPos + 82, PANEL_EDGE);
        drawSlotBacks(graphics);
    }

    private void drawSlotBacks(GuiGraphics graphics) {
        for (Slot slot : this.menu.slots) {
            // Backing one pixel off the slot position lets the 18-pixel square border the 16-pixel
            // item area.
            int x = this.leftPos + slot.x - 1;
            int y = this.topPos + slot.y - 1;
            graphics.fill(x, y, x + 18, y + 18, 0xFF1C212B);
            // The top and left lines are 17 pixels long, so the full-length bottom and right lines
            // take the corners.
            graphics.fill(x, y, x + 17, y + 1, 0xFF40485A);
            graphics.fill(x, y, x + 1, y + 17, 0xFF40485A);
            graphics.fill(x, y + 17, x + 18, y + 18, 0xFF0E1016);
            graphics.fill(x + 17, y, x + 18, y + 18, 0xFF0E1016);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Positions are relative to the panel corner, because the base screen translates the pose
        // before this call.
        graphics.drawString(this.font, this.title, 8, 6, 0xFFFFFF, false);
        graphics.drawString(this.font, Component.translatable("gui.evdevio.barrel.upgrades"), 8, 40, 0xFF8A8FA0, false);
        FluidBarrelBlockEntity barrel = this.menu.barrel();
        if (barrel != null) {
            FluidStack stack = barrel.fluidHandler().getFluidInTank(0);
            // Only a non-empty tank gets a readout, so an empty creative barrel shows no text,
            // unlike the energy screen.
            if (!stack.isEmpty()) {
                // Fluids whose bucket gives an empty stack still get the text line, just without
                // an icon.
                if (stack.getFluid().getBucket() != null) {
                    ItemStack bucketStack = new ItemStack(stack.getFluid().getBucket());
                    if (!bucketStack.isEmpty()) {
                        graphics.renderFakeItem(bucketStack, 8, 52);
                    }
                }
                boolean creative = barrel.isCreative();
                // Uses the barrel's long amount; creative barrels show infinity in place of
                // capacity, e.g. "500mB / ∞".
                String countText = BarrelRenderer.formatCount(barrel.fluidAmount()) + "mB / " + (creative ? "\u221E" : BarrelRenderer.formatCount(barrel.capacity()) + "mB");
                // Text at x 28 clears the 16-pixel icon at x 8 and sits 4 pixels lower to line up
                // with its middle.
                graphics.drawString(this.font, countText, 28, 56, 0xFFE8F4FF, false);
            }
        }
    }
}
