// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the vanilla sounds the mods play.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Only these five sounds exist here, not the game's full vanilla set.
     */
    public static final SoundEvent CHAIN_PLACE = of("block.chain.place");
    public static final SoundEvent AXE_STRIP = of("item.axe.strip");
    public static final SoundEvent LEVER_CLICK = of("block.lever.click");
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");
    public static final SoundEvent ENDER_EYE_LAUNCH = of("entity.ender_eye.launch");

    private static SoundEvent of(String path) { return new SoundEvent(ResourceLocation.withDefaultNamespace(path)); }

    private SoundEvents() {}
}
