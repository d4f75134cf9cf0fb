/*
 * Keeps a long energy count and eight upgrade item slots. It exposes the energy as a NeoForge
 * IEnergyStorage capability and the slots as a Container for the menu. Capacity and creative mode
 * are worked out from the slots on each call: the configured base is multiplied by each tier
 * upgrade's multiplier, and the creative pair makes capacity unbounded and extraction free.
 * serverTick flushes any throttled client sync, then every 20 game ticks pushes energy to a
 * neighbour (when the auto-output upgrade is present) and runs the binding card uplink. Every
 * setChanged passes through a throttle that sends at most one block update per four game ticks and
 * marks the rest pending.
 */
package com.evdevio.block.entity;

import com.evdevio.Config;
import com.evdevio.barrel.Tier;
import com.evdevio.item.BindingCardItem;
import com.evdevio.item.FunctionalUpgradeItem;
import com.evdevio.item.UpgradeItem;
import com.evdevio.menu.EnergyBarrelMenu;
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
import net.neoforged.neoforge.energy.IEnergyStorage;

public class EnergyBarrelBlockEntity extends BlockEntity implements MenuProvider {

    public static final int UPGRADE_SLOTS = 8;

    /**
     * Stored energy as a long, so it can exceed the int range; every capability method clamps it
     * to Integer.MAX_VALUE before reporting it.
     */
    private long energy;
    /**
     * When true, capability extraction and auto-output both stop, while receiving still works.
     */
    private boolean locked;
    private final NonNullList<ItemStack> upgrades = NonNullList.withSize(UPGRADE_SLOTS, ItemStack.EMPTY);

    /**
     * Capability adapter over the energy field: receiving is bounded by the remaining capacity,
     * extracting by the stored energy, and both results are narrowed to int.
     */
    private final IEnergyStorage energyStorage = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            if (maxReceive <= 0) return 0;
            // space goes negative when capacity drops below the stored energy after a tier upgrade
            // is removed, and Math.max(0, space) then refuses input. Example: capacity 1000 and
            // energy 1200 give space -200, so accepted is 0.
            long space = capacity() - energy;
            int accepted = (int) Math.min(maxReceive, Math.max(0, space));
            if (accepted > 0 && !simulate) {
                energy += accepted;
                setChanged();
            }
            return accepted;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            if (maxExtract <= 0 || locked) return 0;
            // The long energy is clamped to int before the min, so the cast cannot wrap. Example:
            // energy 5,000,000,000 and maxExtract 100 give 100.
            int removed = (int) Math.min(maxExtract, Math.min(energy, Integer.MAX_VALUE));
            // In creative mode the reported amount is handed out without lowering energy, so the
            // store never drains.
            if (removed > 0 && !simulate && !isCreative()) {
                energy -= removed;
                setChanged();
            }
            return removed;
        }

        @Override
        public int getEnergyStored() {
            // Amounts above Integer.MAX_VALUE are reported as Integer.MAX_VALUE.
            return (int) Math.min(energy, Integer.MAX_VALUE);
        }

        @Override
        public int getMaxEnergyStored() {
            return (int) Math.min(capacity(), Integer.MAX_VALUE);
        }

        @Override
        public boolean canExtract() {
            return !locked;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    };

    /** Container view over the upgrade slots, used by the menu. */
    public final Container containerView = new Container() {
        // Menu-facing view over the upgrade list: writes go through setUpgrade, so comparators and
        // the sync throttle see them.
        @Override public int getContainerSize() { return UPGRADE_SLOTS; }
        @Override public boolean isEmpty() { return upgrades.stream().allMatch(ItemStack::isEmpty); }
        @Override public ItemStack getItem(int index) { return upgrades.get(index); }
        @Override public void setItem(int index, ItemStack stack) { setUpgrade(index, stack); }
        // Splits up to count items off the stored stack in place. Only when this empties the slot
        // does setUpgrade run to store EMPTY and notify.
        @Override public ItemStack removeItem(int index, int count) {
            ItemStack stored = upgrades.get(index);
            if (stored.isEmpty() || count <= 0) return ItemStack.EMPTY;
            ItemStack taken = stored.split(Math.min(count, stored.getCount()));
            if (stored.isEmpty()) setUpgrade(index, ItemStack.EMPTY);
            return taken;
        }
        // Clears the slot through setUpgrade and returns the previous stack object itself.
        @Override public ItemStack removeItemNoUpdate(int index) {
            ItemStack stored = upgrades.get(index);
            setUpgrade(index, ItemStack.EMPTY);
            return stored;
        }
        @Override public boolean stillValid(Player player) { return !isRemoved(); }
        @Override public void setChanged() { EnergyBarrelBlockEntity.this.setChanged(); }
        @Override public void clearContent() { }
    };

    public EnergyBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENERGY_BARREL.get(), pos, state);
    }

    public IEnergyStorage energyStorage() { return energyStorage; }

    public ItemStack getUpgrade(int index) { return upgrades.get(index); }

    /**
     * Common write path for slot changes. It marks the entity changed, which also feeds the client
     * sync throttle, then updates comparator neighbours. Capacity and creative state are read from
     * the slots on demand, so nothing else needs recomputing.
     */
    public void setUpgrade(int index, ItemStack stack) {
        upgrades.set(index, stack);
        setChanged();
        // Notify comparators of the change.
        if (level != null) level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
    }

    public NonNullList<ItemStack> upgrades() { return upgrades; }

    /**
     * Linear scan of all eight slots on every call. Nothing is cached, so results always match the
     * current slots.
     */
    private boolean hasUpgrade(FunctionalUpgradeItem.Kind kind) {
        for (ItemStack stack : upgrades) {
            if (stack.getItem() instanceof FunctionalUpgradeItem f && f.kind() == kind) return true;
        }
        return false;
    }

    private boolean hasTierUpgrade(Tier tier) {
        for (ItemStack stack : upgrades) {
            if (stack.getItem() instanceof UpgradeItem u && u.tier() == tier) return true;
        }
        return false;
    }

    public boolean obsidianShell() { return hasUpgrade(FunctionalUpgradeItem.Kind.OBSIDIAN_SHELL); }
    public boolean redstoneOut()   { return hasUpgrade(FunctionalUpgradeItem.Kind.REDSTONE_OUT); }

    public boolean isLocked() { return locked; }
    /**
     * Only a real change marks the entity dirty and notifies comparators, so repeated calls with
     * the same value do nothing.
     */
    public void setLocked(boolean value) {
        if (locked != value) {
            locked = value;
            setChanged();
            if (level != null) level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
        }
    }

    /**
     * Needs both the creative functional upgrade and a STAR tier upgrade, in any slots; either one
     * alone leaves normal behaviour.
     */
    public boolean isCreative() {
        return hasUpgrade(FunctionalUpgradeItem.Kind.CREATIVE) && hasTierUpgrade(Tier.STAR);
    }

    /**
     * Tier multipliers compound in slot order. Example: a base of 1,000,000 with tier upgrades of
     * multiplier 4 and 8 gives 32,000,000; creative returns Long.MAX_VALUE before the loop runs.
     */
    public long capacity() {
        if (isCreative()) return Long.MAX_VALUE;
        long cap = Config.ENERGY_CAPACITY.get();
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

    public long energy() { return energy; }

    /** Push energy to the first adjacent block that accepts it (auto-output upgrade). */
    private void tickEnergyOutput() {
        // Tries neighbours in Direction.values() order and returns after the first one that takes
        // any energy, so at most one neighbour is fed per call.
        if (level == null) return;
        if (energy <= 0 || locked) return;
        for (Direction dir : Direction.values()) {
            // The neighbour's capability is queried on its side that faces this barrel, hence
            // dir.getOpposite().
            IEnergyStorage receiver = level.getCapability(
                Capabilities.EnergyStorage.BLOCK,
                worldPosition.relative(dir),
                dir.getOpposite()
            );
            if (receiver == null || !receiver.canReceive()) continue;
            // Each push offers at most 10,000, and the simulated receive sizes the real transfer.
            int offer = (int) Math.min(energy, 10_000L);
            int accepted = receiver.receiveEnergy(offer, true);
            if (accepted > 0) {
                receiver.receiveEnergy(accepted, false);
                // Example: energy 3,000 offers 3,000; if the neighbour accepts 1,200, energy
                // becomes 1,800. A creative barrel keeps its 3,000.
                if (!isCreative()) energy -= accepted;
                setChanged();
                return;
            }
        }
    }

    /**
     * The pending-sync flush runs first, so a change held back by setChanged reaches clients
     * within four ticks even if nothing else changes.
     */
    public void serverTick() {
        if (level == null || level.isClientSide) return;
        // Flush any pending sync if the throttle window has elapsed.
        if (syncPending && level.getGameTime() - lastSyncTick >= SYNC_INTERVAL_TICKS) {
            syncClient();
        }
        long gameTime = level.getGameTime();
        // Both periodic jobs run on game ticks divisible by 20.
        if (hasUpgrade(FunctionalUpgradeItem.Kind.AUTO_OUTPUT) && gameTime % 20 == 0) {
            tickEnergyOutput();
        }
        if (gameTime % 20 == 0) {
            BindingCardItem.tickUplink(this, upgrades);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.evdevio.energy_barrel");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new EnergyBarrelMenu(id, inventory, worldPosition);
    }

    /**
     * Starts far in the past so the first setChanged after loading syncs at once. Dividing by 4
     * keeps now - lastSyncTick from overflowing.
     */
    private long lastSyncTick = Long.MIN_VALUE / 4;
    private boolean syncPending;

    /** Minimum server-tick interval between client syncs: ~0.2s. */
    private static final int SYNC_INTERVAL_TICKS = 4;

    /**
     * Records the send time and clears the pending flag, then sends a block update with UPDATE_ALL
     * so watching clients get the update packet.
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
        tag.putLong("Energy", energy);
        // Locked is written only when true; on load a missing key reads as false.
        if (locked) tag.putBoolean("Locked", true);
        // Writes the slots under the Items key, which loadAdditional checks for.
        ContainerHelper.saveAllItems(tag, upgrades, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A negative stored value is clamped to zero.
        energy = Math.max(0, tag.getLong("Energy"));
        locked = tag.getBoolean("Locked");
        // NonNullList.clear resets each slot to EMPTY rather than shrinking the list, so slots
        // missing from the tag stay empty.
        upgrades.clear();
        if (tag.contains("Items")) {
            ContainerHelper.loadAllItems(tag, upgrades, registries);
        }
    }
}
