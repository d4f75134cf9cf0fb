package com.evdevio;

import com.evdevio.block.entity.EnergyBarrelBlockEntity;
import com.evdevio.block.entity.FluidBarrelBlockEntity;
import com.evdevio.item.PaintbrushItem;
import com.evdevio.setup.ModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = EvdeVio.MODID)
public final class CommonEvents {

    // Shift+right-click on a fluid or energy barrel opens its GUI and cancels
    // the normal block interaction.
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        // Only the server opens menus; the client side returns without cancelling, so its own
        // interaction still runs.
        if (level.isClientSide) return;
        if (!event.getEntity().isShiftKeyDown()) return;
        BlockEntity be = level.getBlockEntity(event.getPos());
        // Both checks are needed: the barrel type picks which block entities qualify, and the
        // MenuProvider pattern binds mp for openMenu.
        if ((be instanceof FluidBarrelBlockEntity || be instanceof EnergyBarrelBlockEntity)
                && be instanceof MenuProvider mp) {
            // Cancelling before openMenu keeps the block's own use handler from also acting on the
            // same click.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.getEntity().openMenu(mp, event.getPos());
        }
    }

    private CommonEvents() {
    }

    /**
     * Once per second, adds the missing {@code "id"} entry to the block entity
     * data of barrel and paintbrush stacks in the player's inventory and on
     * the cursor.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        Level level = player.level();
        // Runs on the server once every 20 game ticks; other ticks return at once.
        if (level.isClientSide || level.getGameTime() % 20 != 0) return;

        // full inventory (hotbar + main + offhand + armor)
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            fixMissingId(inv.getItem(i));
        }
        // cursor stack is not part of the inventory container
        if (player.containerMenu != null) {
            // The carried stack lives on the open menu, not the inventory, so a barrel held on the
            // cursor is checked here too.
            fixMissingId(player.containerMenu.getCarried());
        }
    }

    private static void fixMissingId(ItemStack stack) {
        // Only paintbrush and barrel stacks are touched; every other item returns unchanged.
        if (!(stack.getItem() instanceof PaintbrushItem || stack.getItem() == ModItems.BARREL.get())) return;
        CustomData data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        // Stacks without block entity data, or whose data already has an id, are left alone, so
        // repeated ticks change nothing once fixed.
        if (data == null || data.contains("id")) return;
        // The tag is copied and a new CustomData is set so the stack's component value is replaced
        // rather than edited in place.
        CompoundTag tag = data.copyTag();
        tag.putString("id", "evdevio:barrel");
        stack.set(DataComponents.BLOCK_ENTITY_DATA, CustomData.of(tag));
    }
}
