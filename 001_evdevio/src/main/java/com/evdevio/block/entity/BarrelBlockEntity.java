/*
 * Stores one item type with a long count in a barrel whose eight upgrade slots decide its capacity
 * and extra behaviour: tier upgrades multiply capacity, functional upgrades add smelting, voiding,
 * magnet pickup, auto-output, comparator output and creative mode. Pipes, the magnet, auto-output
 * and the IBarrel API all move items through insert and withdraw, which call setChanged.
 * setChanged marks the entity for saving and limits client syncs to one per four ticks, leaving a
 * pending flag that serverTick flushes. serverTick must run each server tick for the magnet,
 * output, card uplink and deferred syncs to happen. The update tag reuses the full save, and
 * loading turns older flag-based saves into upgrade items.
 */
package com.evdevio.block.entity;

import com.evdevio.Config;
import com.evdevio.api.barrel.IBarrel;
import com.evdevio.barrel.BarrelSkin;
import com.evdevio.barrel.RedstoneMode;
import com.evdevio.barrel.Tier;
import com.evdevio.block.BarrelBlock;
import com.evdevio.item.BindingCardItem;
import com.evdevio.item.FunctionalUpgradeItem;
import com.evdevio.item.UpgradeItem;
import com.evdevio.menu.BarrelMenu;
import com.evdevio.setup.ModBlockEntities;
import com.evdevio.setup.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public class BarrelBlockEntity extends BlockEntity implements MenuProvider, IBarrel {

    /**
     * Fixed size of the upgrades list; the slot loops and addUpgrade depend on it.
     */
    public static final int UPGRADE_SLOTS = 8;

    // ---- 内容 ----
    private ItemStack type = ItemStack.EMPTY;
    /**
     * Held as a long so a barrel can store past int range; capacity can reach Long.MAX_VALUE.
     */
    private long count;
    /**
     * When locked, the type is kept after the count falls to zero, so the empty barrel still only
     * accepts that item.
     */
    private boolean locked;
    private BarrelSkin skin = BarrelSkin.OAK;
    private RedstoneMode redstoneMode = RedstoneMode.FILL;

    // ---- 升级槽 ----
    private final NonNullList<ItemStack> upgrades = NonNullList.withSize(UPGRADE_SLOTS, ItemStack.EMPTY);

    /** 暴露给漏斗/管道的 IItemHandler：单格，槽位上限即当前容量，物品类型锁定为 type。 */
    private final IItemHandler itemHandler = new IItemHandler() {
        @Override public int getSlots() { return 1; }

        @Override
        public ItemStack getStackInSlot(int slot) {
            // Reports at most one max stack, e.g. 1000 stored cobblestone shows as 64, since an
            // ItemStack count is an int.
            if (type.isEmpty() || count <= 0) {
                return ItemStack.EMPTY;
            }
            return type.copyWithCount((int) Math.min(count, type.getMaxStackSize()));
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // insert shrinks the stack it is given, so a copy is passed to leave the caller's
            // stack unmodified, as IItemHandler requires.
            return insert(stack.copy(), simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return withdraw(amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            // Capacity is a long and may be Long.MAX_VALUE for creative barrels, so it is clamped
            // to int for the slot limit.
            return (int) Math.min(capacity(), Integer.MAX_VALUE);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (stack.isEmpty()) return true;
            // An empty barrel accepts anything; the first insert sets its type.
            if (type.isEmpty()) return true;
            // 熔炼升级：熔炼成品或原物与已存类型相同即可接收
            if (hasUpgrade(FunctionalUpgradeItem.Kind.SMELT) && level != null && !level.isClientSide) {
                // The smelting recipe lookup needs the server level; on the client this falls
                // through to the plain type match.
                ItemStack smelted = smeltResult(stack);
                if (smelted != null) {
                    return ItemStack.isSameItemSameComponents(type, smelted) || ItemStack.isSameItemSameComponents(type, stack);
                }
            }
            return ItemStack.isSameItemSameComponents(type, stack);
        }
    };

    public BarrelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BARREL.get(), pos, state);
    }

    public IItemHandler itemHandler() {
        return itemHandler;
    }

    /**
     * Comparator neighbours are only updated when a redstone-output upgrade is installed.
     */
    private void notifyComparator() {
        if (redstoneOut() && level != null) {
            level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
        }
    }

    // ---- 容量：加权乘数 ----

    /** 容量（items）= 基础容量 × M^(各等级升级权重合计)，不超过配置上限。 */
    public long capacity() {
        if (isCreative()) {
            // 创造木桶：容量无限
            return Long.MAX_VALUE;
        }
        // Example with base 1000, multiplier 4 and one upgrade of weight 2: factor becomes 16 and
        // capacity 16000. A second such upgrade multiplies again, giving 256000, before the config
        // cap clamps it.
        long cap = Config.BASE_CAPACITY.get();
        int multiplier = Config.TIER_MULTIPLIER.get();
        for (ItemStack stack : upgrades) {
            if (stack.getItem() instanceof UpgradeItem upgrade && upgrade.tier() != null) {
                long factor = 1;
                for (int i = 0; i < upgrade.tier().weight() && factor < Long.MAX_VALUE; i++) {
                    // Saturates at Long.MAX_VALUE instead of overflowing; the check before
                    // multiplying keeps factor * multiplier from wrapping.
                    factor = factor > Long.MAX_VALUE / multiplier ? Long.MAX_VALUE : factor * multiplier;
                }
                // Same saturation as for factor, so stacking many upgrades pins cap at
                // Long.MAX_VALUE instead of wrapping negative.
                cap = cap > Long.MAX_VALUE / factor ? Long.MAX_VALUE : cap * factor;
            }
        }
        return Math.min(cap, Config.CAPACITY_CAP.get());
    }

    /** 当前等级 = 装入的最高等级升级（默认木桶）。 */
    public Tier tier() {
        // Compares by enum ordinal, so the declared order of Tier decides which upgrade counts as
        // highest.
        Tier highest = Tier.WOOD;
        for (ItemStack stack : upgrades) {
            if (stack.getItem() instanceof UpgradeItem upgrade && upgrade.tier() != null
                    && upgrade.tier().ordinal() > highest.ordinal()) {
                highest = upgrade.tier();
            }
        }
        return highest;
    }

    public long count() {
        return count;
    }

    // ---- 磁铁：周围 3 格吸物品 ----

    private void tickMagnet() {
        // Skipped while the barrel has no type, so the magnet never picks the type itself, and
        // while count already fills capacity.
        if (level == null || type.isEmpty() || count >= capacity()) return;
        // inflate(3) grows each side by three blocks, giving a 7x7x7 box around the barrel.
        AABB box = new AABB(worldPosition).inflate(3.0D);
        for (ItemEntity itemEntity : level.getEntitiesOfClass(ItemEntity.class, box, e -> e.isAlive() && !e.getItem().isEmpty())) {
            ItemStack stack = itemEntity.getItem();
            // A simulated insert on a copy skips entities the barrel cannot take, so no sound
            // plays for them.
            ItemStack probe = insert(stack.copy(), true);
            if (probe.getCount() == stack.getCount()) {
                continue;
            }
            // The real insert shrinks the entity's own stack in place, so a partial pickup leaves
            // the remainder on the ground, and only a fully absorbed entity is discarded.
            insert(stack, false);
            if (stack.isEmpty()) {
                itemEntity.discard();
            }
            level.playSound(null, worldPosition, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.25f, 1.0f + (level.random.nextFloat() - level.random.nextFloat()) * 0.7f);
        }
    }

    // ---- 自动输出：向第一个可接收的相邻容器推一组（≤ maxStack） ----

    private void tickOutput() {
        if (level == null || type.isEmpty() || count <= 0) return;
        // Example: 10 stored with a max stack of 64 gives amount 10; 1000 stored gives 64.
        int amount = (int) Math.min(count, type.getMaxStackSize());
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = worldPosition.relative(direction);
            // The neighbour's capability is asked for the face that points back at this barrel.
            IItemHandler target = level.getCapability(Capabilities.ItemHandler.BLOCK, neighbor, direction.getOpposite());
            if (target == null) continue;
            ItemStack stack = type.copyWithCount(amount);
            ItemStack probe = ItemHandlerHelper.insertItem(target, stack, true);
            // Only as many items as the simulated insert accepted are withdrawn; e.g. if the
            // target takes 6 of 10, exactly 6 leave the barrel. The method returns after the first
            // target that took anything, in Direction.values() order.
            if (probe.getCount() != stack.getCount()) {
                ItemStack withdrawn = withdraw(stack.getCount() - probe.getCount(), false);
                if (!withdrawn.isEmpty()) {
                    ItemHandlerHelper.insertItem(target, withdrawn, false);
                }
                return;
            }
        }
    }

    /** 每 tick 调用（服务端）。 */
    public void serverTick() {
        if (level == null || level.isClientSide) return;
        // 合并去抖：最多每 SYNC_INTERVAL_TICKS 同步一次，到期刷写挂起的同步
        if (syncPending && level.getGameTime() - lastSyncTick >= SYNC_INTERVAL_TICKS) {
            syncClient();
        }
        long gameTime = level.getGameTime();
        // These checks use world game time, so every barrel runs its magnet every 10 ticks and its
        // output every 20 ticks on the same ticks.
        if (hasUpgrade(FunctionalUpgradeItem.Kind.MAGNET) && gameTime % 10 == 0) {
            tickMagnet();
        }
        if (hasUpgrade(FunctionalUpgradeItem.Kind.AUTO_OUTPUT) && gameTime % 20 == 0) {
            tickOutput();
        }
        // 绑定上传链路：升级槽里的绑定卡处理（每 20 tick 一次）
        if (gameTime % 20 == 0) {
            BindingCardItem.tickUplink(this, upgrades);
        }
    }

    // ---- 锁 / 外观 ----

    public boolean isLocked() {
        return locked;
    }

    public BarrelSkin getSkin() {
        return skin;
    }

    public void setSkin(BarrelSkin value) {
        // Returning early on an unchanged skin avoids a block update, a save and a client sync.
        if (this.skin == value) return;
        this.skin = value;
        // 让方块状态跟上皮肤
        if (level != null && level.getBlockState(worldPosition).getBlock() instanceof BarrelBlock
                && level.getBlockState(worldPosition).getValue(BarrelBlock.SKIN) != value) {
            // UPDATE_ALL updates neighbours and clients so the model shows the new skin.
            level.setBlock(worldPosition, level.getBlockState(worldPosition).setValue(BarrelBlock.SKIN, value), Block.UPDATE_ALL);
        }
        setChanged();
    }

    /**
     * Returns whether the state changed. Unlocking an empty barrel drops its remembered type, so
     * it can accept a new item.
     */
    public boolean setLocked(boolean value) {
        if (this.locked == value) return false;
        this.locked = value;
        if (!this.locked && count <= 0) {
            this.type = ItemStack.EMPTY;
        }
        setChanged();
        return true;
    }

    // ---- 升级槽访问（菜单用） ----

    public ItemStack getUpgrade(int index) {
        return upgrades.get(index);
    }

    /**
     * Calls updateNeighbourForOutputSignal directly rather than notifyComparator, so neighbours
     * are updated even when no redstone-output upgrade is installed.
     */
    public void setUpgrade(int index, ItemStack stack) {
        upgrades.set(index, stack);
        setChanged();
        if (level != null) {
            level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
        }
    }

    /**
     * Returns the live list itself; writes through it skip setChanged and the comparator update
     * that setUpgrade performs.
     */
    public NonNullList<ItemStack> upgrades() {
        return upgrades;
    }

    private boolean hasUpgrade(FunctionalUpgradeItem.Kind kind) {
        for (ItemStack stack : upgrades) {
            if (stack.getItem() instanceof FunctionalUpgradeItem functional && functional.kind() == kind) {
                return true;
            }
        }
        return false;
    }

    private boolean hasTierUpgrade(Tier tier) {
        for (ItemStack stack : upgrades) {
            if (stack.getItem() instanceof UpgradeItem upgrade && upgrade.tier() == tier) {
                return true;
            }
        }
        return false;
    }

    public boolean voidItems() {
        return hasUpgrade(FunctionalUpgradeItem.Kind.VOID);
    }

    public boolean obsidianShell() {
        return hasUpgrade(FunctionalUpgradeItem.Kind.OBSIDIAN_SHELL);
    }

    public boolean redstoneOut() {
        return hasUpgrade(FunctionalUpgradeItem.Kind.REDSTONE_OUT);
    }

    public RedstoneMode redstoneMode() {
        return redstoneMode;
    }

    public void setRedstoneMode(RedstoneMode value) {
        if (this.redstoneMode == value) return;
        this.redstoneMode = value;
        setChanged();
        notifyComparator();
    }

    /** 创造木桶：星级升级 + 创造升级。 */
    public boolean isCreative() {
        // Needs both the creative functional upgrade and a STAR tier upgrade; either one alone
        // gives a normal barrel.
        return hasUpgrade(FunctionalUpgradeItem.Kind.CREATIVE) && hasTierUpgrade(Tier.STAR);
    }

    // ---- IBarrel 实现 ----

    @Override
    public ItemStack getStoredType() {
        // A copy, so callers cannot change the stored type through the returned stack.
        return type.copy();
    }

    @Override
    public long getCount() {
        return count;
    }

    @Override
    public long getCapacity() {
        return capacity();
    }

    @Override
    public ItemStack insert(ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return stack;

        // 熔炼升级：可熔炼的输入按熔炼成品入桶
        ItemStack toStore = stack;
        // Server only, and the stack count is kept, e.g. 5 raw iron would be stored as 5 iron
        // ingots while the caller's stack still shrinks by 5.
        if (hasUpgrade(FunctionalUpgradeItem.Kind.SMELT) && level != null && !level.isClientSide) {
            ItemStack smelted = smeltResult(stack);
            if (smelted != null) toStore = smelted.copyWithCount(stack.getCount());
        }

        // The smelted form is compared, so a barrel holding ingots accepts ore whose smelting
        // result matches.
        boolean same = type.isEmpty() || ItemStack.isSameItemSameComponents(type, toStore);
        if (!same) return stack; // 非空且类型不同：拒绝

        // 创造木桶：无限接收，全吞
        if (isCreative()) {
            // Creative barrels take the whole stack and count it; a simulated insert reports
            // everything accepted without changing anything.
            if (!simulate) {
                if (type.isEmpty()) {
                    type = toStore.copyWithCount(1);
                }
                count += stack.getCount();
                stack.shrink(stack.getCount());
                setChanged();
                notifyComparator();
            }
            return ItemStack.EMPTY;
        }

        long space = capacity() - count;
        // Math.max guards a count above capacity, e.g. 5000 stored with capacity now 1000 gives
        // negative space and accepted 0.
        long accepted = Math.min(stack.getCount(), Math.max(0, space));
        long excess = stack.getCount() - accepted;

        // 溢出处理：空间不足时，有虚空升级则多余部分销毁（视为已接收）
        if (accepted <= 0 && !(voidItems() && excess > 0)) {
            return stack;
        }
        if (!simulate) {
            if (type.isEmpty()) {
                type = toStore.copyWithCount(1);
            }
            count = Math.min(capacity(), count + accepted);
            // Example: capacity 100, count 90, stack of 16 gives accepted 10 and excess 6; with
            // void the whole 16 is taken and EMPTY returned, without void 6 are left.
            stack.shrink((int) (accepted + (voidItems() ? excess : 0)));
            setChanged();
            notifyComparator();
            return stack.getCount() > 0 ? stack : ItemStack.EMPTY;
        } else {
            // The simulated path computes the same leftover but returns a new stack and leaves the
            // argument untouched.
            long leftover = stack.getCount() - accepted - (voidItems() ? excess : 0);
            return leftover > 0 ? stack.copyWithCount((int) leftover) : ItemStack.EMPTY;
        }
    }

    /** 返回该输入物的熔炼成品副本；不可熔炼或成品为空时返回 null。 */
    private ItemStack smeltResult(ItemStack input) {
        // Uses level directly, so every caller checks level is non-null and server-side first.
        return level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input), level)
                .map(holder -> holder.value().getResultItem(level.registryAccess()))
                .filter(result -> !result.isEmpty())
                .map(ItemStack::copy)
                .orElse(null);
    }

    @Override
    public ItemStack withdraw(long amount, boolean simulate) {
        // A creative barrel can be drawn from at count 0 as long as it has a type.
        if (type.isEmpty() || (count <= 0 && !isCreative()) || amount <= 0) {
            return ItemStack.EMPTY;
        }
        // 单次最多取出一组（不超过该物品的 maxStack）
        long taken = Math.min(amount, type.getMaxStackSize());
        if (isCreative()) {
            // Creative barrels ignore count, so withdrawing never lowers it.
            taken = Math.min(taken, Integer.MAX_VALUE);
        } else {
            taken = Math.min(taken, count);
        }
        if (taken <= 0) return ItemStack.EMPTY;

        if (!simulate) {
            ItemStack result = type.copyWithCount((int) taken);
            if (!isCreative()) {
                count -= taken;
                if (count <= 0) {
                    count = 0;
                    // An unlocked barrel forgets its type when emptied; a locked one keeps it as a
                    // filter.
                    if (!isLocked()) {
                        type = ItemStack.EMPTY;
                    }
                }
            }
            setChanged();
            notifyComparator();
            return result;
        }
        // The simulated path returns the would-be stack without changing count or type.
        return type.copyWithCount((int) taken);
    }

    // ---- 客户端同步 ----

    /** 合并若干 tick 内的库存变更为一次客户端同步，保存照常。 */
    private static final int SYNC_INTERVAL_TICKS = 4;
    /**
     * Halving MIN_VALUE keeps gameTime - lastSyncTick from overflowing while still making the
     * difference far larger than four ticks.
     */
    private long lastSyncTick = Long.MIN_VALUE / 2; // 确保首次 setChanged 立即同步
    private boolean syncPending;

    private void syncClient() {
        lastSyncTick = level.getGameTime();
        syncPending = false;
        // sendBlockUpdated makes the server send getUpdatePacket, which carries getUpdateTag to
        // clients watching the chunk.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public void setChanged() {
        super.setChanged(); // markDirty 不变，保证落盘
        if (level != null && !level.isClientSide) {
            // Example: a change at tick 100 syncs at once; one at tick 102 only sets syncPending,
            // and serverTick sends it at tick 104.
            if (level.getGameTime() - lastSyncTick >= SYNC_INTERVAL_TICKS) {
                syncClient();
            } else {
                syncPending = true; // serverTick 到期刷写
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The client receives the full saved state, upgrades included, so menus and renderers see
        // the same data as the server.
        saveAdditional(tag, registries); // 同步全量存档
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ---- 菜单 ----

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.evdevio.barrel");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new BarrelMenu(id, inventory, worldPosition);
    }

    // ---- NBT ----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Only non-default skin, redstone mode and lock are written; on load a missing key reads
        // as false or an empty string.
        if (!type.isEmpty()) {
            tag.put("Type", type.save(registries));
        }
        tag.putLong("Count", count);
        if (isLocked()) {
            tag.putBoolean("Locked", true);
        }
        if (skin != BarrelSkin.OAK) {
            tag.putString("Skin", skin.getSerializedName());
        }
        if (redstoneMode != RedstoneMode.FILL) {
            tag.putString("RedstoneMode", redstoneMode.getSerializedName());
        }
        // Writes the upgrades under the Items key, which loading uses to tell current saves from
        // older ones.
        ContainerHelper.saveAllItems(tag, upgrades, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.type = tag.contains("Type") ? ItemStack.parse(registries, tag.getCompound("Type")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        // A negative stored count is clamped to zero.
        this.count = Math.max(0, tag.getLong("Count"));
        this.locked = tag.getBoolean("Locked");
        this.skin = BarrelSkin.bySerializedName(tag.getString("Skin"));
        this.redstoneMode = RedstoneMode.bySerializedName(tag.getString("RedstoneMode"));

        // NonNullList.clear on a fixed-size list resets every slot to EMPTY, so slots absent from
        // the tag end up empty.
        upgrades.clear();
        if (tag.contains("Items")) {
            ContainerHelper.loadAllItems(tag, upgrades, registries);
        } else {
            // —— 旧存档迁移：bool 标志与单一 Tier 转成对应升级物品 ——
            if (tag.getBoolean("Creative")) addUpgrade(new ItemStack(ModItems.UPGRADE_CREATIVE.get()));
            if (tag.getBoolean("Void")) addUpgrade(new ItemStack(ModItems.UPGRADE_VOID.get()));
            if (tag.getBoolean("ObsidianShell")) addUpgrade(new ItemStack(ModItems.UPGRADE_OBSIDIAN_SHELL.get()));
            if (tag.getBoolean("RedstoneOut")) addUpgrade(new ItemStack(ModItems.UPGRADE_REDSTONE_OUT.get()));
            Tier oldTier = Tier.bySerializedName(tag.getString("Tier"));
            if (oldTier != Tier.WOOD) {
                Item tierItem = switch (oldTier) {
                    case IRON -> ModItems.UPGRADE_IRON.get();
                    case GOLD -> ModItems.UPGRADE_GOLD.get();
                    case DIAMOND -> ModItems.UPGRADE_DIAMOND.get();
                    case STAR -> ModItems.UPGRADE_STAR.get();
                    default -> ModItems.UPGRADE_IRON.get();
                };
                addUpgrade(new ItemStack(tierItem));
            }
        }
    }

    /**
     * Places the stack in the first empty slot and drops it if none is free; migration adds at
     * most five items, so all fit in the eight slots.
     */
    private void addUpgrade(ItemStack stack) {
        for (int i = 0; i < UPGRADE_SLOTS; i++) {
            if (upgrades.get(i).isEmpty()) {
                upgrades.set(i, stack);
                return;
            }
        }
    }
}
