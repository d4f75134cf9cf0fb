/*
 * Shared menu for the fluid and energy barrels. The constructor looks up the block entity at pos,
 * casts it to the subclass's type, and adds eight one-item upgrade slots backed by the container
 * the subclass supplies, then 27 main and 9 hotbar player slots. Slot indices therefore depend on
 * whether a barrel was found: with one, upgrades are 0-7, the main grid 8-34 and the hotbar 35-43;
 * without one, the player slots shift down to 0-35. quickMoveStack and stillValid both branch on
 * that lookup.
 */
package com.evdevio.menu;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * The fluid and energy barrel menus: the 8 upgrade slots over the block entity's container view + the player
 * inventory, laid out like {@link BarrelMenu}.
 */
public abstract class UpgradeSlotsMenu<B extends BlockEntity> extends AbstractContainerMenu {

    public static final int UPGRADE_SLOTS = 8;

    /**
     * Squared distance, so the player must stay within 8 blocks of the block's center.
     */
    private static final double MAX_USE_DISTANCE_SQR = 64.0;

    private final BlockPos pos;
    private final B barrel;

    protected UpgradeSlotsMenu(MenuType<?> type, int id, Inventory playerInventory, BlockPos pos, Class<B> kind,
                               Function<B, Container> upgrades) {
        super(type, id);
        this.pos = pos;
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        // A missing or differently typed block entity leaves barrel null instead of throwing,
        // which makes stillValid false and closes the menu.
        this.barrel = kind.isInstance(be) ? kind.cast(be) : null;

        // Without a barrel no upgrade slots are added, so player inventory slots start at index 0.
        if (barrel != null) {
            for (int i = 0; i < UPGRADE_SLOTS; i++) {
                // upgrades.apply runs once per slot. Slot x runs from 16 to 142 in 18-pixel steps
                // along one row at y 18.
                addSlot(new Slot(upgrades.apply(barrel), i, 16 + i * 18, 18) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        return BarrelMenu.isUpgradeItem(stack);
                    }

                    @Override
                    public int getMaxStackSize() {
                        return 1;
                    }
                });
            }
        }

        // Inventory indices 9-35 form the main grid, filled row by row at y 85, 103 and 121;
        // indices 0-8 are the hotbar, placed below at y 143.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, 9 + row * 9 + col, 8 + col * 18, 85 + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 143));
    }

    public BlockPos getPos() {
        return pos;
    }

    public B barrel() {
        return barrel;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack remaining = stack.copy();
        // Items leave only when an upgrade slot is shift-clicked. From the player side, only
        // upgrade items move in, and anything else is refused.
        int upgradeSlots = barrel == null ? 0 : UPGRADE_SLOTS;

        if (index < upgradeSlots) {
            // The reverse flag fills the player slots from the end, so the hotbar is tried before
            // the main grid.
            if (!moveItemStackTo(remaining, upgradeSlots, slots.size(), true)) return ItemStack.EMPTY;
        } else if (BarrelMenu.isUpgradeItem(stack)) {
            if (!moveItemStackTo(remaining, 0, upgradeSlots, false)) return ItemStack.EMPTY;
        } else {
            return ItemStack.EMPTY;
        }
        // The slot keeps whatever did not fit, and the returned copy is that remainder, which is
        // empty once everything has moved.
        stack.setCount(remaining.getCount());
        slot.setChanged();
        return stack.copy();
    }

    @Override
    public boolean stillValid(Player player) {
        return barrel != null && !barrel.isRemoved() && player.distanceToSqr(Vec3.atCenterOf(pos)) <= MAX_USE_DISTANCE_SQR;
    }
}
