/*
 * Drives a management center and its barrel network end to end through GameRun, by placing blocks,
 * using held items, ticking, clicking the client screen and sending payloads. Every test except
 * the save test starts from the world built by net(); the save test builds one too, then loads its
 * save into a second run. The static positions are shared by all tests and helpers. The screen
 * helpers assume the center's screen or a menu is open and click at screen coordinates, so slot
 * and widget layout changes break them. The static fe counter is written only by the energy item
 * stub registered in the screen test.
 */
package com.evdevio;

import static com.evdevio.GameRun.text;
import static com.evdevio.item.BindingCardItem.getBoundDim;
import static com.evdevio.item.BindingCardItem.getBoundKind;
import static com.evdevio.item.BindingCardItem.getBoundPos;
import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static org.junit.jupiter.api.Assertions.*;

import com.evdevio.block.entity.BarrelBlockEntity;
import com.evdevio.block.entity.EnergyBarrelBlockEntity;
import com.evdevio.block.entity.FluidBarrelBlockEntity;
import com.evdevio.block.entity.ManagementCenterBlockEntity;
import com.evdevio.client.ManagementCenterScreen;
import com.evdevio.client.ModConfigScreen;
import com.evdevio.network.CenterActionPayload;
import com.evdevio.network.CenterListPayload;
import com.evdevio.setup.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** J14-J17 and J21 (center cards): the management center, its network, cards, screen and payloads. */
class ManagementCenterTest {
    static final BlockPos C = new BlockPos(0, 64, 3), A = new BlockPos(2, 64, 4), B = A.offset(0, 0, 1),
            FL = new BlockPos(3, 64, 4), EN = new BlockPos(4, 64, 4), R = new BlockPos(16, 64, 3), FAR = R.offset(1, 0, 0),
            I = new BlockPos(-2, 64, 0);
    /**
     * Stocked south of A starting at B: cobblestone gets 100, then 11 - i each, so dirt 10, stone
     * 9, sand 8, glass 7, raw iron 6 and iron ingot 5. With A and R that makes 9 item barrels.
     */
    static final Item[] GOODS = {Items.COBBLESTONE, Items.DIRT, Items.STONE, Items.SAND, Items.GLASS, Items.RAW_IRON, Items.IRON_INGOT};
    /**
     * Energy held by the diamond stub; static so the anonymous storage can write it, and reset
     * before the stub is used.
     */
    static int fe;

    /** Center, frames x=1..15, item barrel R at range 16 with FAR chained past it; empty A, then B (100 cobblestone)
     *  and six more goods chained south of A; a fluid and an energy barrel. The center is not touched yet. */
    static GameRun net() {
        GameRun run = new GameRun();
        run.place(C, new ItemStack(ModItems.MANAGEMENT_CENTER.get()));
        for (int x = 1; x < 16; x++) run.place(new BlockPos(x, 64, 3), new ItemStack(ModItems.BARREL_FRAME.get()));
        run.place(FL, new ItemStack(ModItems.FLUID_BARREL.get()));
        run.place(EN, new ItemStack(ModItems.ENERGY_BARREL.get()));
        for (BlockPos p : new BlockPos[]{A, R, FAR}) barrel(run, p, ItemStack.EMPTY);
        for (int i = 0; i < GOODS.length; i++) barrel(run, A.offset(0, 0, i + 1), new ItemStack(GOODS[i], i == 0 ? 100 : 11 - i));
        return run;
    }

    /**
     * Places an item barrel and, only for non-empty content, uses it with the content held to
     * insert it. The given content is left in the hand, so an empty stack leaves the hand empty.
     */
    static void barrel(GameRun run, BlockPos pos, ItemStack content) {
        run.place(pos, new ItemStack(ModItems.BARREL.get()));
        run.hold(content);
        if (!content.isEmpty()) run.use(pos, false);
    }

    /**
     * The unchecked cast takes its type from the caller's target, so a block entity of the wrong
     * class only fails where the result is assigned.
     */
    static <T> T be(GameRun run, BlockPos pos) {
        @SuppressWarnings("unchecked") T t = (T) run.level.getBlockEntity(pos);
        return t;
    }

    /**
     * Queries the capability on the center's position with a null side.
     */
    static <T> T cap(GameRun run, BlockCapability<T, Direction> c) {
        return run.level.getCapability(c, C, null);
    }

    static int count(GameRun run, Item item) {
        int n = 0;
        // Slots 0..40 cover the vanilla player inventory: 36 main and hotbar slots, 4 armor and
        // the offhand.
        for (int i = 0; i < 41; i++) if (run.player.getInventory().getItem(i).getItem() == item) n += run.player.getInventory().getItem(i).getCount();
        return n;
    }

    /** A click on the open screen where the menu slot is drawn (panel 230x268 centred on 480x270). */
    static void clickSlot(GameRun run, int index) {
        Slot s = run.player.containerMenu.slots.get(index);
        // The panel is 230x268 centred on 480x270, so its left edge is (480-230)/2 = 125 and its
        // top is (270-268)/2 = 1. The extra 1 lands inside the slot rather than on its edge.
        run.mc.screen.mouseClicked(125 + s.x + 1, 1 + s.y + 1, 0);
    }

    static void press(GameRun run, String label) {
        // Clicks 1 pixel inside the first widget whose message equals the label, and fails with
        // the label as message if none matches.
        for (var w : run.mc.screen.children())
            if (w.getMessage().getString().equals(label)) { run.mc.screen.mouseClicked(w.getX() + 1, w.getY() + 1, 0); return; }
        fail(label);
    }

    static List<String> drawn(GameRun run) {
        // A frame is rendered first so the strings reflect the state after the last tick or click.
        run.mc.renderFrame();
        return run.mc.drawnStrings();
    }

    static boolean lockMark(GameRun run) {
        // True only if the lock icon texture was drawn at the center's block position in the last
        // rendered frame.
        return run.mc.lastFrame().stream().anyMatch(d -> d.kind().equals("texture") && C.equals(d.blockPos())
                && d.text().equals("evdevio:textures/gui/lock_icon.png"));
    }

    /** Binds a card to pos, opens the center with an empty hand and clicks the card from hotbar slot 1 into card slot 0. */
    static void cardIntoCenter(GameRun run, BlockPos pos) {
        // Using a barrel with the card in hand binds the card. It must then leave the hand,
        // because using the center with a card held acts on the card rather than opening the
        // screen.
        ItemStack card = run.hold(new ItemStack(ModItems.BINDING_CARD.get()));
        run.use(pos, false);
        run.player.getInventory().setItem(1, card);
        run.hold(ItemStack.EMPTY);
        run.use(C, false);
        // Menu index 4 + 27 + 1 skips four leading slots and 27 main-inventory slots to reach
        // hotbar slot 1. The first click picks the card up and the second drops it into slot 0.
        clickSlot(run, 4 + 27 + 1);
        clickSlot(run, 0);
    }

    @Test
    void j14NetworkMembersThroughTheCentersCapabilities() {
        GameRun run = net();
        ManagementCenterBlockEntity center = be(run, C);
        // The 100 cobblestone all go to B, which already holds cobblestone, giving 200, though A
        // is empty and comes first.
        assertTrue(cap(run, Capabilities.ItemHandler.BLOCK).insertItem(0, new ItemStack(Items.COBBLESTONE, 100), false).isEmpty());
        assertEquals(200, ((BarrelBlockEntity) be(run, B)).count());   // same item first, though empty A comes first
        assertEquals(0, ((BarrelBlockEntity) be(run, A)).count());
        var fluids = cap(run, Capabilities.FluidHandler.BLOCK);
        // 5000 mB filled, then 1000 drained, leaves 4000 in FL. Energy works the same way: 50000
        // in and 10000 out leaves 40000.
        assertEquals(5000, fluids.fill(new FluidStack(Fluids.WATER, 5000), EXECUTE));
        assertEquals(1000, fluids.drain(1000, EXECUTE).getAmount());
        assertEquals(4000, ((FluidBarrelBlockEntity) be(run, FL)).fluidAmount());
        IEnergyStorage energy = cap(run, Capabilities.EnergyStorage.BLOCK);
        assertEquals(50000, energy.receiveEnergy(50000, false));
        assertEquals(10000, energy.extractEnergy(10000, false));
        assertEquals(40000, ((EnergyBarrelBlockEntity) be(run, EN)).energy());
        // Nine members: A, R and the seven stocked barrels. The fluid and energy barrels are not
        // counted here.
        assertEquals(9, center.allBarrels().size());
        assertSame(be(run, R), center.memberAt(R));   // 16 blocks away: in range
        assertNull(center.memberAt(FAR));             // 17: out of range though chained to R
    }

    @Test
    void j15LockKeyOnTheCenterLocksAllThenUnlocksAll() {
        GameRun run = net();
        ManagementCenterBlockEntity center = be(run, C);
        run.hold(new ItemStack(ModItems.LOCK_KEY.get()));
        // A is locked on its own first, yet the key on the center still reports all 9 locked.
        run.use(A, false);
        run.use(C, false);
        assertEquals(text("message.evdevio.lock.all_on", 9), run.lastMessage());
        assertTrue(center.allBarrels().stream().allMatch(BarrelBlockEntity::isLocked));
        // One tick passes so the client copy of the center sees the new state before the client
        // flag and the lock icon are checked.
        run.tick(1);
        assertTrue(center.allNetworkLockedClient());
        assertTrue(lockMark(run));
        run.use(C, false);
        assertEquals(text("message.evdevio.lock.all_off", 9), run.lastMessage());
        assertFalse(center.allBarrels().stream().anyMatch(BarrelBlockEntity::isLocked));
        run.tick(1);
        assertFalse(center.allNetworkLockedClient());
        assertFalse(lockMark(run));
    }

    @Test
    void j16BindingCardsBindClearUplinkAndPoolBarrels() {
        GameRun run = net();
        ManagementCenterBlockEntity center = be(run, C);
        barrel(run, I, ItemStack.EMPTY);
        ItemStack card = run.hold(new ItemStack(ModItems.BINDING_CARD.get()));
        run.use(A, false);
        assertEquals(text("message.evdevio.binding.done", 2, 64, 4), run.lastMessage());
        assertEquals("minecraft:overworld", getBoundDim(card));
        List<Component> tip = new ArrayList<>();
        card.getItem().appendHoverText(card, Item.TooltipContext.EMPTY, tip, TooltipFlag.NORMAL);
        assertEquals(List.of("Bound to 2, 64, 4", "Barrel"), tip.subList(0, 2).stream().map(Component::getString).toList());
        // With a card bound to a barrel, a sneaking use on the center clears the binding, and a
        // plain use binds the card to the center.
        run.use(C, true);   // shift on the center clears a bound card
        assertNull(getBoundPos(card));
        assertEquals(text("message.evdevio.binding.cleared"), run.lastMessage());
        run.use(C, false);
        assertEquals(text("message.evdevio.binding.center_done", 0, 64, 3), run.lastMessage());
        assertEquals("center", getBoundKind(card));
        // A sneaking use in the air also clears the card.
        run.useInAir(true);
        assertNull(getBoundPos(card));
        run.use(C, false);
        // into the isolated barrel's upgrade slots through its menu
        run.player.getInventory().setItem(1, card);
        run.hold(new ItemStack(ModItems.UPGRADE_IRON.get()));
        run.use(I, false);
        run.player.containerMenu.clicked(8 + 27 + 1, 0, ClickType.QUICK_MOVE, run.player);
        run.tick(20);
        BarrelBlockEntity isolated = be(run, I);
        assertTrue(center.allBarrels().contains(isolated));
        run.player.containerMenu.clicked(0, 0, ClickType.QUICK_MOVE, run.player);   // card out
        long seen = run.level.getGameTime() / 20 * 20;
        run.tick((int) (seen + 100 - run.level.getGameTime()));
        assertTrue(center.allBarrels().contains(isolated));
        run.tick(1);
        assertFalse(center.allBarrels().contains(isolated));
        // a barrel-bound card in the center's card slots pools that barrel; other items are refused
        cardIntoCenter(run, I);
        run.tick(1);
        assertTrue(center.allBarrels().contains(isolated));
        run.player.getInventory().setItem(2, new ItemStack(Items.COBBLESTONE, 5));
        // Cobblestone from hotbar slot 2 is refused by card slot 1: the slot stays empty and all 5
        // stay on the cursor.
        clickSlot(run, 4 + 27 + 2);
        clickSlot(run, 1);
        assertTrue(center.cardContainer.getItem(1).isEmpty());
        assertEquals(5, run.player.containerMenu.getCarried().getCount());
    }

    @Test
    void j21CenterCardsSurviveSaveAndLoad() {
        GameRun run = net();
        barrel(run, I, ItemStack.EMPTY);
        cardIntoCenter(run, I);
        GameRun next = new GameRun();
        // A fresh run loading the first run's save must restore both the bound card in slot 0 and
        // I's membership.
        next.level.load(run.level.save());
        ManagementCenterBlockEntity center = be(next, C);
        assertEquals(I, getBoundPos(center.cardContainer.getItem(0)));
        assertTrue(center.allBarrels().contains(be(next, I)));
    }

    @Test
    void j17ScreenListsFiltersScrollsAndTakes() {
        // Diamonds get an energy storage that accepts up to 50000 minus fe and never gives energy
        // back, so fe records exactly what the screen sends into the held item.
        new RegisterCapabilitiesEvent().registerItem(Capabilities.EnergyStorage.ITEM, (s, c) -> new IEnergyStorage() {
            public int receiveEnergy(int n, boolean sim) { n = Math.min(n, 50000 - fe); if (!sim) fe += n; return n; }
            public int extractEnergy(int n, boolean sim) { return 0; }
            public int getEnergyStored() { return fe; }
            public int getMaxEnergyStored() { return 50000; }
            public boolean canExtract() { return false; }
            public boolean canReceive() { return true; }
        }, Items.DIAMOND);
        fe = 0;
        GameRun run = net();
        run.hold(new ItemStack(ModItems.PAINTBRUSH.get()));
        run.use(B, false);   // spruce
        cap(run, Capabilities.FluidHandler.BLOCK).fill(new FluidStack(Fluids.WATER, 5000), EXECUTE);
        cap(run, Capabilities.EnergyStorage.BLOCK).receiveEnergy(50000, false);
        run.player.getInventory().setItem(1, new ItemStack(Items.DIAMOND_PICKAXE));
        run.hold(new ItemStack(Items.DIAMOND));
        // Holding a diamond, using the center opens its screen; the pickaxe in slot 1 checks that
        // Deposit all leaves tools.
        run.use(C, false);
        assertInstanceOf(ManagementCenterScreen.class, run.mc.screen);
        // Ten ticks let the center's list payload reach the screen. The mouse then hovers the
        // first row at 140,35 and is moved away after one frame.
        run.tick(10);
        run.mc.mouseX = 140;
        run.mc.mouseY = 35;
        List<String> shown = drawn(run);
        run.mc.mouseX = -1;
        // 11 entries are the 9 item barrels plus the fluid and energy barrels; 10 are shown at a
        // time.
        assertTrue(shown.containsAll(List.of("Shown 10 of 11", "100 / 4096", "10 / 4096", "Wood", "Spruce")), shown.toString());
        // Four scrolls down move the fluid and energy rows into view and the cobblestone row out
        // of it.
        for (int i = 0; i < 4; i++) run.mc.screen.mouseScrolled(140, 35, 0, -1);
        shown = drawn(run);
        assertTrue(shown.containsAll(List.of("5000mB / 4.1mmB", "50.0kFE / 4.1mFE", "Fluid", "Energy")), shown.toString());
        assertFalse(shown.contains("100 / 4096"));
        press(run, "Search...");
        for (char ch : "dirt".toCharArray()) run.mc.screen.charTyped(ch, 0);
        // While the search box has focus, the inventory key is typed into it and does not close
        // the screen.
        run.mc.screen.keyPressed('E', 0, 0);   // the inventory key goes to the search box
        assertInstanceOf(ManagementCenterScreen.class, run.mc.screen);
        assertTrue(drawn(run).containsAll(List.of("Shown 1 of 11", "10 / 4096")));
        for (int i = 0; i < 4; i++) run.mc.screen.keyPressed(net.minecraft.client.gui.components.EditBox.BACKSPACE, 0, 0);
        // A left click takes a stack of 64 and a right click takes one more: 65 cobblestone in
        // hand and 100 - 65 = 35 left in B.
        run.mc.screen.mouseClicked(140, 35, 0);   // cobblestone row: a stack
        run.mc.screen.mouseClicked(140, 35, 1);   // and one
        // The filter button is pressed by its current label; each press changes the label, so the
        // next press uses the label it now shows.
        press(run, "All");
        assertTrue(drawn(run).contains("Shown 8 of 11"));
        press(run, "Items");
        run.mc.screen.mouseClicked(140, 35, 0);   // fluid row: a bucket
        press(run, "Fluids");
        assertTrue(drawn(run).contains("Shown 1 of 11"));
        run.mc.screen.mouseClicked(140, 35, 0);   // energy row: 10,000 FE into the held item
        // The energy row sends 10000 on a left click and 1000 on a right click into the held
        // diamond, so fe ends at 11000 and the barrel at 50000 - 11000 = 39000.
        run.mc.screen.mouseClicked(140, 35, 1);   // and 1,000
        press(run, "Energy");
        run.tick(1);
        assertEquals(65, count(run, Items.COBBLESTONE));
        assertEquals(35, ((BarrelBlockEntity) be(run, B)).count());
        assertEquals(1, count(run, Items.WATER_BUCKET));
        // The bucket taken left 4000 mB; draining 3800 leaves 200 mB. Both action codes sent for
        // FL then must give no second bucket and leave the 200 mB in place.
        cap(run, Capabilities.FluidHandler.BLOCK).drain(3800, EXECUTE);   // 200 mB left: less than a bucket
        for (byte action = 0; action < 2; action++) PacketDistributor.sendToServer(new CenterActionPayload(FL, action));
        run.tick(1);
        assertEquals(1, count(run, Items.WATER_BUCKET));
        assertEquals(200, ((FluidBarrelBlockEntity) be(run, FL)).fluidAmount());
        assertEquals(11000, fe);
        assertEquals(39000, ((EnergyBarrelBlockEntity) be(run, EN)).energy());
        // Depositing all returns the 65 cobblestone to B (35 + 65 = 100) and takes the diamond as
        // well, but leaves the pickaxe.
        press(run, "Deposit all");
        run.tick(1);
        assertEquals(0, count(run, Items.COBBLESTONE) + count(run, Items.DIAMOND));
        assertEquals(1, count(run, Items.DIAMOND_PICKAXE));
        assertEquals(100, ((BarrelBlockEntity) be(run, B)).count());
        press(run, "Search...");
        // Escape closes the screen even while the search box has focus.
        run.mc.screen.keyPressed(256, 0, 0);   // Escape still closes
        assertNull(run.mc.screen);
        run.use(C, false);
        press(run, "Config");
        assertInstanceOf(ModConfigScreen.class, run.mc.screen);
    }

    @Test
    void staleMemberDropsAndTheWalkIsRedone() {
        GameRun run = net();
        ManagementCenterBlockEntity center = be(run, C);
        BarrelBlockEntity b = be(run, B);
        assertTrue(center.allBarrels().contains(b));
        // After B is broken, one tick drops it from the list and the next redoes the walk. A and R
        // stay, and the goods barrels south of B go because they were reached only through B.
        run.player.gameMode.destroyBlock(B);
        run.tick(1);
        assertFalse(center.allBarrels().contains(b));
        run.tick(1);
        assertEquals(List.of(be(run, A), be(run, R)), center.allBarrels());   // those reached only through B are gone
        // A new barrel placed at B must rejoin within 20 ticks.
        barrel(run, B, new ItemStack(Items.DIAMOND, 8));
        run.tick(20);
        assertTrue(center.allBarrels().contains(be(run, B)), "a barrel placed later joins within a second");
    }

    @Test
    void rowsOfTheSameItemMerge() {
        GameRun run = net();
        run.hold(new ItemStack(Items.DIRT, 5));
        // Five dirt go into the empty R. Its row merges with the dirt barrel's row into one that
        // adds counts and capacities: 5 + 10 = 15 of 4096 + 4096 = 8192.
        run.use(R, false);
        run.use(C, false);
        run.tick(10);
        List<String> shown = drawn(run);
        assertTrue(shown.contains("15 / 8192") && !shown.contains("10 / 4096"), shown.toString());
    }

    @Test
    void limitsCapMembersAndSaturateTotals() {
        // Config values are shared by all tests, so the old values are saved here and restored in
        // the finally block.
        int max = Config.MAX_BARRELS.get();
        long fluidCap = Config.FLUID_CAPACITY.get();
        try {
            Config.MAX_BARRELS.set(3);
            Config.FLUID_CAPACITY.set(1L << 40);
            GameRun run = net();
            // With a limit of 3, the center's snapshot keeps the first three members found: A, B
            // and FL.
            assertEquals(List.of(A, B, FL), ((ManagementCenterBlockEntity) be(run, C)).snapshot().stream()
                    .map(CenterListPayload.Entry::pos).toList());
            // A total fluid capacity of 2^40 mB saturates to Integer.MAX_VALUE instead of
            // overflowing the int.
            assertEquals(Integer.MAX_VALUE, cap(run, Capabilities.FluidHandler.BLOCK).getTankCapacity(0));
        } finally {
            Config.MAX_BARRELS.set(max);
            Config.FLUID_CAPACITY.set(fluidCap);
        }
    }

    @Test
    void payloadsForAnotherCenterOrFromAfarAreIgnored() {
        GameRun run = net();
        // A second center with its own barrel x holding 20 dirt sits just west of C.
        BlockPos other = new BlockPos(-3, 64, 3), x = other.offset(-1, 0, 0);
        run.place(other, new ItemStack(ModItems.MANAGEMENT_CENTER.get()));
        barrel(run, x, new ItemStack(Items.DIRT, 20));
        run.hold(ItemStack.EMPTY);
        run.use(C, false);
        run.tick(10);
        // A list payload naming the other center must not replace the open screen's list, and an
        // action on x, which is not one of C's members, must take nothing.
        run.player.connection.send(new CenterListPayload(other, List.of()));
        PacketDistributor.sendToServer(new CenterActionPayload(x, (byte) 0));
        run.tick(1);
        assertTrue(drawn(run).contains("Shown 10 of 11"));
        assertEquals(20, ((BarrelBlockEntity) be(run, x)).count());
        // Moving the player to z = -6 puts them 9 blocks from the center at z = 3; a click on the
        // cobblestone row then takes nothing, and B keeps its 100.
        run.player.setPos(0.5, 64, -6);   // 9 blocks from the center
        run.mc.screen.mouseClicked(140, 35, 0);
        run.tick(1);
        assertEquals(0, count(run, Items.COBBLESTONE) + count(run, Items.DIRT));
        assertEquals(100, ((BarrelBlockEntity) be(run, B)).count());
    }
}
