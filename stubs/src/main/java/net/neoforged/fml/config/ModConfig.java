// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): config kinds.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    private ModConfig() {}
}
