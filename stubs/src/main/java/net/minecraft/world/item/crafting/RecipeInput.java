// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a recipe's input.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface RecipeInput {
    ItemStack getItem(int index);
}
