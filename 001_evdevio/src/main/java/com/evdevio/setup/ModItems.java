/*
 * Registers the mod's items in one deferred register, in four groups: a block item for each block
 * in ModBlocks, single-stack tools, tier chips built on UpgradeItem, and functional upgrades built
 * on FunctionalUpgradeItem. The items carry no behaviour of their own. The blocks and menus test
 * their class, as useItemOn does with LockKeyItem, or the Kind or tier fixed at construction.
 */
package com.evdevio.setup;

import com.evdevio.EvdeVio;
import com.evdevio.barrel.Tier;
import com.evdevio.item.BindingCardItem;
import com.evdevio.item.FunctionalUpgradeItem;
import com.evdevio.item.LockKeyItem;
import com.evdevio.item.PaintbrushItem;
import com.evdevio.item.RedstoneModeCardItem;
import com.evdevio.item.UpgradeItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    /**
     * EvdeVio attaches this register to the mod bus; each holder resolves only after registration
     * has run.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, EvdeVio.MODID);

    // ---- block items ----
    public static final DeferredHolder<Item, BlockItem> BARREL = ITEMS.register("barrel",
            () -> new BlockItem(ModBlocks.BARREL.get(), new Item.Properties()));
    /**
     * Each BlockItem supplier reads its block holder lazily, so the block register has to be
     * filled before the items are built.
     */
    public static final DeferredHolder<Item, BlockItem> FLUID_BARREL = ITEMS.register("fluid_barrel",
            () -> new BlockItem(ModBlocks.FLUID_BARREL.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> ENERGY_BARREL = ITEMS.register("energy_barrel",
            () -> new BlockItem(ModBlocks.ENERGY_BARREL.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> MANAGEMENT_CENTER = ITEMS.register("management_center",
            () -> new BlockItem(ModBlocks.MANAGEMENT_CENTER.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> BARREL_FRAME = ITEMS.register("barrel_frame",
            () -> new BlockItem(ModBlocks.BARREL_FRAME.get(), new Item.Properties()));

    // ---- tools ----
    public static final DeferredHolder<Item, PaintbrushItem> PAINTBRUSH = ITEMS.register("paintbrush",
            () -> new PaintbrushItem(new Item.Properties().stacksTo(1)));
    /**
     * The blocks recognise the lock key by class, not by this holder, so any LockKeyItem toggles a
     * barrel lock.
     */
    public static final DeferredHolder<Item, LockKeyItem> LOCK_KEY = ITEMS.register("lock_key",
            () -> new LockKeyItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, RedstoneModeCardItem> REDSTONE_MODE_CARD = ITEMS.register("redstone_mode_card",
            () -> new RedstoneModeCardItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, BindingCardItem> BINDING_CARD = ITEMS.register("binding_card",
            () -> new BindingCardItem(new Item.Properties().stacksTo(1)));

    // ---- tier chips (null tier = blank chip) ----
    public static final DeferredHolder<Item, UpgradeItem> UPGRADE_BLANK = ITEMS.register("upgrade_blank",
            () -> new UpgradeItem(new Item.Properties(), null));
    /**
     * Tier chips keep the default stack size. The blank chip registered above passes a null tier.
     */
    public static final DeferredHolder<Item, UpgradeItem> UPGRADE_IRON = ITEMS.register("upgrade_iron",
            () -> new UpgradeItem(new Item.Properties(), Tier.IRON));
    public static final DeferredHolder<Item, UpgradeItem> UPGRADE_GOLD = ITEMS.register("upgrade_gold",
            () -> new UpgradeItem(new Item.Properties(), Tier.GOLD));
    public static final DeferredHolder<Item, UpgradeItem> UPGRADE_DIAMOND = ITEMS.register("upgrade_diamond",
            () -> new UpgradeItem(new Item.Properties(), Tier.DIAMOND));
    public static final DeferredHolder<Item, UpgradeItem> UPGRADE_STAR = ITEMS.register("upgrade_star",
            () -> new UpgradeItem(new Item.Properties(), Tier.STAR));

    // ---- functional upgrades ----
    public static final DeferredHolder<Item, FunctionalUpgradeItem> UPGRADE_CREATIVE = ITEMS.register("upgrade_creative",
            () -> new FunctionalUpgradeItem(new Item.Properties(), FunctionalUpgradeItem.Kind.CREATIVE));
    /**
     * Each Kind of FunctionalUpgradeItem gets exactly one item, seven in all. They stack normally
     * in the inventory, but an upgrade slot in UpgradeSlotsMenu holds only one.
     */
    public static final DeferredHolder<Item, FunctionalUpgradeItem> UPGRADE_VOID = ITEMS.register("upgrade_void",
            () -> new FunctionalUpgradeItem(new Item.Properties(), FunctionalUpgradeItem.Kind.VOID));
    public static final DeferredHolder<Item, FunctionalUpgradeItem> UPGRADE_OBSIDIAN_SHELL = ITEMS.register("upgrade_obsidian_shell",
            () -> new FunctionalUpgradeItem(new Item.Properties(), FunctionalUpgradeItem.Kind.OBSIDIAN_SHELL));
    /**
     * Its Kind is the value the barrels read through kind() when they look at their upgrade slots.
     */
    public static final DeferredHolder<Item, FunctionalUpgradeItem> UPGRADE_REDSTONE_OUT = ITEMS.register("upgrade_redstone_out",
            () -> new FunctionalUpgradeItem(new Item.Properties(), FunctionalUpgradeItem.Kind.REDSTONE_OUT));
    public static final DeferredHolder<Item, FunctionalUpgradeItem> UPGRADE_MAGNET = ITEMS.register("upgrade_magnet",
            () -> new FunctionalUpgradeItem(new Item.Properties(), FunctionalUpgradeItem.Kind.MAGNET));
    public static final DeferredHolder<Item, FunctionalUpgradeItem> UPGRADE_AUTO_OUTPUT = ITEMS.register("upgrade_auto_output",
            () -> new FunctionalUpgradeItem(new Item.Properties(), FunctionalUpgradeItem.Kind.AUTO_OUTPUT));
    public static final DeferredHolder<Item, FunctionalUpgradeItem> UPGRADE_SMELT = ITEMS.register("upgrade_smelt",
            () -> new FunctionalUpgradeItem(new Item.Properties(), FunctionalUpgradeItem.Kind.SMELT));

    /**
     * The private constructor keeps this class a holder of static registrations only.
     */
    private ModItems() {
    }
}
