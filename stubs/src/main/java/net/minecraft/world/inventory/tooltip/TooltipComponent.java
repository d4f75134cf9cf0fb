// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): extra tooltip content (no kinds exist in the stand-in).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
