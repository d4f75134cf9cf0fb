// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the recipes, read from the smelting recipe files under data/minecraft/recipe.
package net.minecraft.world.item.crafting;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
    /**
     * Only these three files are read, from the classpath, whereas the game loads every recipe
     * from the data packs on reload.
     */
    private static final List<String> FILES = List.of("iron_ingot_from_smelting_raw_iron", "stone", "glass");
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager() {
        for (String name : FILES) {
            var in = RecipeManager.class.getClassLoader().getResourceAsStream("data/minecraft/recipe/" + name + ".json");
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (!"minecraft:smelting".equals(json.get("type").getAsString())) continue;
                // Only a single item ingredient and the result id are read, so tag ingredients are
                // not supported here, and any result count, cooking time and experience are
                // ignored.
                var ingredient = BuiltInRegistries.ITEM.get(ResourceLocation.parse(json.getAsJsonObject("ingredient").get("item").getAsString()));
                var result = BuiltInRegistries.ITEM.get(ResourceLocation.parse(json.getAsJsonObject("result").get("id").getAsString()));
                recipes.add(new RecipeHolder<>(ResourceLocation.withDefaultNamespace(name), new SmeltingRecipe(ingredient, new ItemStack(result))));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes)
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) return Optional.of((RecipeHolder<T>) holder);
        return Optional.empty();
    }
}
