// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a screen over a container menu — panel, slots, labels, slot clicks.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger("AbstractContainerScreen");
    /** GLFW key E, the default inventory key: closes a container screen when no widget takes it, as in the game. */
    public static final int KEY_INVENTORY = 69;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected final T menu;
    protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** Background and panel (renderBg), widgets, then slot items and labels relative to leftPos/topPos, then the carried stack. */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.pose().pushPose();
        g.pose().translate((float) leftPos, (float) topPos, 0f);
        hoveredSlot = null;
        for (Slot slot : menu.slots) {
            renderSlot(g, slot);
            if (isHovering(slot, mouseX, mouseY)) {
                hoveredSlot = slot;
                g.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF);
            }
        }
        renderLabels(g, mouseX, mouseY);
        ItemStack carried = carried();
        if (!carried.isEmpty()) renderItem(g, carried, mouseX - leftPos - 8, mouseY - topPos - 8);
        g.pose().popPose();
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        renderBg(g, partialTick, mouseX, mouseY);
    }

    protected abstract void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The game also draws the player inventory title at imageHeight - 94; this stub draws only
        // the screen title.
        guiGraphics.drawString(font, title, 8, 6, 0x404040, false);
    }

    protected void renderSlot(GuiGraphics g, Slot slot) {
        renderItem(g, slot.getItem(), slot.x, slot.y);
    }

    private void renderItem(GuiGraphics g, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        g.renderFakeItem(stack, x, y);
        if (stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            g.drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFF, true);
        }
    }

    /** The hovered slot's item name and the item's hover text, when nothing is carried. */
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        if (hoveredSlot != null && hoveredSlot.hasItem() && carried().isEmpty()) {
            g.renderTooltip(font, getTooltipFromContainerItem(hoveredSlot.getItem()), Optional.empty(), mouseX, mouseY);
        }
    }

    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.getHoverName());
        // The game asks the stack for its full tooltip lines, with the level context and the
        // advanced-tooltip setting; this gives only the name plus the item's hover text.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines;
    }

    protected boolean isHovering(Slot slot, double mouseX, double mouseY) {
        double x = mouseX - leftPos, y = mouseY - topPos;
        return x >= slot.x - 1 && x < slot.x + 16 + 1 && y >= slot.y - 1 && y < slot.y + 16 + 1;
    }

    protected Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            if (isHovering(slot, mouseX, mouseY)) return slot;
        }
        return null;
    }

    /** Widgets first; else a slot under the pointer is clicked on the server's menu (shift held: quick move). */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        Slot slot = findSlot(mouseX, mouseY);
        // Only left and right clicks, plain or shifted, are handled. The game also spreads items
        // by dragging, collects them on a double-click, clones on a middle-click in creative, and
        // throws when clicking outside the panel.
        if (slot == null || (button != 0 && button != 1)) return false;
        Player player = minecraft.player;
        slotClicked(slot, slot.index, button, player.isShiftKeyDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    protected void slotClicked(Slot slot, int slotId, int mouseButton, ClickType type) {
        Player player = minecraft.player;
        AbstractContainerMenu serverMenu = player.containerMenu;
        if (serverMenu == null || serverMenu.containerId != menu.containerId) {
            LOGGER.warn("Slot click for container {} ignored: the open container is {}", menu.containerId,
                    serverMenu == null ? "none" : serverMenu.containerId);
            return;
        }
        serverMenu.clicked(slotId, mouseButton, type, player);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
        // The game matches the rebindable inventory key and also handles the hotbar number keys
        // and the drop key; here only the fixed E code counts.
        if (keyCode == KEY_INVENTORY) {
            onClose();
            return true;
        }
        return false;
    }

    @Override
    public void removed() {
        if (minecraft.player != null) menu.removed(minecraft.player);
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }

    private ItemStack carried() {
        Player player = minecraft.player;
        return player != null && player.containerMenu != null ? player.containerMenu.getCarried() : ItemStack.EMPTY;
    }
}
