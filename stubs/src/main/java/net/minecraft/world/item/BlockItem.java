// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): an item that places a block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    @Override public String getDescriptionId() { return block.getDescriptionId(); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /** State from getStateForPlacement, set it, load BLOCK_ENTITY_DATA when its id names the new entity's type, then setPlacedBy. */
    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Unlike the game, there is no check that the state can survive at the position or that
        // entities are in the way, and no placement sound plays.
        if (!level.getBlockState(pos).canBeReplaced()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(context);
        if (state == null || !level.setBlock(pos, state, Block.UPDATE_ALL | 8)) return InteractionResult.FAIL;
        ItemStack stack = context.getItemInHand();
        BlockEntity be = level.getBlockEntity(pos);
        CustomData data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        // The game also refuses this data for block entity types that only operators may set,
        // unless the player has that permission; this stub has no such check.
        if (be != null && data != null && data.contains("id")
                && BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ResourceLocation.parse(data.copyTag().getString("id"))) == be.getType()) {
            CompoundTag merged = be.saveWithoutMetadata(level.registryAccess()).merge(data.copyTag());
            be.loadWithComponents(merged, level.registryAccess());
            be.setChanged();
        }
        block.setPlacedBy(level, pos, state, context.getPlayer(), stack);
        // This shrinks even for a creative-mode player, whereas the game leaves the stack
        // untouched there.
        stack.shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
