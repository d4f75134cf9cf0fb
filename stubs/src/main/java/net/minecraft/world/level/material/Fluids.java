// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the vanilla fluids.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(Items.AIR);
    public static final Fluid WATER = new Fluid(Items.WATER_BUCKET);
    public static final Fluid LAVA = new Fluid(Items.LAVA_BUCKET);

    private static final Map<ResourceLocation, Fluid> BY_ID = Map.of(
            ResourceLocation.withDefaultNamespace("empty"), EMPTY,
            ResourceLocation.withDefaultNamespace("water"), WATER,
            ResourceLocation.withDefaultNamespace("lava"), LAVA);

    public static Fluid byId(ResourceLocation id) { return BY_ID.getOrDefault(id, EMPTY); }

    public static ResourceLocation getKey(Fluid fluid) {
        // An unlisted fluid throws here, where the game's registry answers the empty fluid's key.
        return BY_ID.entrySet().stream().filter(e -> e.getValue() == fluid).findFirst().orElseThrow().getKey();
    }

    private Fluids() {}
}
