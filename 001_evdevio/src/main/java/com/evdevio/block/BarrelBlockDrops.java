package com.evdevio.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Loot wiring for {@link BarrelBlock}: the one-shot harvest flag set before
 * the block is removed, and copying the block entity data onto each dropped
 * barrel item.
 */
public final class BarrelBlockDrops {

    // thread-local so the flag set in onPlayerWillDestroy is read back by dropContentsOnRemove on the same thread
    private static final ThreadLocal<Boolean> SKIP_CONTENTS = ThreadLocal.withInitial(() -> false);

    private BarrelBlockDrops() {
    }

    /**
     * Only a server-side break that the player can harvest sets the flag.
     */
    public static void onPlayerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // only a harvestable break keeps the contents inside the dropped item
        if (!level.isClientSide && state.canHarvestBlock(level, pos, player)) {
            SKIP_CONTENTS.set(true);
        }
    }

    /**
     * Reads the flag and resets it, so each flag affects one removal only; the default is to drop
     * the contents.
     */
    public static boolean dropContentsOnRemove() {
        boolean skip = SKIP_CONTENTS.get();
        SKIP_CONTENTS.set(false);
        return !skip;
    }

    public static void attachBlockEntityData(List<ItemStack> drops, LootParams.Builder builder) {
        if (drops.isEmpty()) {
            return;
        }
        if (!(builder.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof BlockEntity blockEntity)) {
            return;
        }
        // The block entity is saved without metadata, so the item data carries no position.
        CompoundTag tag = blockEntity.saveWithoutMetadata(builder.getLevel().registryAccess());
        CustomData data = CustomData.of(tag);
        Block block = blockEntity.getBlockState().getBlock();
        for (ItemStack drop : drops) {
            // Only drops whose block item places this same block get the data; other loot is left
            // unchanged.
            if (drop.getItem() instanceof BlockItem blockItem && blockItem.getBlock() == block) {
                // All matching drops share the same CustomData instance.
                drop.set(DataComponents.BLOCK_ENTITY_DATA, data);
            }
        }
    }
}
