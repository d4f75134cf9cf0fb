/*
 * Container menu that shows a barrel's upgrade chips as eight one-item slots next to the player's
 * inventory. The chip slots read and write the barrel through an inner Container view rather than
 * holding their own stacks. isUpgradeItem is the shared filter for the view, the slots and
 * shift-click moves. stillValid ends the menu when the barrel is gone or the player moves out of
 * range.
 */
package com.evdevio.menu;

import com.evdevio.block.entity.BarrelBlockEntity;
import com.evdevio.item.BindingCardItem;
import com.evdevio.item.FunctionalUpgradeItem;
import com.evdevio.item.UpgradeItem;
import com.evdevio.setup.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * 木桶菜单：只管升级芯片槽 + 玩家物品栏。
 */
public class BarrelMenu extends AbstractContainerMenu {

    /**
     * Menu slots 0 to 7 are the chips and the player slots follow, so quickMoveStack splits its
     * ranges at this count.
     */
    public static final int UPGRADE_SLOTS = 8;

    /**
     * Squared distance, so the limit is 8 blocks from the barrel's center.
     */
    private static final double MAX_USE_DISTANCE_SQR = 64.0;

    private final BlockPos pos;
    /**
     * Null when no BarrelBlockEntity is at pos; the view then reads as empty and stillValid fails.
     */
    private final BarrelBlockEntity barrel;

    /** 升级芯片容器的薄转发。 */
    private final Container upgradeView = new Container() {
        @Override public int getContainerSize() { return UPGRADE_SLOTS; }

        @Override public ItemStack getItem(int index) {
            return barrel == null ? ItemStack.EMPTY : barrel.getUpgrade(index);
        }

        @Override
        public void setItem(int index, ItemStack stack) {
            if (barrel != null) barrel.setUpgrade(index, stack);
        }

        @Override
        public boolean canPlaceItem(int index, ItemStack stack) {
            return isUpgradeItem(stack);
        }

        @Override
        public ItemStack removeItem(int index, int count) {
            // Splits up to count items off the stack getUpgrade returned; if that leaves it empty,
            // the slot is set to EMPTY.
            ItemStack in = barrel == null ? ItemStack.EMPTY : barrel.getUpgrade(index);
            if (in.isEmpty() || count <= 0) return ItemStack.EMPTY;
            ItemStack taken = in.split(Math.min(count, in.getCount()));
            if (in.isEmpty()) barrel.setUpgrade(index, ItemStack.EMPTY);
            return taken;
        }

        @Override
        public ItemStack removeItemNoUpdate(int index) {
            ItemStack in = barrel == null ? ItemStack.EMPTY : barrel.getUpgrade(index);
            if (barrel != null) barrel.setUpgrade(index, ItemStack.EMPTY);
            return in;
        }

        @Override
        public void setChanged() {
            if (barrel != null) barrel.setChanged();
        }

        @Override
        public boolean stillValid(Player player) {
            return BarrelMenu.this.stillValid(player);
        }

        @Override
        public boolean isEmpty() {
            for (int i = 0; i < UPGRADE_SLOTS; i++)
                if (!getItem(i).isEmpty()) return false;
            return true;
        }

        @Override
        public void clearContent() {
            // 升级芯片不接受整体清空
        }
    };

    public BarrelMenu(int id, Inventory playerInventory, BlockPos pos) {
        super(ModMenus.BARREL.get(), id);
        this.pos = pos;
        this.barrel = playerInventory.player.level().getBlockEntity(pos) instanceof BarrelBlockEntity b ? b : null;

        // 升级芯片槽：顶部一排
        for (int i = 0; i < UPGRADE_SLOTS; i++) {
            // Chips sit in one row at x = 16 + i·18, e.g. slot 3 at x 70, and each holds a single
            // item.
            addSlot(new Slot(upgradeView, i, 16 + i * 18, 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return isUpgradeItem(stack);
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }

        // 玩家物品栏
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, 9 + row * 9 + col, 8 + col * 18, 85 + row * 18));
        // Main inventory indices 9 to 35 become menu slots 8 to 34, and the hotbar, indices 0 to
        // 8, comes last as menu slots 35 to 43 on the row at y 143.
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 143));
    }

    /**
     * Blank chips (tier null) are refused; tiered chips, functional upgrades and binding cards of
     * either kind are accepted.
     */
    public static boolean isUpgradeItem(ItemStack stack) {
        return (stack.getItem() instanceof UpgradeItem upgrade && upgrade.tier() != null)
                || stack.getItem() instanceof FunctionalUpgradeItem
                || stack.getItem() instanceof BindingCardItem;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BarrelBlockEntity barrel() {
        return barrel;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        // The move works on a copy, and the count left over is then written back to the slot's
        // stack.
        ItemStack remaining = stack.copy();

        // Chip slots empty into the player slots, filled from the end. From the player side only
        // upgrade items move, into the chip slots, and anything else stays put.
        if (index < UPGRADE_SLOTS) {
            if (!moveItemStackTo(remaining, UPGRADE_SLOTS, slots.size(), true)) return ItemStack.EMPTY;
        } else if (isUpgradeItem(stack)) {
            if (!moveItemStackTo(remaining, 0, UPGRADE_SLOTS, false)) return ItemStack.EMPTY;
        } else {
            return ItemStack.EMPTY;
        }
        stack.setCount(remaining.getCount());
        slot.setChanged();
        // What is left is returned, so the caller repeats the quick move while chips still fit.
        return stack.copy();
    }

    @Override
    public boolean stillValid(Player player) {
        return barrel != null && !barrel.isRemoved() && player.distanceToSqr(Vec3.atCenterOf(pos)) <= MAX_USE_DISTANCE_SQR;
    }
}
