/*
 * Exercises the fluid and energy barrels through the NeoForge fluid and energy capabilities and
 * through the player's clicks. It covers filling and draining, type memory and locking, saturation
 * at capacity, upgrade chips, auto-output into a neighbour, drops on breaking, screen text and
 * save/load. Upgrades go in through the real menu: a shift-use holding the chip opens it, and a
 * quick move from hotbar slot 0 installs the chip. Capacity figures rest on the default 4,096,000
 * and a factor of 4 per iron chip.
 */
package com.evdevio;

import static com.evdevio.setup.ModItems.*;
import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static org.junit.jupiter.api.Assertions.*;

import com.evdevio.block.FluidBarrelBlock;
import com.evdevio.block.entity.EnergyBarrelBlockEntity;
import com.evdevio.block.entity.FluidBarrelBlockEntity;
import com.evdevio.client.EnergyBarrelScreen;
import com.evdevio.client.FluidBarrelScreen;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

/** J12, J13 and J21 for fluid and energy barrels. */
class FluidEnergyBarrelTest {
    /**
     * B is directly south of A. In these tests, auto-output from A lands in B.
     */
    static final BlockPos A = new BlockPos(0, 64, 2), B = new BlockPos(0, 64, 3);

    static ItemStack of(Supplier<? extends Item> item) { return new ItemStack(item.get()); }

    static FluidStack fs(Fluid f, int n) { return new FluidStack(f, n); }

    static IFluidHandler fluid(GameRun run, BlockPos pos) { return run.level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null); }

    static IEnergyStorage energy(GameRun run, BlockPos pos) { return run.level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null); }

    /** Shift-right-click holding the upgrade (opens the menu), then shift-click it from hotbar slot 0 into the upgrade slots. */
    static void upgrade(GameRun run, BlockPos pos, Supplier<? extends Item> item) {
        run.hold(of(item));
        run.use(pos, true);
        // Menu slot 35 is hotbar slot 0. A quick move sends the held chip to the first upgrade
        // slot that accepts it.
        run.player.containerMenu.clicked(35, 0, ClickType.QUICK_MOVE, run.player);
        // Closing the container before the next use keeps menus from stacking.
        run.player.closeContainer();
    }

    static void lockKey(GameRun run, BlockPos pos) {
        run.hold(of(LOCK_KEY));
        run.use(pos, false);
    }

    static String screenAfterShiftClick(GameRun run, BlockPos pos) {
        run.hold(ItemStack.EMPTY);
        // A shift-use with an empty hand opens the barrel's screen. The drawn strings are joined
        // with '|' so one contains check can search all of them.
        run.use(pos, true);
        run.mc.renderFrame();
        return String.join("|", run.mc.drawnStrings());
    }

    @Test
    void j12FluidBarrel() {
        GameRun run = new GameRun();
        // Placed while the player looks east, the barrel faces west, back toward the player.
        run.player.setYRot(-90); // looking east
        run.place(A, of(FLUID_BARREL));
        run.player.setYRot(0);
        assertEquals(Direction.WEST, run.level.getBlockState(A).getValue(FluidBarrelBlock.FACING));
        run.place(B, of(FLUID_BARREL));
        IFluidHandler h = fluid(run, A);
        assertEquals(5000, h.fill(fs(Fluids.WATER, 5000), EXECUTE));
        // Filling 5000 and draining 1000 leaves 4000.
        assertEquals(fs(Fluids.WATER, 1000).toString(), h.drain(1000, EXECUTE).toString());
        upgrade(run, A, UPGRADE_AUTO_OUTPUT);
        run.tick(20);
        // Within 20 ticks, auto-output moved 1000 mB from A to the empty barrel B, leaving 3000.
        assertEquals(3000, h.getFluidInTank(0).getAmount());
        assertEquals(fs(Fluids.WATER, 1000).toString(), fluid(run, B).getFluidInTank(0).toString());
        String drawn = screenAfterShiftClick(run, A);
        assertInstanceOf(FluidBarrelScreen.class, run.mc.screen);
        // The 4,096,000 mB capacity prints as 4.1m followed by the mB unit.
        assertTrue(drawn.contains("3000mB / 4.1mmB"), drawn);
        // full past the int range: the screen shows the barrel's long amount
        run.player.closeContainer();
        upgrade(run, A, UPGRADE_GOLD);
        upgrade(run, A, UPGRADE_DIAMOND);
        // Two fills of Integer.MAX_VALUE offer more than an int can hold. The stored amount must
        // therefore be kept as a long for the screen to show 4.2b for both amount and capacity.
        for (int i = 0; i < 2; i++) h.fill(fs(Fluids.WATER, Integer.MAX_VALUE), EXECUTE);
        drawn = screenAfterShiftClick(run, A);
        assertTrue(drawn.contains("4.2bmB / 4.2bmB"), drawn);
    }

    @Test
    void breakingDropsTheUpgrades() {
        GameRun run = new GameRun();
        run.place(A, of(FLUID_BARREL));
        run.place(B, of(ENERGY_BARREL));
        upgrade(run, A, UPGRADE_IRON);
        upgrade(run, B, UPGRADE_GOLD);
        run.hold(ItemStack.EMPTY);
        // Breaking the fluid barrel by the player drops its iron chip and then the barrel item.
        run.player.gameMode.destroyBlock(A);
        // Replacing the energy barrel with stone drops only its gold chip, not the barrel. Drops
        // from A come first in the entity list.
        run.level.setBlock(B, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
        var dropped = run.level.entities().stream().map(e -> ((ItemEntity) e).getItem().getItem()).toList();
        assertEquals(java.util.List.of(UPGRADE_IRON.get(), FLUID_BARREL.get(), UPGRADE_GOLD.get()), dropped);
    }

    @Test
    void fluidRules() {
        GameRun run = new GameRun();
        run.place(A, of(FLUID_BARREL));
        IFluidHandler h = fluid(run, A);
        FluidBarrelBlockEntity be = (FluidBarrelBlockEntity) run.level.getBlockEntity(A);
        // auto-output empties the unlocked barrel: it forgets water
        run.place(B, of(FLUID_BARREL));
        h.fill(fs(Fluids.WATER, 1000), EXECUTE);
        upgrade(run, A, UPGRADE_AUTO_OUTPUT);
        run.tick(20);
        // Auto-output emptied the unlocked barrel, so it accepts lava; emptying forgot the water.
        assertEquals(1000, h.fill(fs(Fluids.LAVA, 1000), EXECUTE));
        // mismatch: other fluid refused, drain by another fluid takes nothing
        assertEquals(0, h.fill(fs(Fluids.WATER, 1000), EXECUTE));
        // Draining by a fluid that differs from the stored one returns an empty stack and leaves
        // the amount unchanged.
        assertTrue(h.drain(fs(Fluids.WATER, 1000), EXECUTE).isEmpty());
        // lock: drained to zero keeps lava, refuses water; unlocking the empty barrel forgets it
        lockKey(run, A);
        assertEquals(GameRun.text("message.evdevio.lock.on"), run.lastMessage());
        // Asking for 5000 returns only the 1000 stored.
        assertEquals(1000, h.drain(5000, EXECUTE).getAmount());
        assertEquals(0, h.fill(fs(Fluids.WATER, 1000), EXECUTE));
        // The locked barrel is empty but still remembers lava: water is refused and lava is
        // accepted.
        assertEquals(10, h.fill(fs(Fluids.LAVA, 10), EXECUTE));
        h.drain(10, EXECUTE);
        lockKey(run, A);
        assertEquals(GameRun.text("message.evdevio.lock.off"), run.lastMessage());
        assertEquals(1000, h.fill(fs(Fluids.WATER, 1000), EXECUTE));
        // saturation at capacity; an iron chip multiplies it by 4
        assertEquals(4_095_000, h.fill(fs(Fluids.WATER, Integer.MAX_VALUE), EXECUTE));
        assertEquals(0, h.fill(fs(Fluids.WATER, 1), EXECUTE));
        upgrade(run, A, UPGRADE_IRON);
        // One iron chip raises capacity to 16,384,000, so 12,288,000 more fits.
        assertEquals(4 * 4_096_000 - 4_096_000, h.fill(fs(Fluids.WATER, Integer.MAX_VALUE), EXECUTE));
        // void accepts past capacity and keeps capacity
        upgrade(run, A, UPGRADE_VOID);
        // With the void chip, the fill reports all 5000 accepted while the stored amount stays at
        // capacity.
        assertEquals(5000, h.fill(fs(Fluids.WATER, 5000), EXECUTE));
        assertEquals(4 * 4_096_000, be.fluidAmount());
        // creative never runs out
        upgrade(run, A, UPGRADE_STAR);
        upgrade(run, A, UPGRADE_CREATIVE);
        long before = be.fluidAmount();
        // The creative drain hands out 1000 without lowering the stored amount, and the screen
        // shows infinity as the capacity.
        assertEquals(1000, h.drain(1000, EXECUTE).getAmount());
        assertEquals(before, be.fluidAmount());
        assertTrue(screenAfterShiftClick(run, A).contains("mB / \u221E"));
    }

    @Test
    void j13EnergyBarrel() {
        GameRun run = new GameRun();
        run.place(A, of(ENERGY_BARREL));
        run.place(B, of(ENERGY_BARREL));
        IEnergyStorage e = energy(run, A);
        assertEquals(50_000, e.receiveEnergy(50_000, false));
        // 50,000 in and 20,000 out leaves 30,000.
        assertEquals(20_000, e.extractEnergy(20_000, false));
        upgrade(run, A, UPGRADE_AUTO_OUTPUT);
        run.tick(20);
        // Within 20 ticks, auto-output moved 10,000 FE into B.
        assertEquals(20_000, e.getEnergyStored());
        assertEquals(10_000, energy(run, B).getEnergyStored());
        String drawn = screenAfterShiftClick(run, A);
        assertInstanceOf(EnergyBarrelScreen.class, run.mc.screen);
        assertTrue(drawn.contains("20.0kFE / 4.1mFE"), drawn);
    }

    @Test
    void energyRules() {
        GameRun run = new GameRun();
        run.place(A, of(ENERGY_BARREL));
        run.place(B, of(ENERGY_BARREL));
        IEnergyStorage e = energy(run, A);
        // saturation at capacity
        assertEquals(4_096_000, e.receiveEnergy(Integer.MAX_VALUE, false));
        assertEquals(0, e.receiveEnergy(1, false));
        // locked: nothing out, through the capability or auto-output
        upgrade(run, A, UPGRADE_AUTO_OUTPUT);
        lockKey(run, A);
        assertEquals(GameRun.text("message.evdevio.lock.on"), run.lastMessage());
        // While locked, nothing leaves: a direct extract gives 0, and 40 ticks of auto-output put
        // nothing into B.
        assertEquals(0, e.extractEnergy(1000, false));
        run.tick(40);
        assertEquals(0, energy(run, B).getEnergyStored());
        lockKey(run, A);
        assertEquals(1000, e.extractEnergy(1000, false));
        // a stack of chips fills one upgrade slot per chip
        run.hold(new ItemStack(UPGRADE_IRON.get(), 2));
        run.use(A, true);
        run.player.containerMenu.clicked(35, 0, ClickType.QUICK_MOVE, run.player);
        run.player.closeContainer();
        assertEquals(4 * 4 * 4_096_000L, ((EnergyBarrelBlockEntity) run.level.getBlockEntity(A)).capacity());
        // creative never runs out
        upgrade(run, A, UPGRADE_STAR);
        upgrade(run, A, UPGRADE_CREATIVE);
        long before = ((EnergyBarrelBlockEntity) run.level.getBlockEntity(A)).energy();
        // With the creative chip, a receive of Integer.MAX_VALUE is accepted in full and adds to
        // the stored energy, while the extract of 100,000 takes nothing away. The new total is
        // before plus Integer.MAX_VALUE, which needs a long.
        assertEquals(Integer.MAX_VALUE, e.receiveEnergy(Integer.MAX_VALUE, false));
        assertEquals(100_000, e.extractEnergy(100_000, false));
        assertEquals(before + Integer.MAX_VALUE, ((EnergyBarrelBlockEntity) run.level.getBlockEntity(A)).energy());
        assertTrue(screenAfterShiftClick(run, A).contains("FE / \u221E"));
    }

    @Test
    void j21SaveAndLoad() {
        GameRun run = new GameRun();
        run.place(A, of(FLUID_BARREL));
        run.place(B, of(ENERGY_BARREL));
        fluid(run, A).fill(fs(Fluids.WATER, 1234), EXECUTE);
        energy(run, B).receiveEnergy(5678, false);
        for (BlockPos p : new BlockPos[]{A, B}) {
            upgrade(run, p, UPGRADE_IRON);
            lockKey(run, p);
        }
        // The level is saved to a tag and loaded into a second GameRun. Amounts, locks, chips and
        // the capacity they give must all survive.
        var saved = run.level.save();
        GameRun next = new GameRun();
        next.level.load(saved);
        FluidBarrelBlockEntity f = (FluidBarrelBlockEntity) next.level.getBlockEntity(A);
        EnergyBarrelBlockEntity en = (EnergyBarrelBlockEntity) next.level.getBlockEntity(B);
        assertEquals(fs(Fluids.WATER, 1234).toString(), fluid(next, A).getFluidInTank(0).toString());
        assertEquals(5678, energy(next, B).getEnergyStored());
        assertTrue(f.isLocked() && en.isLocked());
        assertEquals(4 * 4_096_000, f.capacity());
        assertEquals(4 * 4_096_000, en.capacity());
        assertEquals(UPGRADE_IRON.get(), en.getUpgrade(0).getItem());
    }
}
