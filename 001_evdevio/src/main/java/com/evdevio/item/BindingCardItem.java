/*
 * Stores a block binding on an item stack's custom data as three keys (a packed position, a
 * dimension id string and a kind) and reads it back. bindBarrel and bindCenter write the tag, the
 * getters read it, and clearBinding or a sneak-use wipes it. The tooltip shows the binding.
 * tickUplink is the server-side path: given a block entity and its upgrade stacks, it finds a
 * center-bound card, resolves the card's dimension on the server, and registers the block entity
 * with the management center stored on the card.
 */
package com.evdevio.item;

import com.evdevio.block.entity.ManagementCenterBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * 绑定卡：记录绑定目标（方块位置 + 维度 + 种类：木桶或管理中心）。
 * 插在升级位且绑着管理中心时，把所在方块实体登记到该中心。
 * 潜行右键手动解绑。
 */
public class BindingCardItem extends Item {

    /**
     * Keys inside the custom data tag; the two KIND values are the only ones getBoundKind ever
     * returns.
     */
    public static final String BOUND_POS = "BoundPos";
    public static final String BOUND_DIM = "BoundDim";
    public static final String BOUND_KIND = "BoundKind";
    public static final String KIND_BARREL = "barrel";
    public static final String KIND_CENTER = "center";

    public BindingCardItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns an editable copy of the stack's custom data, or an empty tag when there is none;
     * edits only reach the stack once write stores a new component.
     */
    private static CompoundTag writableTag(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static void write(ItemStack stack, CompoundTag tag) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /** 把卡绑定到木桶。 */
    public static void bindBarrel(ItemStack stack, Level level, BlockPos pos) {
        // Starting from the existing tag keeps any other custom data on the card. The position is
        // packed into one long by asLong, and the dimension is stored as its id string, e.g.
        // minecraft:overworld.
        CompoundTag tag = writableTag(stack);
        tag.putString(BOUND_KIND, KIND_BARREL);
        tag.putLong(BOUND_POS, pos.asLong());
        tag.putString(BOUND_DIM, level.dimension().location().toString());
        write(stack, tag);
    }

    /**
     * Same layout as bindBarrel, differing only in the kind string, so getBoundPos and getBoundDim
     * read both kinds alike.
     */
    public static void bindCenter(ItemStack stack, Level level, BlockPos pos) {
        CompoundTag tag = writableTag(stack);
        tag.putString(BOUND_KIND, KIND_CENTER);
        tag.putLong(BOUND_POS, pos.asLong());
        tag.putString(BOUND_DIM, level.dimension().location().toString());
        write(stack, tag);
    }

    /**
     * Null means unbound; use and appendHoverText both treat a missing BoundPos key as the unbound
     * state.
     */
    public static BlockPos getBoundPos(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null || !data.contains(BOUND_POS)) return null;
        return BlockPos.of(data.copyTag().getLong(BOUND_POS));
    }

    public static String getBoundDim(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null || !data.contains(BOUND_DIM) ? "" : data.copyTag().getString(BOUND_DIM);
    }

    public static String getBoundKind(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        String kind = data == null ? "" : data.copyTag().getString(BOUND_KIND);
        return KIND_CENTER.equals(kind) ? KIND_CENTER : KIND_BARREL;   // 旧卡（无 kind）视为木桶绑定
    }

    /**
     * 升级位的 Tick 钩子：只有绑着 center 的卡才向中心登记接入。
     */
    public static void tickUplink(BlockEntity self, List<ItemStack> upgrades) {
        Level level = self.getLevel();
        // Registration happens only on the logical server, which is also needed to look up a level
        // in another dimension.
        if (level == null || level.isClientSide || level.getServer() == null) return;
        ItemStack card = null;
        // Takes the first card in list order that is center-bound and has a position; barrel-bound
        // cards and any later center cards are ignored.
        for (ItemStack stack : upgrades)
            if (stack.getItem() instanceof BindingCardItem && KIND_CENTER.equals(getBoundKind(stack)) && getBoundPos(stack) != null) {
                card = stack;
                break;
            }
        if (card == null) return;
        ResourceLocation dimId;
        try {
            // A stored dimension string that is not a valid resource location makes parse throw,
            // and this tick then does nothing.
            dimId = ResourceLocation.parse(getBoundDim(card));
        } catch (Exception exception) {
            return;   // 损坏的维度记录
        }
        // The bound dimension may differ from self's; registration needs that level to be loaded
        // and a management center at the stored position.
        Level centerLevel = level.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, dimId));
        if (centerLevel != null && centerLevel.getBlockEntity(getBoundPos(card)) instanceof ManagementCenterBlockEntity center)
            center.registerUplink(self);
    }

    /**
     * Replaces the whole custom data with an empty tag, so any other keys on the card are lost
     * too, not only the three binding keys.
     */
    public static void clearBinding(ItemStack stack) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(new CompoundTag()));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Sneak-use only acts on a bound card; otherwise pass lets the use fall through. Both
        // sides return success, but only the server clears the tag, shows the action-bar message
        // and plays the sound.
        if (player.isShiftKeyDown() && getBoundPos(stack) != null) {
            if (!level.isClientSide) {
                clearBinding(stack);
                player.displayClientMessage(Component.translatable("message.evdevio.binding.cleared"), true);
                level.playSound(null, player.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.4F, 0.7F);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        BlockPos pos = getBoundPos(stack);
        if (pos == null) {
            tooltip.add(Component.translatable("tooltip.evdevio.binding_card.unbound").withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.translatable("tooltip.evdevio.binding_card.bound",
                    pos.getX(), pos.getY(), pos.getZ()).withStyle(ChatFormatting.GRAY));
            // The kind line's key is built from the stored kind, e.g. binding.kind.evdevio.center.
            tooltip.add(Component.translatable("binding.kind.evdevio." + getBoundKind(stack)).withStyle(ChatFormatting.AQUA));
        }
        tooltip.add(Component.translatable("tooltip.evdevio.binding_card.hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}
