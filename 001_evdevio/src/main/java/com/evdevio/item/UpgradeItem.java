/*
 * Upgrade chip item with a fixed tier; a null tier is the blank chip, and the tooltip shows either
 * a blank note or the tier's localized name with its multiplier.
 */
package com.evdevio.item;

import com.evdevio.barrel.Tier;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * 升级芯片。{@code tier = null} 是空白芯片，其余为有效梯度。
 */
public class UpgradeItem extends Item {

    private final Tier tier;

    public UpgradeItem(Properties properties, Tier tier) {
        super(properties);
        this.tier = tier;
    }

    public Tier tier() {
        return tier;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (tier == null) {
            tooltip.add(Component.translatable("tooltip.evdevio.upgrade.blank").withStyle(ChatFormatting.GRAY));
        } else {
            // The tier name key comes from its serialized name, and it is passed together with the
            // multiplier as arguments of the tier line.
            tooltip.add(Component.translatable("tooltip.evdevio.upgrade.tier",
                    Component.translatable("tier.evdevio." + tier.getSerializedName()), tier.multiplier())
                    .withStyle(ChatFormatting.GOLD));
        }
    }
}
