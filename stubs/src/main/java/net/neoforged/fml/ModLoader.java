// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): finds the mods on the class path, constructs them and runs the registration events.
package net.neoforged.fml;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Map<String, ModContainer> LOADED = new LinkedHashMap<>();

    /** A mod found on the class path: its ids from neoforge.mods.toml and its classes. */
    private record FoundMod(List<String> modIds, List<String> after, List<Class<?>> classes) {}

    public static synchronized boolean isLoaded() { return !LOADED.isEmpty(); }
    public static Map<String, ModContainer> mods() { return Collections.unmodifiableMap(LOADED); }

    /** Loads every mod once: construct, subscribers, registries, configs, capabilities, payloads, then the client's events. */
    public static synchronized void load(Path gameDir, Dist dist) throws Exception {
        if (isLoaded()) return;
        Items.AIR.getClass(); // the game's bootstrap: the vanilla blocks and items register before the mods and any world
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<FoundMod> found = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) found.add(read(toml, loader));
        found.sort((a, b) -> a.after().stream().anyMatch(b.modIds()::contains) ? 1 : b.after().stream().anyMatch(a.modIds()::contains) ? -1 : 0);

        for (FoundMod mod : found) {
            for (String modId : mod.modIds()) {
                IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
                ModContainer container = new ModContainer(modId, modBus, gameDir.resolve("config"));
                LOADED.put(modId, container);
                Language.addNamespace(modId);
                for (Class<?> c : mod.classes()) {
                    Mod annotation = c.getAnnotation(Mod.class);
                    if (annotation != null && annotation.value().equals(modId)) construct(c, modBus, container, dist);
                }
                for (Class<?> c : mod.classes()) {
                    EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                    if (sub == null || !sub.modid().equals(modId) || !List.of(sub.value()).contains(dist)) continue;
                    (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
                }
            }
        }
        // RegisterEvent goes out only for these four registries, unlike NeoForge, which posts it
        // once for every registry.
        for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU)) postModBus(new RegisterEvent(key));
        // Every config, STARTUP included, loads here after the registry events; NeoForge loads
        // STARTUP configs as soon as they are registered and SERVER configs only when a world
        // starts.
        LOADED.values().forEach(ModContainer::loadConfigs);
        postModBus(new RegisterCapabilitiesEvent());
        postModBus(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            postModBus(new EntityRenderersEvent.RegisterRenderers());
            postModBus(new RegisterMenuScreensEvent());
            // Posted once at load here; NeoForge posts it on the game bus whenever the client
            // rebuilds its command tree, such as on joining a server.
            NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent());
        }
    }

    private static void postModBus(Event event) {
        for (ModContainer container : LOADED.values()) container.getEventBus().post(event);
    }

    private static void construct(Class<?> c, IEventBus modBus, ModContainer container, Dist dist) throws Exception {
        Constructor<?> ctor = c.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = ctor.getParameterTypes()[i];
            args[i] = type == IEventBus.class ? modBus : type == ModContainer.class ? container : type == Dist.class ? dist : null;
        }
        ctor.newInstance(args);
    }

    private static FoundMod read(URL toml, ClassLoader loader) throws Exception {
        Config config;
        try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            config = TomlFormat.instance().createParser().parse(reader);
        }
        List<String> ids = new ArrayList<>();
        List<String> after = new ArrayList<>();
        List<Config> mods = config.get("mods");
        for (Config mod : mods) {
            String id = mod.get("modId");
            ids.add(id);
            List<Config> deps = config.get(List.of("dependencies", id));
            if (deps != null) for (Config dep : deps) if (!"BEFORE".equals(dep.get("ordering"))) after.add(dep.get("modId"));
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames(toml)) classes.add(Class.forName(name, false, loader));
        return new FoundMod(ids, after, classes);
    }

    /** The classes beside the toml: a folder walked, or a jar's entries. */
    private static List<String> classNames(URL toml) throws Exception {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            String path = toml.getPath();
            try (JarFile jar = new JarFile(Paths.get(new URL(path.substring(0, path.indexOf("!/"))).toURI()).toFile())) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class") && !n.contains("module-info"))
                        .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
            }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p ->
                        names.add(root.relativize(p).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "")));
            }
        }
        return names;
    }

    private ModLoader() {}
}
