/*
 * Stores one fluid type with a long amount, plus eight upgrade slots. It exposes a single-tank
 * NeoForge IFluidHandler and a Container of the slots for the menu. The handler forwards to the
 * private fill and drain methods, which keep the fluid and fluidAmount fields consistent. An
 * unlocked barrel forgets its fluid type when it empties, while a locked one keeps the type at
 * amount zero so only that fluid can enter again. Capacity comes from the configured base times
 * each tier upgrade; the creative pair makes it unbounded and draining free, and the void upgrade
 * accepts overflow and discards it. serverTick and setChanged throttle client syncs to one per
 * four game ticks, and every 20 ticks serverTick runs auto-output and the binding card uplink.
 */
package com.evdevio.block.entity;

import com.evdevio.Config;
import com.evdevio.barrel.Tier;
import com.evdevio.item.BindingCardItem;
import com.evdevio.item.FunctionalUpgradeItem;
import com.evdevio.item.UpgradeItem;
import com.evdevio.menu.FluidBarrelMenu;
import com.evdevio.setup.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidBarrelBlockEntity extends BlockEntity implements MenuProvider {
    public static final int UPGRADE_SLOTS = 8;

    /** Canonical storage. Never null; {@link FluidStack#EMPTY} when no fluid is stored. */
    private FluidStack fluid = FluidStack.EMPTY;
    /** Amount of {@link #fluid} stored; may be 0 while a locked barrel keeps its fluid. */
    private long fluidAmount;
    /**
     * Only keeps the fluid type once the amount reaches zero; drain does not check it, so fluid
     * can still be taken out while locked.
     */
    private boolean locked;
    private final NonNullList<ItemStack> upgrades = NonNullList.withSize(UPGRADE_SLOTS, ItemStack.EMPTY);

    /**
     * A single tank at index 0. Its capacity is narrowed to int, so a creative or very large
     * barrel reports Integer.MAX_VALUE.
     */
    private final IFluidHandler fluidHandler = new IFluidHandler() {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return tank == 0 ? view() : FluidStack.EMPTY; }
        @Override public int getTankCapacity(int tank) { return tank == 0 ? (int) Math.min(capacity(), Integer.MAX_VALUE) : 0; }
        // Accepts any fluid here; the real type check happens in fill.
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return true; }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            return FluidBarrelBlockEntity.this.fill(resource, action);
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            // Draining by stack proceeds only when the request matches the stored fluid and its
            // components. view() is EMPTY at amount zero, so a locked empty barrel returns EMPTY
            // here.
            if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(view(), resource)) return FluidStack.EMPTY;
            // Resolves to the handler's own drain(int, action), which forwards to the outer
            // private drain.
            return drain(resource.getAmount(), action);
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            return FluidBarrelBlockEntity.this.drain(maxDrain, action);
        }
    };

    /** Stored fluid as a FluidStack, with the amount clamped to the int range. */
    private FluidStack view() {
        // Returns a copy, so callers cannot change the stored amount through it. A locked barrel
        // with amount zero still reports EMPTY.
        if (fluid.isEmpty() || fluidAmount <= 0) return FluidStack.EMPTY;
        return fluid.copyWithAmount((int) Math.min(fluidAmount, Integer.MAX_VALUE));
    }

    public FluidBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FLUID_BARREL.get(), pos, state);
    }

    public IFluidHandler fluidHandler() { return fluidHandler; }

    public ItemStack getUpgrade(int index) { return upgrades.get(index); }

    /**
     * Common write path for slot changes: marks the entity changed, which also feeds the sync
     * throttle, then updates comparator neighbours.
     */
    public void setUpgrade(int index, ItemStack stack) {
        upgrades.set(index, stack);
        setChanged();
        if (level != null) level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
    }

    public NonNullList<ItemStack> upgrades() { return upgrades; }

    /**
     * Menu-facing view of the upgrade list. setItem and full removal go through setUpgrade;
     * partial removal splits the stored stack in place.
     */
    public final Container containerView = new Container() {
        @Override public int getContainerSize() { return UPGRADE_SLOTS; }
        @Override public boolean isEmpty() { return upgrades.stream().allMatch(ItemStack::isEmpty); }
        @Override public ItemStack getItem(int index) { return upgrades.get(index); }
        @Override public void setItem(int index, ItemStack stack) { setUpgrade(index, stack); }
        @Override
        public ItemStack removeItem(int index, int count) {
            ItemStack stored = upgrades.get(index);
            if (stored.isEmpty() || count <= 0) return ItemStack.EMPTY;
            ItemStack taken = stored.split(Math.min(count, stored.getCount()));
            if (stored.isEmpty()) setUpgrade(index, ItemStack.EMPTY);
            return taken;
        }
        @Override
        public ItemStack removeItemNoUpdate(int index) {
            ItemStack stored = upgrades.get(index);
            setUpgrade(index, ItemStack.EMPTY);
            return stored;
        }
        @Override public boolean stillValid(Player player) { return !isRemoved(); }
        @Override public void setChanged() { FluidBarrelBlockEntity.this.setChanged(); }
        @Override public void clearContent() {}
    };

    /**
     * Scans all eight slots on every call, so upgrade effects follow the current slots with no
     * cache.
     */
    private boolean hasUpgrade(FunctionalUpgradeItem.Kind kind) {
        for (ItemStack stack : upgrades) {
            if (stack.getItem() instanceof FunctionalUpgradeItem u && u.kind() == kind) return true;
        }
        return false;
    }

    private boolean hasTierUpgrade(Tier tier) {
        for (ItemStack stack : upgrades) {
            if (stack.getItem() instanceof UpgradeItem u && u.tier() == tier) return true;
        }
        return false;
    }

    public boolean voidUpgrade()    { return hasUpgrade(FunctionalUpgradeItem.Kind.VOID); }
    public boolean isLocked()       { return locked; }
    /**
     * Example: a locked barrel holding a fluid type at amount 0 clears its type when unlocked, so
     * any fluid can fill it next. With amount 500 it keeps the type.
     */
    public void setLocked(boolean value) {
        if (locked == value) return;
        locked = value;
        // Locked keeps the fluid; unlocking an empty barrel drops the residue fluid.
        if (!locked && fluidAmount <= 0) fluid = FluidStack.EMPTY;
        // Runs after the lock change so the sync throttle carries the new state to clients.
        setChanged();
    }
    public boolean obsidianShell()  { return hasUpgrade(FunctionalUpgradeItem.Kind.OBSIDIAN_SHELL); }
    public boolean redstoneOut()    { return hasUpgrade(FunctionalUpgradeItem.Kind.REDSTONE_OUT); }
    /**
     * Needs both the creative functional upgrade and a STAR tier upgrade present at once.
     */
    public boolean isCreative()     { return hasUpgrade(FunctionalUpgradeItem.Kind.CREATIVE) && hasTierUpgrade(Tier.STAR); }

    /**
     * Tier multipliers compound over all slots. Fill with the void upgrade also clamps the stored
     * amount to this value.
     */
    public long capacity() {
        if (isCreative()) return Long.MAX_VALUE;
        long cap = Config.FLUID_CAPACITY.get();
        for (ItemStack stack : upgrades) {
            if (stack.getItem() instanceof UpgradeItem u && u.tier() != null) {
                long mult = u.tier().multiplier();
                // Saturate at Long.MAX_VALUE instead of overflowing.
                if (cap > Long.MAX_VALUE / mult) { cap = Long.MAX_VALUE; continue; }
                cap *= mult;
            }
        }
        return cap;
    }

    public long fluidAmount() { return fluidAmount; }

    /**
     * Offers fluid to neighbours in Direction.values() order and stops at the first one that
     * accepts any. Example: 600 stored, 600 offered and 400 accepted leave 200.
     */
    private void tickFluidOutput() {
        if (level == null) return;
        if (fluid.isEmpty() || fluidAmount <= 0) return;
        for (Direction dir : Direction.values()) {
            // The neighbour is queried on its side that faces this barrel.
            IFluidHandler neighbor = level.getCapability(
                Capabilities.FluidHandler.BLOCK,
                worldPosition.relative(dir),
                dir.getOpposite()
            );
            if (neighbor == null) continue;
            // The offer is capped at 1000, which also narrows the long amount to int without
            // wrapping.
            FluidStack offer = fluid.copyWithAmount((int) Math.min(fluidAmount, 1000));
            int filled = neighbor.fill(offer, IFluidHandler.FluidAction.SIMULATE);
            if (filled > 0) {
                // Executes only the simulated amount, so the neighbour is never sent more than it
                // reported it could take.
                neighbor.fill(offer.copyWithAmount(filled), IFluidHandler.FluidAction.EXECUTE);
                // Through drain, so an emptied unlocked barrel forgets its fluid.
                drain(filled, IFluidHandler.FluidAction.EXECUTE);
                setChanged();
                return;
            }
        }
    }

    /**
     * The pending-sync flush runs first, so throttled changes reach clients within four ticks,
     * then the once-per-20-ticks jobs run.
     */
    public void serverTick() {
        if (level == null || level.isClientSide) return;
        // Flush any pending sync if the throttle window has elapsed.
        if (syncPending && level.getGameTime() - lastSyncTick >= SYNC_INTERVAL_TICKS) {
            syncClient();
        }
        long gameTime = level.getGameTime();
        if (hasUpgrade(FunctionalUpgradeItem.Kind.AUTO_OUTPUT) && gameTime % 20 == 0) {
            tickFluidOutput();
        }
        if (gameTime % 20 == 0) {
            BindingCardItem.tickUplink(this, upgrades);
        }
    }

    /**
     * Accepts only when no type is set or the resource matches the stored fluid and components. A
     * locked barrel at amount zero keeps its type, so a different fluid is refused.
     */
    private int fill(FluidStack resource, IFluidHandler.FluidAction action) {
        if (resource.isEmpty()) return 0;
        boolean sameFluid = fluid.isEmpty() || FluidStack.isSameFluidSameComponents(fluid, resource);
        if (!sameFluid) return 0;

        long accepted;
        // Creative and void barrels report the whole resource as accepted, regardless of space.
        // Example: capacity 8000, amount 7500, offered 1000: a normal barrel accepts 500, while a
        // void barrel accepts 1000 but keeps 8000.
        if (isCreative() || voidUpgrade()) {
            accepted = resource.getAmount();
        } else {
            long space = capacity() - fluidAmount;
            accepted = Math.min(resource.getAmount(), Math.max(0, space));
        }
        if (accepted <= 0) return 0;

        if (action.execute()) {
            // The first fill records the type from the resource with a placeholder amount of one;
            // only fluidAmount tracks the real quantity.
            if (fluid.isEmpty()) fluid = resource.copyWithAmount(1);
            // Anything beyond capacity (void upgrade) is destroyed.
            fluidAmount = Math.min(capacity(), fluidAmount + accepted);
            setChanged();
        }
        // accepted never exceeds the resource's int amount, so this narrowing is exact.
        return (int) Math.min(accepted, Integer.MAX_VALUE);
    }

    /**
     * Takes up to maxDrain but never more than is stored, clamped to int so the cast cannot wrap.
     */
    private FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
        if (fluid.isEmpty() || fluidAmount <= 0 || maxDrain <= 0) return FluidStack.EMPTY;
        int taken = (int) Math.min(maxDrain, Math.min(fluidAmount, Integer.MAX_VALUE));
        if (taken <= 0) return FluidStack.EMPTY;
        if (action.execute()) {
            FluidStack result = fluid.copyWithAmount(taken);
            // Creative barrels return fluid without lowering the amount.
            if (!isCreative()) {
                fluidAmount -= taken;
                // Example: 300 stored and drain 300 leave amount 0; an unlocked barrel clears its
                // type, while a locked one keeps it so only the same fluid can refill it.
                if (fluidAmount <= 0) { fluidAmount = 0; if (!isLocked()) fluid = FluidStack.EMPTY; }
            }
            setChanged();
            return result;
        }
        // A simulated drain reports what would be taken and leaves the amount and type unchanged.
        return fluid.copyWithAmount(taken);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.evdevio.fluid_barrel");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new FluidBarrelMenu(id, inventory, worldPosition);
    }

    /**
     * Starts far in the past so the first change after loading syncs at once; dividing by 4 keeps
     * the subtraction from overflowing.
     */
    private long lastSyncTick = Long.MIN_VALUE / 4;
    private boolean syncPending;

    /** Minimum server-tick interval between client syncs: ~0.2s. */
    private static final int SYNC_INTERVAL_TICKS = 4;

    /**
     * Records the send time and clears pending before sending a full block update to watching
     * clients.
     */
    private void syncClient() {
        lastSyncTick = level.getGameTime();
        syncPending = false;
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public void setChanged() {
        super.setChanged();
        if (level != null && !level.isClientSide) {
            long now = level.getGameTime();
            if (now - lastSyncTick >= SYNC_INTERVAL_TICKS) {
                syncClient();
            } else {
                syncPending = true;
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The update tag reuses the save format, so clients get the fluid, amount, lock and
        // upgrades exactly as saved.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Fluid and Amount are written only when a type is set, so a locked barrel at amount zero
        // still saves its type with Amount 0.
        if (!fluid.isEmpty()) {
            tag.put("Fluid", fluid.save(registries));
            tag.putLong("Amount", fluidAmount);
        }
        // Locked is written only when true; on load a missing key reads as false.
        if (locked) tag.putBoolean("Locked", true);
        ContainerHelper.saveAllItems(tag, upgrades, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing or unparsable Fluid entry becomes EMPTY, and the amount is then forced to 0 so
        // the two fields stay consistent.
        fluid = tag.contains("Fluid")
            ? FluidStack.parse(registries, tag.get("Fluid")).orElse(FluidStack.EMPTY)
            : FluidStack.EMPTY;
        fluidAmount = fluid.isEmpty() ? 0L : Math.max(0L, tag.getLong("Amount"));
        locked = tag.getBoolean("Locked");
        // NonNullList.clear resets each slot to EMPTY and keeps the size at eight, so slots
        // missing from the saved Items stay empty.
        upgrades.clear();
        if (tag.contains("Items")) {
            ContainerHelper.loadAllItems(tag, upgrades, registries);
        }
    }
}
