// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a kind of item stack component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
