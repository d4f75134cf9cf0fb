/*
 * Menu for the management center: binding card slots backed by the center's card container, the
 * player's inventory, and a server-side action path for the list. handleAction takes an action
 * code and a member position. It either extracts from that member into the player's inventory or
 * held item, or pushes the player's stackable items into the center. Besides normal slot syncing,
 * broadcastChanges sends the player a list payload built from center.snapshot().
 */
package com.evdevio.menu;

import com.evdevio.block.entity.BarrelBlockEntity;
import com.evdevio.block.entity.EnergyBarrelBlockEntity;
import com.evdevio.block.entity.FluidBarrelBlockEntity;
import com.evdevio.block.entity.ManagementCenterBlockEntity;
import com.evdevio.item.BindingCardItem;
import com.evdevio.network.CenterListPayload;
import com.evdevio.setup.ModMenus;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * 管理中心菜单：4 个绑定卡槽 + 玩家物品栏 + 左侧列表的动作通道。
 *
 * 列表本身不走槽位——服务端每 10 次 broadcastChanges 取一次快照，快照哈希变了才下发；
 * 菜单只负责把一键操作（提取/汇集）转交给 center 执行。
 */
public class ManagementCenterMenu extends AbstractContainerMenu {

    /**
     * Squared, i.e. 8 blocks; used by both stillValid and handleAction.
     */
    private static final double MAX_USE_DISTANCE_SQR = 64.0;

    private final BlockPos pos;
    private final ManagementCenterBlockEntity center;
    private final Inventory playerInventory;
    /**
     * Starting at Integer.MIN_VALUE means the first snapshot almost always differs from lastHash,
     * so it is sent on the first check.
     */
    private int lastHash = Integer.MIN_VALUE;
    private int tickCount;

    public ManagementCenterMenu(int id, Inventory playerInventory, BlockPos pos) {
        super(ModMenus.MANAGEMENT_CENTER.get(), id);
        this.pos = pos;
        this.playerInventory = playerInventory;
        this.center = playerInventory.player.level().getBlockEntity(pos) instanceof ManagementCenterBlockEntity c ? c : null;

        // With no center, no card slots are added and the player slots start at menu index 0;
        // quickMoveStack matches this by counting zero card slots.
        if (this.center != null) {
            for (int i = 0; i < ManagementCenterBlockEntity.CARD_SLOTS; i++) {
                // Card slots take one binding card each; quickMoveStack counts the same CARD_SLOTS.
                addSlot(new Slot(center.cardContainer, i, 8 + i * 18, 150) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        return stack.getItem() instanceof BindingCardItem;
                    }

                    @Override
                    public int getMaxStackSize() {
                        return 1;
                    }
                });
            }
        }

        // Main inventory rows start at y 188 and the hotbar sits at y 246, below the card row at y
        // 150.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, 9 + row * 9 + col, 34 + col * 18, 188 + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 34 + col * 18, 246));
    }

    public BlockPos getPos() {
        return pos;
    }

    /** 列表的动作入口。每次执行前重新校验距离，以及该位置的中心是否仍是本菜单的那个——包不可信。 */
    public void handleAction(byte action, BlockPos barrelPos, Player player) {
        // Returns without acting when there is no center, the player is out of range, or a
        // different center block entity now sits at pos.
        if (center == null || player.distanceToSqr(Vec3.atCenterOf(pos)) > MAX_USE_DISTANCE_SQR
                || (player.level().getBlockEntity(pos) instanceof ManagementCenterBlockEntity live
                && live != center)) return;
        switch (action) {
            case 0 -> { // 提取一组（64 个 / 1000mB / 10000FE）
                // Each branch looks up the member at barrelPos through the center; a position that
                // resolves to none of the three types does nothing.
                if (center.memberAt(barrelPos) instanceof FluidBarrelBlockEntity f) {
                    // Drains exactly one bucket's worth, and only when a whole bucket is there;
                    // fluid with no bucket item is still drained but nothing is given back.
                    FluidStack got = drainBucket(f);
                    if (!got.isEmpty() && got.getFluid().getBucket() != null)
                        player.getInventory().placeItemBackInInventory(new ItemStack(got.getFluid().getBucket()));
                } else if (center.memberAt(barrelPos) instanceof EnergyBarrelBlockEntity e) {
                    // Energy goes into the chargeable item in the main hand, not into the
                    // inventory.
                    extractEnergyToHand(player, e, 10000);
                } else if (center.memberAt(barrelPos) instanceof BarrelBlockEntity b) {
                    // withdraw may return fewer than 64 items; whatever it returns goes into the
                    // inventory, which drops any overflow at the player.
                    ItemStack got = b.withdraw(64, false);
                    if (!got.isEmpty()) player.getInventory().placeItemBackInInventory(got);
                }
            }
            case 1 -> { // 提取单个（1 / 1000mB / 1000FE）
                if (center.memberAt(barrelPos) instanceof FluidBarrelBlockEntity f) {
                    // A single extraction of fluid still drains a full bucket, since one bucket
                    // item is the smallest amount that can be handed out.
                    FluidStack got = drainBucket(f);
                    if (!got.isEmpty() && got.getFluid().getBucket() != null)
                        player.getInventory().placeItemBackInInventory(new ItemStack(got.getFluid().getBucket()));
                } else if (center.memberAt(barrelPos) instanceof EnergyBarrelBlockEntity e) {
                    extractEnergyToHand(player, e, 1000);
                } else if (center.memberAt(barrelPos) instanceof BarrelBlockEntity b) {
                    ItemStack got = b.withdraw(1, false);
                    if (!got.isEmpty()) player.getInventory().placeItemBackInInventory(got);
                }
            }
            case 2 -> { // 汇集：背包里可堆叠的杂物全部灌进网络
                Inventory inv = player.getInventory();
                // Walks every slot the inventory reports, skipping empty stacks and items whose
                // maximum stack size is 1, such as tools.
                for (int i = 0; i < inv.getContainerSize(); i++) {
                    ItemStack stack = inv.getItem(i);
                    if (stack.isEmpty() || stack.getMaxStackSize() <= 1) continue;
                    ItemStack remainder = center.insertAggregate(stack);
                    // The slot is replaced by whatever insertAggregate could not place; e.g. 40
                    // cobblestone with room for 25 leaves 15.
                    inv.setItem(i, remainder.isEmpty() ? ItemStack.EMPTY : remainder);
                }
            }
            default -> {
            }
        }
    }

    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        // Only the server-side menu sends the list; the client copy of this menu stops here.
        if (center == null || !(playerInventory.player instanceof ServerPlayer serverPlayer)) return;
        // Because of the pre-increment, the first snapshot goes out on the 10th call and then on
        // every 10th call after that.
        if (++tickCount % 10 != 0) return;
        List<CenterListPayload.Entry> snapshot = center.snapshot();
        // An unchanged list gives the same hash, so nothing is sent for it.
        int hash = snapshot.hashCode();
        if (hash != lastHash) {
            lastHash = hash;
            serverPlayer.connection.send(new CenterListPayload(pos, snapshot));
        }
    }

    /** One bucket (1000 mB) out of the barrel, or nothing when it holds less. */
    private static FluidStack drainBucket(FluidBarrelBlockEntity barrel) {
        // Simulating first leaves a partial amount in the barrel: with 600 mB stored, the
        // simulated drain returns 600, which is below 1000, so nothing is removed.
        if (barrel.fluidHandler().drain(1000, IFluidHandler.FluidAction.SIMULATE).getAmount() < 1000) return FluidStack.EMPTY;
        return barrel.fluidHandler().drain(1000, IFluidHandler.FluidAction.EXECUTE);
    }

    private static void extractEnergyToHand(Player player, EnergyBarrelBlockEntity barrel, int amount) {
        IEnergyStorage held = player.getMainHandItem().getCapability(Capabilities.EnergyStorage.ITEM, null);
        if (held == null || !held.canReceive()) return;   // 举着能充电的物品才提
        // Both sides are simulated first so the executed amount fits each of them; asked for 10000
        // with 4000 stored and room for 2500 in the item, 2500 is moved.
        int canGive = barrel.energyStorage().extractEnergy(amount, true);
        int accepted = held.receiveEnergy(canGive, true);
        if (accepted > 0) {
            barrel.energyStorage().extractEnergy(accepted, false);
            held.receiveEnergy(accepted, false);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Zero card slots when there is no center, matching the constructor, which then adds none.
        int cardSlots = center == null ? 0 : ManagementCenterBlockEntity.CARD_SLOTS;
        if (index < cardSlots) {
            if (!moveItemStackTo(stack, cardSlots, slots.size(), true)) return ItemStack.EMPTY;
        } else if (stack.getItem() instanceof BindingCardItem) {
            if (!moveItemStackTo(stack, 0, cardSlots, false)) return ItemStack.EMPTY;
        } else {
            return ItemStack.EMPTY;
        }
        // moveItemStackTo shrinks stack in place; setting the slot again turns an emptied stack
        // into EMPTY and lets the slot register the change.
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        // Returns the copy taken before the move, which is non-empty whenever something moved.
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return center != null && !center.isRemoved() && player.distanceToSqr(Vec3.atCenterOf(pos)) <= MAX_USE_DISTANCE_SQR;
    }
}
