// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a render type, reduced to its name and texture.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<ResourceLocation, RenderType> TEXT = new ConcurrentHashMap<>();
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType text(ResourceLocation texture) {
        return TEXT.computeIfAbsent(texture, t -> new RenderType("text", t));
    }

    public String name() {
        return name;
    }

    /** Stand-in: the texture this type draws with. */
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public String toString() {
        return "RenderType[" + name + ":" + texture + "]";
    }
}
