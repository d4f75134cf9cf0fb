// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): how an item is shown.
package net.minecraft.world.item;

public enum ItemDisplayContext { NONE, GUI, GROUND, FIXED }
