// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the few vanilla blocks the mods and runs use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", 0f);
    public static final Block STONE = register("stone", 6f);
    public static final Block DIRT = register("dirt", 0.5f);
    public static final Block COBBLESTONE = register("cobblestone", 6f);
    public static final Block SAND = register("sand", 0.5f);
    public static final Block GLASS = register("glass", 0.3f);

    private static Block register(String path, float resistance) {
        // Destroy time and explosion resistance get the same number here, where the game gives
        // stone, for one, 1.5 and 6.
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(path),
                new Block(BlockBehaviour.Properties.of().strength(resistance)));
    }

    private Blocks() {}
}
