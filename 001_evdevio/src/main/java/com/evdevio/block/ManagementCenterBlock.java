/*
 * Handles player use of the management center block. With an empty hand the server opens the block
 * entity's menu. A binding card binds to this center, or clears its binding. A lock key flips the
 * lock state of every barrel the center's network lists. Each position gets a
 * ManagementCenterBlockEntity, and other held items pass through to the default interaction.
 */
package com.evdevio.block;

import com.evdevio.block.entity.BarrelBlockEntity;
import com.evdevio.block.entity.ManagementCenterBlockEntity;
import com.evdevio.item.BindingCardItem;
import com.evdevio.item.LockKeyItem;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** 管理中枢：右键打开菜单；用绑定卡绑定；用锁钥批量锁定或解锁网络内所有木桶。 */
public class ManagementCenterBlock extends BaseEntityBlock {

    /**
     * simpleCodec rebuilds the block from its Properties alone, and codec() hands this instance to
     * the registry.
     */
    public static final MapCodec<ManagementCenterBlock> CODEC = simpleCodec(ManagementCenterBlock::new);

    public ManagementCenterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ManagementCenterBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as INVISIBLE by default, so without MODEL the block would not
        // draw its model.
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu is opened only on the server, with pos sent along so the client side can find
        // the same block entity; both sides return SUCCESS so the hand swings.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof ManagementCenterBlockEntity center) {
            player.openMenu(center, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hitResult) {
        // The client stops here, because binding and locking change server-side item and barrel
        // state.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;

        // 绑定卡右键中枢：绑定；潜行且卡已绑定时清除卡上的绑定
        if (stack.getItem() instanceof BindingCardItem
                && level.getBlockEntity(pos) instanceof ManagementCenterBlockEntity center) {
            // Clearing needs both sneaking and an existing binding; sneaking with an unbound card
            // falls through and binds it instead.
            if (player.isShiftKeyDown() && BindingCardItem.getBoundPos(stack) != null) {
                BindingCardItem.clearBinding(stack);
                level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.4f, 0.7f);
                player.displayClientMessage(Component.translatable("message.evdevio.binding.cleared"), true);
                return ItemInteractionResult.SUCCESS;
            }
            BindingCardItem.bindCenter(stack, level, pos);
            level.playSound(null, pos, SoundEvents.ENDER_EYE_LAUNCH, SoundSource.BLOCKS, 0.5f, 1.3f);
            player.displayClientMessage(Component.translatable("message.evdevio.binding.center_done",
                    pos.getX(), pos.getY(), pos.getZ()), true);
            return ItemInteractionResult.SUCCESS;
        }

        if (stack.getItem() instanceof LockKeyItem
                && level.getBlockEntity(pos) instanceof ManagementCenterBlockEntity center) {
            List<BarrelBlockEntity> barrels = center.networkBarrels();
            // An empty network gives lock false, so the key reports an unlock of 0 barrels.
            boolean lock = barrels.stream().anyMatch(b -> !b.isLocked()); // 有未锁的就全锁，否则全解
            // Example: with three barrels of which one is unlocked, lock is true and all three end
            // locked; a second use finds none unlocked and unlocks all three, and unlocked empty
            // barrels also forget their item type.
            for (BarrelBlockEntity barrel : barrels) {
                barrel.setLocked(lock);
            }
            // The higher pitch marks a lock and the lower one an unlock, and the message reports
            // how many barrels were touched.
            level.playSound(null, pos, SoundEvents.CHAIN_PLACE, SoundSource.BLOCKS, 0.6f, lock ? 1.2f : 0.9f);
            player.displayClientMessage(
                    Component.translatable(lock ? "message.evdevio.lock.all_on" : "message.evdevio.lock.all_off", barrels.size()),
                    true);
            return ItemInteractionResult.SUCCESS;
        }
        // Other items fall back to the default block interaction, which for an empty-hand-style
        // use reaches useWithoutItem.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
