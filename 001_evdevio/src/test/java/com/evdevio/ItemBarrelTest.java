/*
 * Drives the item barrel the way the game does: right-clicks with or without shift, slot clicks in
 * the open BarrelMenu, ticks, explosions, breaking and saving. The helpers build each step from
 * GameRun's player actions. The tests then check the block entity, the IBarrel API, the item
 * handler capability, comparator output and the screen text. Capacity figures rest on a base of
 * 4096 and factors of 4 for iron, 16 for gold and 256 for star. Tests that change static Config
 * values undo them in finally, because they outlive each GameRun.
 */
package com.evdevio;

import static com.evdevio.GameRun.text;
import static com.evdevio.setup.ModItems.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evdevio.api.barrel.BarrelApi;
import com.evdevio.api.barrel.IBarrel;
import com.evdevio.barrel.BarrelSkin;
import com.evdevio.barrel.RedstoneMode;
import com.evdevio.barrel.Tier;
import com.evdevio.block.BarrelBlock;
import com.evdevio.block.entity.BarrelBlockEntity;
import com.evdevio.client.BarrelScreen;
import com.evdevio.menu.BarrelMenu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** Item barrel jobs J2–J11 and J21, driven as the game drives them. */
class ItemBarrelTest {
    /**
     * P is in front of the player at (0.5, 64, 0.5) looking south, so barrels placed there face
     * north.
     */
    static final BlockPos P = new BlockPos(0, 64, 3);

    private static BarrelBlockEntity place(GameRun run, BlockPos pos) {
        run.place(pos, new ItemStack(BARREL.get()));
        return be(run, pos);
    }

    private static BarrelBlockEntity be(GameRun run, BlockPos pos) {
        return (BarrelBlockEntity) run.level.getBlockEntity(pos);
    }

    /** The open BarrelScreen drew the text in the tier's colour. */
    private static boolean screenShows(GameRun run, String text, Tier tier) {
        run.mc.renderFrame();
        // Text is matched by exact string, with the tier colour made opaque by setting the alpha
        // byte to 0xFF.
        return run.mc.lastGui().stream().anyMatch(d -> d.text().equals(text) && d.color() == (0xFF000000 | tier.color()));
    }

    /** Right-click holding n of the item (null: empty hand; shift: one); returns the hand afterwards. */
    private static ItemStack click(GameRun run, BlockPos pos, Item item, int n, boolean shift) {
        // Each call holds a new stack of exactly n, replacing whatever the hand held before.
        run.hold(item == null ? ItemStack.EMPTY : new ItemStack(item, n));
        run.use(pos, shift);
        return run.player.getMainHandItem();
    }

    /** Each upgrade: right-click holding it (opens BarrelMenu), then shift-click it from hotbar slot 0 (menu slot 35). */
    private static void install(GameRun run, BlockPos pos, Item... upgrades) {
        for (Item up : upgrades) {
            click(run, pos, up, 1, false);
            // Slot 35 is hotbar slot 0, where the chip was held; quick move sends it to the
            // upgrade slots.
            slot(run, 35, true);
        }
    }

    /** A left click on the open menu's slot (shift: quick move). */
    private static void slot(GameRun run, int index, boolean shift) {
        run.player.containerMenu.clicked(index, 0, shift ? ClickType.QUICK_MOVE : ClickType.PICKUP, run.player);
    }

    private static int inInventory(GameRun run, Item item) {
        // Counts matching items across the main inventory list, including the hotbar, so items
        // withdrawn into the hand count too.
        return run.player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private static int signal(GameRun run, BlockPos pos) {
        // The comparator signal is read from the block state, as a comparator would read it.
        return run.level.getBlockState(pos).getAnalogOutputSignal(run.level, pos);
    }

    private static void withBase(long base, Runnable body) {
        // The previous base is restored in finally even if the body fails, so later tests see the
        // original value.
        long old = Config.BASE_CAPACITY.get();
        Config.BASE_CAPACITY.set(base);
        try {
            body.run();
        } finally {
            Config.BASE_CAPACITY.set(old);
        }
    }

    @Test
    void j2ApiReachesThePlacedBarrel() {
        GameRun run = new GameRun();
        BarrelBlockEntity be = place(run, P);
        IBarrel barrel = BarrelApi.getBarrel(run.level, P, null);
        assertSame(be, barrel);
        assertSame(be, BarrelApi.asBarrel(be));
        // An empty remainder means all ten dirt were accepted. Withdrawing 3 then leaves 7.
        assertTrue(barrel.insert(new ItemStack(DIRT, 10), false).isEmpty());
        assertEquals(3, barrel.withdraw(3, false).getCount());
        assertEquals(7, be.count());
        // Shrinking the returned stack leaves the barrel's type unchanged, because getStoredType
        // hands out a copy.
        barrel.getStoredType().shrink(1);
        assertTrue(barrel.getStoredType().is(DIRT), "the stored type is handed out as a copy");
        // The block east of P is not a barrel, so the lookup returns null.
        assertNull(BarrelApi.getBarrel(run.level, P.relative(Direction.EAST), null));
    }

    @Test
    void j3PlaceDepositWithdraw() {
        GameRun run = new GameRun();
        BarrelBlockEntity be = place(run, P);
        assertEquals(Direction.NORTH, run.level.getBlockState(P).getValue(BarrelBlock.FACING));
        assertTrue(click(run, P, COBBLESTONE, 40, false).isEmpty());
        // A shift-click inserts one item only, so the 40 held leave 39 in hand and 41 in the
        // barrel.
        assertEquals(39, click(run, P, COBBLESTONE, 40, true).getCount());
        assertEquals(41, be.count());
        // Dirt in a cobblestone barrel is refused whole, with the "full" message.
        assertEquals(3, click(run, P, DIRT, 3, false).getCount());
        assertEquals(text("message.evdevio.full"), run.lastMessage());
        // All 64 held cobblestone go in (105 stored). An empty-hand click then withdraws a full
        // stack of 64 into the hand, leaving 41.
        click(run, P, COBBLESTONE, 64, false);
        click(run, P, null, 0, false);
        assertEquals(41, be.count());
        assertEquals(64, inInventory(run, COBBLESTONE));
        // hold() replaced the hand holding those 64, so after the shift withdrawal of one the
        // inventory holds only that single item.
        click(run, P, null, 0, true);
        assertEquals(40, be.count());
        assertEquals(1, inInventory(run, COBBLESTONE));
    }

    @Test
    void j4TierChipsAndCreative() {
        GameRun run = new GameRun();
        BarrelBlockEntity be = place(run, P);
        install(run, P, UPGRADE_GOLD.get());
        // Chips multiply: gold gives 4096 × 16, and iron on top gives × 4 more, while the tier
        // stays at gold.
        assertEquals(4096L * 16, be.capacity());
        install(run, P, UPGRADE_IRON.get());
        assertEquals(4096L * 16 * 4, be.capacity());
        assertEquals(Tier.GOLD, be.tier());
        install(run, P, UPGRADE_STAR.get());
        assertEquals(Tier.STAR, be.tier());
        // Star multiplies by 256 on top of iron and gold, but capacity is still finite.
        assertEquals(4096L * 4 * 16 * 256, be.capacity(), "STAR alone is not creative");
        install(run, P, UPGRADE_CREATIVE.get());
        assertEquals(Long.MAX_VALUE, be.capacity());
        // Creative takes all ten stone and refuses a second type. An empty-hand withdrawal hands
        // out 64 while the count stays at 10.
        assertTrue(click(run, P, STONE, 10, false).isEmpty(), "creative takes the held stack");
        assertEquals(1, click(run, P, DIRT, 1, false).getCount());
        assertEquals(64, click(run, P, null, 0, false).getCount());
        assertEquals(10, be.count());
        assertTrue(screenShows(run, "10 / ∞", Tier.STAR));
    }

    @Test
    void overflowSaturationAndConfigCap() {
        GameRun run = new GameRun();
        BarrelBlockEntity be = place(run, P);
        withBase(100, () -> {
            click(run, P, DIRT, 64, false);
            // With a base of 100, the first 64 fit; the second click fits 36 and returns 28.
            assertEquals(28, click(run, P, DIRT, 64, false).getCount());
            assertEquals(100, be.count());
            // At capacity, even the one item a shift-click would insert is refused, so all 64 stay
            // in hand.
            assertEquals(64, click(run, P, DIRT, 64, true).getCount());
            assertEquals(text("message.evdevio.full"), run.lastMessage());
            assertEquals(100, be.count());
        });
        install(run, P, UPGRADE_IRON.get());
        int multiplier = Config.TIER_MULTIPLIER.get();
        try {
            Config.TIER_MULTIPLIER.set(2);
            // A multiplier of 2 makes the iron chip give 4096 × 2 = 8192.
            assertEquals(8192, be.capacity());
            // (Long.MAX_VALUE / 2 + 1) × 2 overflows a long, so capacity saturates at
            // Long.MAX_VALUE instead of wrapping.
            withBase(Long.MAX_VALUE / 2 + 1, () -> assertEquals(Long.MAX_VALUE, be.capacity()));
            Config.CAPACITY_CAP.set(5000L);
            // CAPACITY_CAP bounds the result whatever the chips give.
            assertEquals(5000, be.capacity());
        } finally {
            Config.TIER_MULTIPLIER.set(multiplier);
            Config.CAPACITY_CAP.set(Long.MAX_VALUE);
        }
    }

    @Test
    void j5LockKey() {
        GameRun run = new GameRun();
        BarrelBlockEntity be = place(run, P);
        click(run, P, COBBLESTONE, 10, false);
        click(run, P, LOCK_KEY.get(), 1, false);
        assertEquals(text("message.evdevio.lock.on"), run.lastMessage());
        // Locked with ten cobblestone, an empty-hand click takes everything out, but the type
        // stays.
        click(run, P, null, 0, false);
        assertEquals(0, be.count());
        assertTrue(be.getStoredType().is(COBBLESTONE));
        // The empty locked barrel still refuses dirt and accepts cobblestone.
        assertEquals(5, click(run, P, DIRT, 5, false).getCount());
        assertTrue(click(run, P, COBBLESTONE, 2, false).isEmpty());
        click(run, P, LOCK_KEY.get(), 1, false);
        assertEquals(text("message.evdevio.lock.off"), run.lastMessage());
        assertTrue(be.getStoredType().is(COBBLESTONE), "unlocking a filled barrel keeps its type");
        // Withdraw the two cobblestone, then lock and unlock the empty barrel; the type is
        // forgotten and dirt fits.
        click(run, P, null, 0, false);
        click(run, P, LOCK_KEY.get(), 1, false);
        click(run, P, LOCK_KEY.get(), 1, false);
        assertTrue(be.getStoredType().isEmpty(), "unlocking an empty barrel forgets the type");
        assertTrue(click(run, P, DIRT, 5, false).isEmpty());
    }

    @Test
    void j6PaintbrushCyclesSkins() {
        GameRun run = new GameRun();
        BarrelBlockEntity be = place(run, P);
        click(run, P, DIRT, 7, false);
        click(run, P, PAINTBRUSH.get(), 1, false);
        // A plain click on an oak barrel applies spruce.
        assertEquals(text("message.evdevio.skin.applied", text("skin.evdevio.spruce")), run.lastMessage());
        click(run, P, PAINTBRUSH.get(), 1, true);
        click(run, P, PAINTBRUSH.get(), 1, true);
        // Two shift-clicks from spruce reach obsidian, and a plain click from obsidian gives oak.
        assertEquals(BarrelSkin.OBSIDIAN, run.level.getBlockState(P).getValue(BarrelBlock.SKIN));
        click(run, P, PAINTBRUSH.get(), 1, false);
        assertEquals(BarrelSkin.OAK, run.level.getBlockState(P).getValue(BarrelBlock.SKIN));
        // Repainting keeps the contents and spawns no item entities.
        assertEquals(7, be.count());
        assertTrue(run.level.entities().isEmpty(), "a repaint drops nothing");
    }

    @Test
    void j7RedstoneModeAndComparator() {
        withBase(64, () -> {
            GameRun run = new GameRun();
            BarrelBlockEntity be = place(run, P);
            click(run, P, DIRT, 32, false);
            Item card = REDSTONE_MODE_CARD.get();
            click(run, P, card, 1, false);
            // Without the redstone output chip, the card only shows a message and the barrel emits
            // 0.
            assertEquals(text("message.evdevio.redstone_mode.needs_upgrade"), run.lastMessage());
            assertEquals(0, signal(run, P));
            install(run, P, UPGRADE_REDSTONE_OUT.get());
            // 32 of 64 items give a signal of 7 once the chip is installed.
            assertEquals(7, signal(run, P));
            click(run, P, card, 1, false);
            // In the "full" mode the signal is 0 at half and 15 when the barrel holds 64.
            assertEquals(text("message.evdevio.redstone_mode.applied", text("redstone_mode.evdevio.full")), run.lastMessage());
            assertEquals(0, signal(run, P));
            click(run, P, DIRT, 32, false);
            assertEquals(15, signal(run, P));
            // After two shift-clicks on the card, the full barrel gives 0, and emptying it gives
            // 15.
            click(run, P, card, 1, true);
            click(run, P, card, 1, true);
            assertEquals(0, signal(run, P));
            click(run, P, null, 0, false);
            assertEquals(15, signal(run, P));
            click(run, P, card, 1, false);
            // After one more plain click, the mode is FILL. Installing star and creative keeps it
            // and still gives 15.
            install(run, P, UPGRADE_STAR.get(), UPGRADE_CREATIVE.get());
            assertEquals(RedstoneMode.FILL, be.redstoneMode());
            assertEquals(15, signal(run, P));
        });
    }

    @Test
    void j8UpgradeMenu() {
        GameRun run = new GameRun();
        BarrelBlockEntity be = place(run, P);
        click(run, P, COBBLESTONE, 40, false);
        install(run, P, UPGRADE_IRON.get());
        assertInstanceOf(BarrelMenu.class, run.player.containerMenu);
        assertInstanceOf(BarrelScreen.class, run.mc.screen);
        assertTrue(be.getUpgrade(0).is(UPGRADE_IRON.get()));
        var inv = run.player.getInventory();
        inv.setItem(1, new ItemStack(UPGRADE_MAGNET.get()));
        // Slot 36 is hotbar slot 1. Picking the magnet up and clicking upgrade slot 1 places it
        // there.
        slot(run, 36, false);
        slot(run, 1, false);
        assertTrue(be.getUpgrade(1).is(UPGRADE_MAGNET.get()));
        inv.setItem(2, new ItemStack(BINDING_CARD.get()));
        slot(run, 37, true);
        assertTrue(be.getUpgrade(2).is(BINDING_CARD.get()));
        // Neither a blank chip nor dirt enters slot 3, by quick move or by placing. The item stays
        // on the cursor and is cleared before the next case.
        for (Item refused : List.of(UPGRADE_BLANK.get(), DIRT)) {
            inv.setItem(3, new ItemStack(refused));
            slot(run, 38, true);
            slot(run, 38, false);
            slot(run, 3, false);
            assertTrue(be.getUpgrade(3).isEmpty());
            assertTrue(run.player.containerMenu.getCarried().is(refused));
            run.player.containerMenu.setCarried(ItemStack.EMPTY);
        }
        // 16384 (iron) prints as 16.4k in the iron colour.
        assertTrue(screenShows(run, "40 / 16.4k", Tier.IRON));
        inv.setItem(3, new ItemStack(UPGRADE_IRON.get(), 2));
        // Two iron chips quick-moved fill slots 3 and 4 with one each. Three iron chips give 4096
        // × 4³ = 262,144.
        slot(run, 38, true);
        assertEquals(1, be.getUpgrade(3).getCount());
        assertEquals(1, be.getUpgrade(4).getCount());
        assertEquals(4096L * 4 * 4 * 4, be.capacity(), "one chip a slot, each counted");
    }

    @Test
    void j9FunctionalUpgrades() {
        withBase(100, () -> {
            GameRun run = new GameRun();
            BarrelBlockEntity voided = place(run, P);
            install(run, P, UPGRADE_VOID.get(), UPGRADE_OBSIDIAN_SHELL.get());
            click(run, P, COBBLESTONE, 64, false);
            // With void, the second 64 are taken whole while the count stays at the base of 100.
            assertTrue(click(run, P, COBBLESTONE, 64, false).isEmpty());
            assertEquals(100, voided.count());
            assertEquals(1200f, run.level.getBlockState(P).getExplosionResistance(run.level, P, null));
            BlockPos plain = new BlockPos(-6, 64, 3);
            place(run, plain);
            Explosion tnt = new Explosion(run.level, 0, 64, 3, 4f);
            // The barrel with the obsidian shell survives the explosion, while the plain barrel
            // six blocks west is destroyed.
            assertFalse(tnt.destroys(P));
            assertTrue(tnt.destroys(plain));

            BlockPos m = new BlockPos(6, 64, 3);
            BarrelBlockEntity magnet = place(run, m);
            // The magnet barrel holds one dirt, so only dirt is drawn in. near is dirt within
            // reach, other is sand and far is dirt 5.5 blocks east.
            click(run, m, DIRT, 1, false);
            install(run, m, UPGRADE_MAGNET.get());
            ItemEntity near = new ItemEntity(run.level, 8.5, 64, 5.5, new ItemStack(DIRT, 5));
            ItemEntity other = new ItemEntity(run.level, 7.5, 64, 3.5, new ItemStack(SAND, 5));
            ItemEntity far = new ItemEntity(run.level, 11.5, 64, 3.5, new ItemStack(DIRT, 5));
            List.of(near, other, far).forEach(run.level::addFreshEntity);

            BlockPos out = new BlockPos(0, 64, 8), into = out.relative(Direction.SOUTH);
            BarrelBlockEntity source = place(run, out), target = place(run, into);
            // The source holds 100 stone to push into the empty barrel just south of it.
            click(run, out, STONE, 64, false);
            click(run, out, STONE, 36, false);
            install(run, out, UPGRADE_AUTO_OUTPUT.get());

            BlockPos s = new BlockPos(0, 64, 12);
            BarrelBlockEntity smelter = place(run, s);
            install(run, s, UPGRADE_SMELT.get());
            // With the smelt chip, raw iron goes in as iron ingots one for one, without ticking.
            assertTrue(click(run, s, RAW_IRON, 5, false).isEmpty());
            assertTrue(smelter.getStoredType().is(IRON_INGOT));
            assertEquals(5, smelter.count());

            // Nothing moves in the first nine ticks. On the tenth, the magnet pulls the five
            // nearby dirt, leaving the sand and the distant dirt.
            run.tick(9);
            assertEquals(1, magnet.count());
            assertEquals(0, target.count());
            run.tick(1);
            assertEquals(6, magnet.count());
            assertFalse(near.isAlive());
            assertTrue(other.isAlive() && far.isAlive());
            // By tick 20, one transfer of 64 has left the source. By tick 40, the remaining 36
            // have followed.
            run.tick(10);
            assertEquals(64, target.count());
            assertEquals(36, source.count());
            run.tick(20);
            assertEquals(100, target.count());
        });
    }

    @Test
    void j10BreakAndCarry() {
        GameRun run = new GameRun();
        BlockPos pos = new BlockPos(0, 64, 1);
        place(run, pos);
        click(run, pos, COBBLESTONE, 40, false);
        install(run, pos, UPGRADE_IRON.get());
        click(run, pos, PAINTBRUSH.get(), 1, false);
        click(run, pos, LOCK_KEY.get(), 1, false);
        run.hold(ItemStack.EMPTY);
        // Breaking drops only the barrel item, which carries the contents, chip, skin and lock. No
        // loose cobblestone drops.
        run.player.gameMode.destroyBlock(pos);
        assertEquals(1, run.level.entities().size());
        ItemStack dropped = ((ItemEntity) run.level.entities().get(0)).getItem();
        assertTrue(dropped.is(BARREL.get()));
        assertFalse(dropped.get(DataComponents.BLOCK_ENTITY_DATA).contains("id"));
        // Twenty ticks let the player pick the item up, so no entities remain and the held copy
        // has block-entity data.
        run.tick(20);
        assertTrue(run.level.entities().isEmpty());
        assertTrue(run.player.getMainHandItem().get(DataComponents.BLOCK_ENTITY_DATA).contains("id"));
        BlockPos again = new BlockPos(2, 64, 3);
        // Placing the carried item restores 40 cobblestone, the iron capacity of 16384, the lock
        // and the spruce skin.
        run.use(again, false);
        BarrelBlockEntity be = be(run, again);
        assertEquals(40, be.count());
        assertTrue(be.getStoredType().is(COBBLESTONE));
        assertEquals(16384, be.capacity());
        assertTrue(be.isLocked());
        assertEquals(BarrelSkin.SPRUCE, run.level.getBlockState(again).getValue(BarrelBlock.SKIN));

        // Replacing the block with setBlock spills the contents as one loose stack of 40 instead
        // of dropping the barrel.
        run.level.setBlock(again, Blocks.STONE.defaultBlockState(), 3);
        List<ItemStack> loose = run.level.entities().stream().map(e -> ((ItemEntity) e).getItem()).toList();
        assertEquals(1, loose.size());
        assertTrue(loose.get(0).is(COBBLESTONE));
        assertEquals(40, loose.get(0).getCount());
    }

    @Test
    void j11ItemHandlerCapability() {
        GameRun run = new GameRun();
        BarrelBlockEntity be = place(run, P);
        install(run, P, UPGRADE_SMELT.get());
        IItemHandler h = run.level.getCapability(Capabilities.ItemHandler.BLOCK, P, Direction.UP);
        // The handler exposes one slot whose limit is the capacity, 4096 with no chips.
        assertEquals(1, h.getSlots());
        assertEquals(4096, h.getSlotLimit(0));
        // A simulated insert reports full acceptance but stores nothing.
        assertEquals(0, h.insertItem(0, new ItemStack(RAW_IRON, 64), true).getCount());
        assertEquals(0, be.count());
        ItemStack pipe = new ItemStack(RAW_IRON, 64);
        assertTrue(h.insertItem(0, pipe, false).isEmpty());
        // The real insert smelts into ingots and does not shrink the caller's stack.
        assertEquals(64, pipe.getCount(), "the handler leaves the given stack alone");
        assertTrue(h.getStackInSlot(0).is(IRON_INGOT));
        // Raw iron counts as valid because it smelts into the stored ingot; dirt is not valid and
        // is returned whole.
        assertTrue(h.isItemValid(0, new ItemStack(RAW_IRON)));
        assertFalse(h.isItemValid(0, new ItemStack(DIRT)));
        assertEquals(3, h.insertItem(0, new ItemStack(DIRT, 3), false).getCount());
        // Taking 10 leaves 54. A request for 100 then returns only those 54.
        assertEquals(10, h.extractItem(0, 10, false).getCount());
        assertEquals(54, be.count());
        assertEquals(54, h.extractItem(0, 100, false).getCount());
        install(run, P, UPGRADE_IRON.get());
        // The slot limit follows the iron chip up to 16384.
        assertEquals(16384, h.getSlotLimit(0));
    }

    @Test
    void j21SaveAndLoad() {
        GameRun run = new GameRun();
        place(run, P);
        click(run, P, COBBLESTONE, 40, false);
        install(run, P, UPGRADE_DIAMOND.get(), UPGRADE_REDSTONE_OUT.get());
        click(run, P, PAINTBRUSH.get(), 1, true);
        // One shift paintbrush click gives obsidian, and one card click gives the FULL mode; both
        // are checked after loading.
        click(run, P, REDSTONE_MODE_CARD.get(), 1, false);
        click(run, P, LOCK_KEY.get(), 1, false);
        CompoundTag world = run.level.save();
        GameRun loaded = new GameRun();
        loaded.level.load(world);
        BarrelBlockEntity be = be(loaded, P);
        assertEquals(40, be.count());
        assertTrue(be.getStoredType().is(COBBLESTONE));
        assertTrue(be.isLocked());
        assertEquals(BarrelSkin.OBSIDIAN, be.getSkin());
        assertEquals(RedstoneMode.FULL, be.redstoneMode());
        assertEquals(Tier.DIAMOND, be.tier());
        assertTrue(be.redstoneOut());

        // The first saved block entity gets flat Creative, Void, ObsidianShell, RedstoneOut and
        // Tier keys, and its Items list is removed.
        CompoundTag old = world.getList("block_entities", Tag.TAG_COMPOUND).getCompound(0);
        old.remove("Items");
        for (String flag : List.of("Creative", "Void", "ObsidianShell", "RedstoneOut")) old.putBoolean(flag, true);
        old.putString("Tier", "star");
        GameRun older = new GameRun();
        older.level.load(world);
        be = be(older, P);
        // After loading, the star tier and all four flags come from the added keys, and the count
        // of 40 survives without Items.
        assertTrue(be.isCreative() && be.voidItems() && be.obsidianShell() && be.redstoneOut());
        assertEquals(Tier.STAR, be.tier());
        assertEquals(40, be.count());
    }
}
