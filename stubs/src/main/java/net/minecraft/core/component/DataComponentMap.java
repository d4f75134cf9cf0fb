// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a stack's components, equal when they hold the same values.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentMap(Map<DataComponentType<?>, Object> values) {}
