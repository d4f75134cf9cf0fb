package com.evdevio.block.entity;

import com.evdevio.Config;
import com.evdevio.block.BarrelFrameBlock;
import com.evdevio.item.BindingCardItem;
import com.evdevio.menu.ManagementCenterMenu;
import com.evdevio.network.CenterListPayload;
import com.evdevio.setup.ModBlockEntities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/** Hub that walks its connected Barrel Frame network and exposes the barrels it finds
 *  as one aggregate view. */
public class ManagementCenterBlockEntity extends BlockEntity implements MenuProvider {

    private static double maxRangeSqr() {
        // squared block distance, computed as a double so a large configured range cannot overflow int
        int r = Config.NETWORK_RANGE.get();
        return (double) r * r;
    }

    private final List<BlockPos> network = new ArrayList<>();
    private boolean networkDirty = true;
    private long walkTick;

    private void rebuildNetwork() {
        network.clear();
        // Cleared before the level check, so on the client or without a level the network stays
        // empty and no rebuild is retried until something sets networkDirty again.
        networkDirty = false;
        if (level == null || level.isClientSide) return;
        var frontier = new ArrayDeque<BlockPos>();
        var seen = new HashSet<BlockPos>();
        frontier.add(worldPosition);
        seen.add(worldPosition);
        // The walk stops when the frontier empties, when MAX_BARRELS members are found, or when
        // MAX_VISITED positions have been seen, so a huge frame field costs at most MAX_VISITED
        // block lookups per rebuild.
        while (!frontier.isEmpty() && network.size() < Config.MAX_BARRELS.get()
                && seen.size() < Config.MAX_VISITED.get()) {
            var here = frontier.poll();
            for (var dir : Direction.values()) {
                var next = here.relative(dir);
                // Range is measured from the center itself, not from the frame that reached the
                // position, so a long frame chain cannot carry the network past the configured
                // radius.
                if (next.distSqr(worldPosition) > maxRangeSqr()) continue;
                // Marking a position seen before classifying it means each position is inspected
                // once, even when it is reachable from several neighbours.
                if (!seen.add(next)) continue;
                boolean frame = level.getBlockState(next).getBlock() instanceof BarrelFrameBlock;
                if (frame) {
                    frontier.add(next);
                } else if (level.getBlockEntity(next) instanceof BarrelBlockEntity be
                        && !be.isRemoved()) {
                    network.add(next);
                    // Only item barrels are added to the frontier; fluid and energy barrels are
                    // members but end their branch of the walk.
                    frontier.add(next);   // barrels can be chained one after another
                } else if (level.getBlockEntity(next) instanceof FluidBarrelBlockEntity fbe
                        && !fbe.isRemoved()) {
                    network.add(next);
                } else if (level.getBlockEntity(next) instanceof EnergyBarrelBlockEntity ebe
                        && !ebe.isRemoved()) {
                    network.add(next);
                }
            }
        }
    }

    /** Members resolved once per game tick on the server: the walked network plus live uplinks,
     *  and for the item view also the card-bound barrels. Entries are re-resolved on each
     *  recompute; a walked position that no longer holds a live barrel flags [networkDirty],
     *  so the walk is redone on the next access. */
    private long cacheTick = -1L;
    private List<BarrelBlockEntity> cachedItemBarrels = List.of();
    private List<FluidBarrelBlockEntity> cachedFluidBarrels = List.of();
    private List<EnergyBarrelBlockEntity> cachedEnergyBarrels = List.of();
    private List<BarrelBlockEntity> cachedAllBarrels = List.of();

    private void ensureCache() {
        if (level == null || level.isClientSide) return;
        long now = level.getGameTime();
        // A walk a second old is redone, so barrels and frames placed since then join.
        if (networkDirty || now - walkTick >= 20) {
            rebuildNetwork();
            walkTick = now;
        }
        // Callers within the same game tick share one resolution; the first access of a tick pays
        // for it.
        if (now == cacheTick) return;
        cacheTick = now;
        cachedItemBarrels = new ArrayList<>(network.size());
        cachedFluidBarrels = new ArrayList<>();
        cachedEnergyBarrels = new ArrayList<>();
        boolean stale = false;
        var keys = new HashSet<String>();
        for (var pos : network) {
            var member = level.getBlockEntity(pos);
            if (member instanceof BarrelBlockEntity be && !be.isRemoved()) {
                cachedItemBarrels.add(be);
                keys.add(uplinkKey(be));
                continue;
            }
            if (member instanceof FluidBarrelBlockEntity fb && !fb.isRemoved()) {
                cachedFluidBarrels.add(fb);
                keys.add(uplinkKey(fb));
                continue;
            }
            if (member instanceof EnergyBarrelBlockEntity eb && !eb.isRemoved()) {
                cachedEnergyBarrels.add(eb);
                keys.add(uplinkKey(eb));
                continue;
            }
            // A walked position that no longer holds a live barrel of any kind is dropped from
            // this tick's lists and forces a fresh walk on the next access.
            stale = true;
        }
        if (stale) networkDirty = true;
        // uplinked members join unless the walk already reached them
        for (var be : uplinkBarrels()) if (keys.add(uplinkKey(be))) cachedItemBarrels.add(be);
        for (var fb : uplinkFluidBarrels()) if (keys.add(uplinkKey(fb))) cachedFluidBarrels.add(fb);
        for (var eb : uplinkEnergyBarrels()) if (keys.add(uplinkKey(eb))) cachedEnergyBarrels.add(eb);
        // the full item view: walked and uplinked barrels, then card-bound ones, without duplicates
        var merged = new LinkedHashMap<String, BarrelBlockEntity>();
        for (var be : cachedItemBarrels) merged.put(uplinkKey(be), be);
        // Card-bound barrels come last, and put on an existing key replaces the value but keeps
        // its first position, so walk order decides a barrel's slot index.
        for (var be : boundBarrels()) merged.put(uplinkKey(be), be);
        cachedAllBarrels = new ArrayList<>(merged.values());
    }

    // ── card slots ──
    public static final int CARD_SLOTS = 4;
    private final NonNullList<ItemStack> cards = NonNullList.withSize(CARD_SLOTS, ItemStack.EMPTY);

    /** The card slots, exposed for the menu and saved with the block entity. */
    public final Container cardContainer = new Container() {
        @Override public int getContainerSize() { return CARD_SLOTS; }
        @Override public boolean isEmpty() { return cards.stream().allMatch(ItemStack::isEmpty); }
        @Override public ItemStack getItem(int slot) { return cards.get(slot); }
        @Override public ItemStack removeItem(int slot, int amount) {
            ItemStack r = ContainerHelper.removeItem(cards, slot, amount);
            if (!r.isEmpty()) setChanged();
            return r;
        }
        @Override public ItemStack removeItemNoUpdate(int slot) {
            return ContainerHelper.takeItem(cards, slot);
        }
        @Override public void setItem(int slot, ItemStack stack) {
            cards.set(slot, stack);
            // The stack is stored first and then trimmed in place, so the trimmed stack is the one
            // held in the slot.
            if (stack.getCount() > getMaxStackSize()) stack.setCount(getMaxStackSize());
            setChanged();
        }
        @Override public boolean stillValid(Player p) { return !isRemoved(); }
        @Override public void setChanged() { ManagementCenterBlockEntity.this.setChanged(); }
        @Override public void clearContent() { cards.clear(); }
    };

    /** The center's external item handler: slot i shows barrel i of {@link #allBarrels()};
     *  inserts and extracts go through the whole aggregate via {@link #insertAggregate} and
     *  {@link #withdrawAggregate}. */
    private final IItemHandler centerHandler = new IItemHandler() {
        // Reports MAX_BARRELS slots regardless of how many barrels are live; slots past the live
        // set read as empty with a limit of 0.
        @Override public int getSlots() { return Config.MAX_BARRELS.get(); }
        /** The barrel of {@link #allBarrels()} at this slot index, or null beyond the live set. */
        private BarrelBlockEntity barrel(int slot) {
            var all = allBarrels();
            return slot < all.size() ? all.get(slot) : null;
        }
        @Override public ItemStack getStackInSlot(int slot) {
            BarrelBlockEntity b = barrel(slot);
            if (b == null) return ItemStack.EMPTY;
            ItemStack stored = b.getStoredType();
            if (stored.isEmpty() || b.count() <= 0) return ItemStack.EMPTY;
            // The slot shows at most one vanilla stack's worth, even when the barrel holds far
            // more; for example 5000 cobblestone shows as 64.
            return stored.copyWithCount((int) Math.min(b.count(), stored.getMaxStackSize()));
        }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (stack.isEmpty()) return stack;
            // any slot means "merge into the center"
            if (simulate) {
                // dry run: pass a copy through every barrel and report the leftover
                ItemStack remaining = stack.copy();
                for (var b : allBarrels()) {
                    // The simulation offers the copy to every barrel in order without the
                    // same-item-first pass that insertAggregate uses, so the reported leftover
                    // comes from the barrels' own insert checks.
                    remaining = b.insert(remaining, true);
                    if (remaining.isEmpty()) return ItemStack.EMPTY;
                }
                return remaining;
            }
            // Every real insert, whatever the slot, goes through the two-pass aggregate insert.
            return insertAggregate(stack.copy());
        }
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (amount <= 0) return ItemStack.EMPTY;
            // The slot index is ignored; extraction always takes from the first barrel that yields
            // anything.
            return ManagementCenterBlockEntity.this.withdrawAggregate(amount, simulate);
        }
        @Override public int getSlotLimit(int slot) {
            var b = barrel(slot);
            // saturate: a long capacity beyond int range must not wrap in the cast
            return b == null ? 0 : (int) Math.min(b.capacity(), Integer.MAX_VALUE);
        }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }
    };
    public IItemHandler centerHandler() { return centerHandler; }

    public Component getDisplayName() { return Component.translatable("block.evdevio.management_center"); }

    public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
        return new ManagementCenterMenu(id, inv, worldPosition);
    }
    public ManagementCenterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MANAGEMENT_CENTER.get(), pos, state);
    }

    // ── fluid barrels, exposed as a single tank ──
    private final IFluidHandler fluidCenterHandler = new IFluidHandler() {
        @Override public int getTanks() { return 1; }

        @Override public FluidStack getFluidInTank(int tank) {
            // the first fluid barrel that actually holds something is the shared tank;
            // an empty barrel must not mask a filled one behind it in the walk order
            for (var fb : liveFluidBarrels()) {
                var in = fb.fluidHandler().getFluidInTank(0);
                // Only one fluid is reported even when barrels hold different fluids; the first
                // non-empty one in walk order wins.
                if (!in.isEmpty()) return in;
            }
            return FluidStack.EMPTY;
        }

        @Override public int getTankCapacity(int tank) {
            long total = 0L;
            for (var fb : liveFluidBarrels()) total += fb.capacity();
            // Capacity sums all fluid barrels as a long and saturates at Integer.MAX_VALUE rather
            // than wrapping.
            return (int) Math.min(total, Integer.MAX_VALUE);
        }

        @Override public boolean isFluidValid(int tank, FluidStack stack) { return true; }

        @Override public int fill(FluidStack resource, FluidAction action) {
            if (resource.isEmpty()) return 0;
            int filled = 0;
            // pass 0: barrels already holding the SAME fluid; pass 1: empty barrels take the remainder
            for (int pass = 0; pass < 2 && filled < resource.getAmount(); pass++) {
                for (var fb : liveFluidBarrels()) {
                    var stored = fb.fluidHandler().getFluidInTank(0);
                    boolean same = FluidStack.isSameFluidSameComponents(stored, resource);
                    boolean empty = stored.isEmpty();
                    if (pass == 0 ? same : empty) {
                        filled += fb.fluidHandler().fill(
                                resource.copyWithAmount(resource.getAmount() - filled), action);
                        if (filled >= resource.getAmount()) break;
                    }
                }
            }
            return filled;
        }

        @Override public FluidStack drain(int maxDrain, FluidAction action) {
            for (var fb : liveFluidBarrels()) {
                // A single barrel answers a drain; the amount is not topped up from later barrels,
                // so a request may return less than maxDrain even when more is stored elsewhere.
                FluidStack drained = fb.fluidHandler().drain(maxDrain, action);
                if (!drained.isEmpty()) return drained;
            }
            return FluidStack.EMPTY;
        }

        @Override public FluidStack drain(FluidStack resource, FluidAction action) {
            // Resource drains only match the fluid getFluidInTank reports; any other fluid returns
            // empty even if some barrel holds it.
            if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(getFluidInTank(0), resource)) return FluidStack.EMPTY;
            return drain(resource.getAmount(), action);
        }
    };
    public IFluidHandler fluidCenterHandler() { return fluidCenterHandler; }

    /** Energy barrels as a single storage, filled and drained in walk order. */
    private final IEnergyStorage energyCenterHandler = new IEnergyStorage() {
        @Override public int receiveEnergy(int maxReceive, boolean simulate) {
            int total = 0;
            for (var eb : liveEnergyBarrels()) {
                // Each barrel is offered only the remainder, so the sum never exceeds maxReceive
                // unless a barrel accepts more than it is offered.
                total += eb.energyStorage().receiveEnergy(maxReceive - total, simulate);
                if (total >= maxReceive) break;
            }
            return total;
        }

        @Override public int extractEnergy(int maxExtract, boolean simulate) {
            int total = 0;
            for (var eb : liveEnergyBarrels()) {
                total += eb.energyStorage().extractEnergy(maxExtract - total, simulate);
                if (total >= maxExtract) break;
            }
            return total;
        }

        @Override public int getEnergyStored() {
            long total = 0L;
            for (var eb : liveEnergyBarrels()) total += eb.energy();
            // Summed as a long and saturated, so many full barrels report Integer.MAX_VALUE
            // instead of a negative total.
            return (int) Math.min(total, Integer.MAX_VALUE);
        }

        @Override public int getMaxEnergyStored() {
            long total = 0L;
            for (var eb : liveEnergyBarrels()) total += eb.capacity();
            return (int) Math.min(total, Integer.MAX_VALUE);
        }

        @Override public boolean canExtract() { return true; }

        @Override public boolean canReceive() { return true; }
    };
    public IEnergyStorage energyCenterHandler() { return energyCenterHandler; }

    // ── uplinks: members that report in through registerUplink(). An entry lapses once it has
    //    not been refreshed for UPLINK_TIMEOUT_TICKS; nothing is saved. ──
    private static final long UPLINK_TIMEOUT_TICKS = 100L;

    private static String uplinkKey(BlockEntity member) {
        // Dimension id plus packed position, so the same coordinates in two dimensions give two
        // distinct keys.
        return member.getLevel().dimension().location() + ":" + member.getBlockPos().asLong();
    }

    private static final class Uplink {
        final BlockEntity member;
        long lastSeen;
        Uplink(BlockEntity member, long lastSeen) {
            this.member = member;
            this.lastSeen = lastSeen;
        }
    }

    private final LinkedHashMap<String, Uplink> uplinks = new LinkedHashMap<>();

    /** (Re-)registers a reporting member and refreshes its timestamp. */
    public void registerUplink(BlockEntity member) {
        if (member == null || member.isRemoved() || member.getLevel() == null || level == null) return;
        // A re-registration replaces the entry under the same key, refreshing lastSeen while
        // keeping its insertion order.
        uplinks.put(uplinkKey(member), new Uplink(member, level.getGameTime()));
    }

    /** Resolve the live uplink members, pruning timed-out entries as a side effect. */
    private List<BlockEntity> liveUplinkMembers() {
        if (uplinks.isEmpty() || level == null) return List.of();
        long now = level.getGameTime();
        List<BlockEntity> live = new ArrayList<>(uplinks.size());
        Iterator<Uplink> it = uplinks.values().iterator();
        while (it.hasNext()) {
            Uplink u = it.next();
            // An entry lapses when more than UPLINK_TIMEOUT_TICKS ticks have passed since it
            // reported; at exactly 100 ticks it still counts.
            if (now - u.lastSeen > UPLINK_TIMEOUT_TICKS || u.member.isRemoved()) { it.remove(); continue; }
            live.add(u.member);
        }
        return live;
    }

    private List<BarrelBlockEntity> uplinkBarrels() {
        List<BarrelBlockEntity> out = new ArrayList<>();
        for (var m : liveUplinkMembers()) {
            if (m instanceof BarrelBlockEntity be) out.add(be);
        }
        return out;
    }

    private List<FluidBarrelBlockEntity> uplinkFluidBarrels() {
        List<FluidBarrelBlockEntity> out = new ArrayList<>();
        for (var m : liveUplinkMembers()) {
            if (m instanceof FluidBarrelBlockEntity fb) out.add(fb);
        }
        return out;
    }

    private List<EnergyBarrelBlockEntity> uplinkEnergyBarrels() {
        List<EnergyBarrelBlockEntity> out = new ArrayList<>();
        for (var m : liveUplinkMembers()) {
            if (m instanceof EnergyBarrelBlockEntity be) out.add(be);
        }
        return out;
    }

    private List<BarrelBlockEntity> liveBarrels() {
        ensureCache(); return cachedItemBarrels;
    }
    private List<FluidBarrelBlockEntity> liveFluidBarrels() {
        ensureCache(); return cachedFluidBarrels;
    }
    private List<EnergyBarrelBlockEntity> liveEnergyBarrels() {
        ensureCache(); return cachedEnergyBarrels;
    }

    // ── cards bound to a barrel in this dimension pool that barrel into the item view ──
    private List<BarrelBlockEntity> boundBarrels() {
        List<BarrelBlockEntity> out = new ArrayList<>();
        if (level == null || level.isClientSide) return out;
        for (var card : cards) {
            if (!(card.getItem() instanceof BindingCardItem)
                    || !BindingCardItem.KIND_BARREL.equals(BindingCardItem.getBoundKind(card))) continue;
            BlockPos target = BindingCardItem.getBoundPos(card);
            // Cards bound to another dimension, or with no stored position, are skipped.
            if (target == null || !BindingCardItem.getBoundDim(card).equals(level.dimension().location().toString())) continue;
            if (level.getBlockEntity(target) instanceof BarrelBlockEntity be
                    && !be.isRemoved()) {
                out.add(be);
            }
        }
        return out;
    }

    /** Item barrels of the walked network, uplinks and bound cards, cached per game tick
     *  (see ensureCache). Empty on the client. */
    public List<BarrelBlockEntity> allBarrels() {
        ensureCache();
        return cachedAllBarrels;
    }

    /** The same list as {@link #allBarrels()}. */
    public List<BarrelBlockEntity> networkBarrels() {
        return allBarrels();
    }

    /** Client check: every reachable barrel is locked. The walk runs at most once per game tick,
     *  so the answer may be one tick stale. */
    private long clientCheckedAt = -1L;
    private boolean clientAllLocked;
    public boolean allNetworkLockedClient() {
        if (level == null) return false;
        long now = level.getGameTime();
        if (now != clientCheckedAt) {
            clientCheckedAt = now;
            clientAllLocked = computeAllLockedClient();
        }
        return clientAllLocked;
    }

    private boolean computeAllLockedClient() {
        // read-only walk, no mutation
        // "all locked" means every barrel in the reachable network is locked (false if none).
        var frontier = new ArrayDeque<BlockPos>();
        var seen = new HashSet<BlockPos>();
        frontier.add(worldPosition);
        seen.add(worldPosition);
        int total = 0;
        // Unlike the server walk this allows one barrel past MAX_BARRELS, and it visits
        // unloaded-safe state only through reads.
        while (!frontier.isEmpty() && total <= Config.MAX_BARRELS.get()
                && seen.size() < Config.MAX_VISITED.get()) {
            var here = frontier.poll();
            for (var dir : Direction.values()) {
                var next = here.relative(dir);
                if (next.distSqr(worldPosition) > maxRangeSqr()) continue;
                if (!seen.add(next)) continue;
                boolean frame = level.getBlockState(next).getBlock() instanceof BarrelFrameBlock;
                if (frame) frontier.add(next);
                else if (level.getBlockEntity(next) instanceof BarrelBlockEntity be) {
                    total++;
                    // Returning on the first unlocked barrel leaves clientCheckedAt set, so the
                    // false answer is cached for the rest of the tick.
                    if (!be.isLocked()) return false;   // an unlocked barrel anywhere breaks "all"
                    frontier.add(next);   // chained barrels extend the reachable network
                }
            }
        }
        // A network with no barrels counts as not all locked.
        return total > 0;
    }

    public Object memberAt(BlockPos pos) {
        // Item barrels are searched first, so a position in several lists resolves to its item
        // barrel.
        for (var b : allBarrels()) if (b.getBlockPos().equals(pos)) return b;
        for (var fb : liveFluidBarrels()) if (fb.getBlockPos().equals(pos)) return fb;
        for (var eb : liveEnergyBarrels()) if (eb.getBlockPos().equals(pos)) return eb;
        return null;   // no member at this position
    }

    public List<CenterListPayload.Entry> snapshot() {
        var out = new ArrayList<CenterListPayload.Entry>();
        for (var b : allBarrels()) {
            out.add(new CenterListPayload.Entry(
                    b.getBlockPos(), b.getStoredType(), b.count(), b.capacity(),
                    b.tier().getSerializedName(), b.getSkin().getSerializedName(), "item"));
        }
        for (var fb : liveFluidBarrels()) {
            // fluid rows show the fluid's bucket, with the fluid amount as count
            var fs = fb.fluidHandler().getFluidInTank(0);
            // Fluids without a bucket item show an empty stack but still list their amount and
            // capacity.
            ItemStack view = fs.isEmpty() || fs.getFluid().getBucket() == null
                    ? ItemStack.EMPTY
                    : new ItemStack(fs.getFluid().getBucket());
            out.add(new CenterListPayload.Entry(
                    fb.getBlockPos(), view, fb.fluidAmount(), fb.capacity(), "fluid", "oak", "fluid"));
        }
        for (var eb : liveEnergyBarrels()) {
            // energy rows show a lightning rod, with the stored energy as count
            out.add(new CenterListPayload.Entry(
                    eb.getBlockPos(), new ItemStack(Items.LIGHTNING_ROD),
                    eb.energy(), eb.capacity(), "energy", "oak", "energy"));
        }
        return out;
    }

    // insert: fill barrels holding the SAME item first, then empty ones
    public ItemStack insertAggregate(ItemStack stack) {
        if (stack.isEmpty()) return stack;
        // Pass 0 fills barrels already holding the same item and components; pass 1 only then
        // opens barrels that are fully empty, so a stack is not spread across fresh barrels while
        // a matching one has room.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (var b : allBarrels()) {
                boolean sameOrEmpty = pass == 0
                        ? ItemStack.isSameItemSameComponents(b.getStoredType(), stack)
                        : b.getStoredType().isEmpty() && b.count() <= 0;
                if (!sameOrEmpty) continue;
                stack = b.insert(stack, false);
                if (stack.isEmpty()) return ItemStack.EMPTY;
            }
        }
        return stack;
    }

    // withdraw: the first barrel in walk order that yields anything answers the whole request
    public ItemStack withdrawAggregate(long want, boolean simulate) {
        for (var b : allBarrels()) {
            ItemStack got = b.withdraw(want, simulate);
            // The first barrel that yields anything answers alone, so a request larger than that
            // barrel holds returns less than asked.
            if (!got.isEmpty()) return got;
        }
        return ItemStack.EMPTY;
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.saveAdditional(tag, reg);
        ContainerHelper.saveAllItems(tag, cards, reg);
    }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.loadAdditional(tag, reg);
        // Slots are cleared before loading so a tag without Items leaves all cards empty rather
        // than keeping stale ones.
        cards.clear();
        if (tag.contains("Items")) ContainerHelper.loadAllItems(tag, cards, reg);
    }
}
