// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a numeric saved value (byte, int or long).
package net.minecraft.nbt;

public record NumericTag(byte getId, long value) implements Tag {
    @Override public Tag copy() { return this; }
    @Override public String toString() { return value + (getId == TAG_BYTE ? "b" : getId == TAG_LONG ? "L" : ""); }
}
