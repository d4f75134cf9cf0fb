/*
 * Block side of the fluid barrel: it holds a horizontal FACING state, creates a
 * FluidBarrelBlockEntity and gives it a ticker that runs only on the server. The entity's flags
 * decide what a lock key does, what a comparator reads and how much blast the block withstands.
 * The upgrade items in containerView spill out when the block is swapped for a different one.
 * Fluid handler access is registered in EvdeVio on the block entity type, so this class only
 * places, uses, removes and answers the redstone and explosion queries.
 */
package com.evdevio.block;

import com.evdevio.block.entity.FluidBarrelBlockEntity;
import com.evdevio.item.LockKeyItem;
import com.evdevio.setup.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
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
import net.minecraft.world.phys.BlockHitResult;

/**
 * Fluid barrel block; the fluid moves through the capability, shift-right-click opens the menu
 * (see CommonEvents).
 */
public class FluidBarrelBlock extends BaseEntityBlock {

    /**
     * The codec needs nothing but the Properties, since the constructor stores no further state.
     */
    public static final MapCodec<FluidBarrelBlock> CODEC = simpleCodec(FluidBarrelBlock::new);

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    public FluidBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH serves only as the default; a placed block takes its direction from
        // getStateForPlacement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        // The client answers success and leaves the entity alone; the server performs the actual
        // toggle, sound and message.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;

        // Lock key toggles lock/unlock; a locked barrel keeps its fluid at zero amount.
        if (stack.getItem() instanceof LockKeyItem && level.getBlockEntity(pos) instanceof FluidBarrelBlockEntity barrel) {
            // Locking plays the chain sound at pitch 1.2 and unlocking at 0.9; the message goes to
            // the action bar because the overlay flag is true.
            boolean now = !barrel.isLocked();
            barrel.setLocked(now);
            level.playSound(null, pos, SoundEvents.CHAIN_PLACE, SoundSource.BLOCKS, 0.5f, now ? 1.2f : 0.9f);
            player.displayClientMessage(Component.translatable(now
                    ? "message.evdevio.lock.on" : "message.evdevio.lock.off"), true);
            return ItemInteractionResult.SUCCESS;
        }
        // Items other than a lock key, or a lock key on a position without a fluid barrel entity,
        // go on to the default block interaction.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FluidBarrelBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // serverTick is never scheduled on the client. createTickerHelper also returns null if
        // type is not the fluid barrel type.
        if (level.isClientSide) return null;
        return createTickerHelper(type, ModBlockEntities.FLUID_BARREL.get(), (l, p, s, be) -> be.serverTick());
    }

    /** Only a real block change drops the upgrades; the fluid itself is not carried. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // A state change that keeps the same block, such as a new FACING value, makes this false,
        // so the upgrades stay put.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof FluidBarrelBlockEntity barrel) {
            Containers.dropContents(level, pos, barrel.containerView);
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /** Comparator output 0..15 from the fill level - needs the redstone upgrade; creative gives 15 */
    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // The redstone upgrade must be present; without it the signal is 0 however much fluid is
        // stored.
        if (level.getBlockEntity(pos) instanceof FluidBarrelBlockEntity barrel && barrel.redstoneOut()) {
            if (barrel.isCreative()) return 15;
            // Integer division floors the level: 4,000 stored of 16,000 gives 60,000 / 16,000 = 3.
            // Math.max(1, ...) guards a zero capacity, and Math.min caps the value at 15.
            return (int) Math.min(15, barrel.fluidAmount() * 15 / Math.max(1, barrel.capacity()));
        }
        return 0;
    }

    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        // Without the obsidian shell, the resistance comes from the block's Properties.
        if (level.getBlockEntity(pos) instanceof FluidBarrelBlockEntity barrel && barrel.obsidianShell()) {
            return 1200.0f; // obsidian-level
        }
        return super.getExplosionResistance(state, level, pos, explosion);
    }
}
