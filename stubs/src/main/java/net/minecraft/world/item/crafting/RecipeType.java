// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a recipe kind.
package net.minecraft.world.item.crafting;

public record RecipeType<T extends Recipe<?>>(String name) {
    public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>("smelting");
}
