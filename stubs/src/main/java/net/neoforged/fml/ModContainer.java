// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a loaded mod: its id, its bus and its configs.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final Path configDir;
    private final List<Runnable> configLoads = new ArrayList<>();

    public ModContainer(String modId, IEventBus eventBus, Path configDir) {
        this.modId = modId;
        this.eventBus = eventBus;
        this.configDir = configDir;
    }

    public IEventBus getEventBus() { return eventBus; }

    /** The loader later loads config/<modid>-<type>.toml, writing the defaults when it is missing. */
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        // Every config type is written under config here; NeoForge keeps server configs per world.
        configLoads.add(() -> ((ModConfigSpec) spec).load(configDir.resolve(modId + "-" + type.extension() + ".toml")));
    }

    public void loadConfigs() { configLoads.forEach(Runnable::run); }
}
