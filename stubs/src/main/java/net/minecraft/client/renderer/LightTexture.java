// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the packed light value for full block and sky light.
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int FULL_BRIGHT = 15728880;

    private LightTexture() {}
}
