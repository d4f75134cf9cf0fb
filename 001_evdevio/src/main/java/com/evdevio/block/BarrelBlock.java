/*
 * Implements the storage barrel block: a horizontally facing block with a skin property, whose
 * stored items and upgrades live in BarrelBlockEntity. A click with a held item is checked in a
 * fixed order: lock key, paintbrush, redstone mode card, binding card, upgrades, and finally any
 * other item, which is deposited. An empty-hand click withdraws items. Breaking the block works
 * together with BarrelBlockDrops: playerWillDestroy sets a per-thread flag, getDrops copies the
 * entity data onto the dropped item, and onRemove spills the contents loose only when that flag
 * was not set.
 */
package com.evdevio.block;

import com.evdevio.barrel.BarrelSkin;
import com.evdevio.barrel.RedstoneMode;
import com.evdevio.block.entity.BarrelBlockEntity;
import com.evdevio.item.BindingCardItem;
import com.evdevio.item.FunctionalUpgradeItem;
import com.evdevio.item.LockKeyItem;
import com.evdevio.item.PaintbrushItem;
import com.evdevio.item.RedstoneModeCardItem;
import com.evdevio.item.UpgradeItem;
import com.evdevio.setup.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public class BarrelBlock extends BaseEntityBlock {

    public static final MapCodec<BarrelBlock> CODEC = simpleCodec(BarrelBlock::new);

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /** The barrel's skin, changed with the paintbrush. */
    public static final EnumProperty<BarrelSkin> SKIN = EnumProperty.create("skin", BarrelSkin.class);

    public BarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placement overrides only FACING, so a new barrel starts as OAK until setPlacedBy syncs
        // the skin from the entity.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(SKIN, BarrelSkin.OAK));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, SKIN);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The opposite of the player's horizontal facing, so the front faces the player: placing
        // while looking north gives FACING south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level.getBlockEntity(pos) instanceof BarrelBlockEntity barrel) {
            // Bring the block state's skin in line with the skin loaded from the item's data.
            BarrelSkin skin = barrel.getSkin();
            // The state is left alone when the entity's skin is OAK, which the state already has,
            // or when the two already match.
            if (skin != BarrelSkin.OAK && state.getValue(SKIN) != skin) {
                level.setBlock(pos, state.setValue(SKIN, skin), Block.UPDATE_ALL);
            } else {
                // Without a state change, setChanged still marks the entity dirty so that it gets
                // saved.
                barrel.setChanged();
            }
        }
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        // On the client the method reports SUCCESS without touching the entity; every change
        // happens on the server.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;

        // Without a barrel entity, the default block interaction continues.
        if (!(level.getBlockEntity(pos) instanceof BarrelBlockEntity barrel)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        // Lock key toggles lock/unlock
        if (stack.getItem() instanceof LockKeyItem) {
            boolean now = !barrel.isLocked();
            barrel.setLocked(now);
            // The pitch is higher when locking than when unlocking, so the two actions sound
            // different.
            level.playSound(null, pos, SoundEvents.CHAIN_PLACE, SoundSource.BLOCKS, 0.5f, now ? 1.2f : 0.9f);
            player.displayClientMessage(Component.translatable(now
                    ? "message.evdevio.lock.on" : "message.evdevio.lock.off"), true);
            return ItemInteractionResult.SUCCESS;
        }

        // Paintbrush: next skin (shift = previous one)
        if (stack.getItem() instanceof PaintbrushItem) {
            BarrelSkin next = barrel.getSkin().next(player.isShiftKeyDown());
            barrel.setSkin(next);
            level.playSound(null, pos, SoundEvents.AXE_STRIP, SoundSource.BLOCKS, 0.7f, 1.0f);
            player.displayClientMessage(Component.translatable("message.evdevio.skin.applied",
                    Component.translatable("skin.evdevio." + next.getSerializedName())), true);
            return ItemInteractionResult.SUCCESS;
        }

        // Redstone mode card (shift = other direction): cycle the mode; needs the redstone upgrade
        if (stack.getItem() instanceof RedstoneModeCardItem) {
            // Without the redstone upgrade the card is refused, but the click still counts as
            // handled, so no deposit follows.
            if (!barrel.redstoneOut()) {
                player.displayClientMessage(Component.translatable("message.evdevio.redstone_mode.needs_upgrade"), true);
                return ItemInteractionResult.SUCCESS;
            }
            RedstoneMode next = barrel.redstoneMode().next(player.isShiftKeyDown());
            barrel.setRedstoneMode(next);
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.5f, 1.1f);
            player.displayClientMessage(Component.translatable("message.evdevio.redstone_mode.applied",
                    Component.translatable("redstone_mode.evdevio." + next.getSerializedName())), true);
            return ItemInteractionResult.SUCCESS;
        }

        // Binding card binds the barrel (shift on a bound card = clear the binding)
        if (stack.getItem() instanceof BindingCardItem) {
            // Shift on an unbound card falls through to binding, so shift clears a binding only
            // when the card already has one.
            if (player.isShiftKeyDown() && BindingCardItem.getBoundPos(stack) != null) {
                BindingCardItem.clearBinding(stack);
                level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.4f, 0.7f);
                player.displayClientMessage(Component.translatable("message.evdevio.binding.cleared"), true);
                return ItemInteractionResult.SUCCESS;
            }
            BindingCardItem.bindBarrel(stack, level, pos);
            level.playSound(null, pos, SoundEvents.ENDER_EYE_LAUNCH, SoundSource.BLOCKS, 0.5f, 1.3f);
            player.displayClientMessage(Component.translatable("message.evdevio.binding.done",
                    pos.getX(), pos.getY(), pos.getZ()), true);
            return ItemInteractionResult.SUCCESS;
        }

        // Upgrades: open the barrel menu
        if (stack.getItem() instanceof UpgradeItem || stack.getItem() instanceof FunctionalUpgradeItem) {
            // The barrel entity serves as its own menu provider, and passing pos lets the
            // client-side menu locate the same block.
            player.openMenu(barrel, pos);
            return ItemInteractionResult.SUCCESS;
        }

        // Right-click with an item = deposit (shift = a single item)
        if (!stack.isEmpty()) {
            // Shift inserts a one-item copy, taken from the held stack below once it went in;
            // without shift the held stack itself is passed, so the insert call may change it.
            ItemStack toInsert = player.isShiftKeyDown() ? stack.copyWithCount(1) : stack;
            // Example: holding 64 without shift, insert returns 40, so 24 went in and the stack
            // passed in is not shrunk again here. With shift, a one-item copy goes in and the held
            // stack loses 1.
            int before = toInsert.getCount();
            ItemStack remainder = barrel.insert(toInsert, false);
            if (remainder.getCount() == before) {
                // nothing went in - tell the player
                player.displayClientMessage(Component.translatable("message.evdevio.full"), true);
                // CONSUME still ends the interaction, so the click is not passed on to the default
                // block interaction.
                return ItemInteractionResult.CONSUME;
            }
            if (toInsert != stack) stack.shrink(before - remainder.getCount());
            return ItemInteractionResult.SUCCESS;
        }

        // Reached only with an empty hand, which lets useWithoutItem run the withdraw.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof BarrelBlockEntity barrel) {
            // Shift asks for one item, otherwise 64; an empty result is skipped.
            long toTake = player.isShiftKeyDown() ? 1 : 64;
            ItemStack taken = barrel.withdraw(toTake, false);
            if (!taken.isEmpty()) {
                // give the items straight to the player's inventory
                player.getInventory().placeItemBackInInventory(taken);
            }
        }
        // Returns SUCCESS on both sides, even when nothing was withdrawn.
        return InteractionResult.SUCCESS;
    }

    /**
     * Flags a harvestable player break so that {@link #onRemove} does not
     * drop the contents loose; they travel in the dropped item's data instead.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        BarrelBlockDrops.onPlayerWillDestroy(level, pos, state, player);
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The loot table's drops are built first. The entity's saved data is then attached to each
        // drop that is this block's own item, so the stored contents travel with the item.
        List<ItemStack> drops = super.getDrops(state, params);
        BarrelBlockDrops.attachBlockEntityData(drops, params);
        return drops;
    }

    /**
     * Drops the stored items on the ground when the block is removed,
     * unless the break was flagged by {@link #playerWillDestroy}.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // This runs only when the block itself changes, not for state-only updates such as a skin
        // change. Because && stops at the first false check, the harvest flag is read and reset
        // only after both earlier checks pass.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof BarrelBlockEntity barrel
                && BarrelBlockDrops.dropContentsOnRemove()) {
            ItemStack type = barrel.getStoredType();
            long remaining = barrel.count();
            // clamp the long BEFORE the int cast so a huge count doesn't wrap to negative
            while (!type.isEmpty() && remaining > 0) {
                // Example: a count of 5,000,000,000 drops stacks of 2147483647 and 2147483647,
                // then 705032706, after which remaining reaches 0.
                int chunk = (int) Math.min(remaining, Integer.MAX_VALUE);
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(),
                        type.copyWithCount(chunk));
                remaining -= chunk;
            }
        }
        // This must come after reading the entity, because the base removal takes the block entity
        // away.
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BarrelBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is created on the client, so serverTick runs server-side only; the helper also
        // yields null when the type is not the barrel type.
        if (level.isClientSide) return null;
        return createTickerHelper(type, ModBlockEntities.BARREL.get(), (l, p, s, be) -> be.serverTick());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL; // the model is JSON
    }

    /** Comparator output 0..15 - needs the redstone upgrade; a creative barrel always gives 15 */
    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        // Always true; the actual signal is still 0 unless the redstone upgrade is installed.
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof BarrelBlockEntity barrel && barrel.redstoneOut()) {
            if (barrel.isCreative()) return 15;
            return switch (barrel.redstoneMode()) {
                // FULL and EMPTY give either all or nothing. Other modes scale linearly: 3000 of
                // 4096 gives 3000*15/4096 = 10. Math.max avoids dividing by a zero capacity, and
                // min caps an overfilled barrel at 15.
                case FULL -> barrel.count() >= barrel.capacity() ? 15 : 0;
                case EMPTY -> barrel.count() <= 0 ? 15 : 0;
                default -> (int) Math.min(15, barrel.count() * 15 / Math.max(1, barrel.capacity()));
            };
        }
        return 0;
    }

    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        // Only the obsidian shell upgrade raises resistance; otherwise the block's own properties
        // apply.
        if (level.getBlockEntity(pos) instanceof BarrelBlockEntity barrel && barrel.obsidianShell()) {
            return 1200.0f; // obsidian-level
        }
        return super.getExplosionResistance(state, level, pos, explosion);
    }
}
