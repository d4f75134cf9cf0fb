// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): answers a capability query for one object.
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
