// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the registry access of a level.
package net.minecraft.core;

public final class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    private RegistryAccess() {}
}
