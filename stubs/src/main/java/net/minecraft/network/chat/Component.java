// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a chat text.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, null, args); }
    static MutableComponent literal(String text) { return new MutableComponent(null, text, new Object[0]); }
    static MutableComponent empty() { return literal(""); }

    /** The text as a player reads it: translation keys resolved through the loaded lang files. */
    String getString();
}
