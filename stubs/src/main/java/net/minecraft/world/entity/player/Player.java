// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the player: hands, inventory, open menu, messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private final List<Component> messages = new ArrayList<>();
    private boolean shiftKeyDown;

    protected Player(Level level) { super(level); }

    public Inventory getInventory() { return inventory; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack); else inventory.offhand.set(0, stack);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    @Override public float getEyeHeight() { return 1.62f; }

    /** Messages shown to the player (action bar or chat), kept so a run can read them. */
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }
    public List<Component> messages() { return messages; }

    public void openMenu(MenuProvider provider, BlockPos pos) { openMenu(provider, buf -> buf.writeBlockPos(pos)); }

    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {}

    public void closeContainer() { containerMenu = inventoryMenu; }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level, getX(), getEyePosition().y - 0.3, getZ(), stack.copy());
        // Uses the default 10-tick pickup delay and gives no throw motion, whereas the game's
        // player drop waits 40 ticks and throws the item forward.
        entity.setDefaultPickUpDelay();
        stack.setCount(0);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Picks up touching items, then posts PlayerTickEvent.Post. */
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        // Reaches 1 block on every axis, whereas the game inflates the player's box by only 0.5
        // vertically for pickup.
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0), e -> true)) item.playerTouch(this);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
