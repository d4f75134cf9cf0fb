// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a fluid kind.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;

public class Fluid {
    private final Item bucket;

    public Fluid(Item bucket) { this.bucket = bucket; }

    public Item getBucket() { return bucket; }
}
