// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the en_us translations from every loaded namespace's assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class Language {
    private static final Set<String> NAMESPACES = new LinkedHashSet<>(Set.of("minecraft"));
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    /** The loader adds each mod id, so its lang file is read. */
    public static synchronized void addNamespace(String namespace) {
        if (NAMESPACES.add(namespace)) instance = null;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (String ns : NAMESPACES) {
                // Only en_us is read, from the classpath; the game also layers the selected
                // language's file from resource packs over it.
                var in = loader.getResourceAsStream("assets/" + ns + "/lang/en_us.json");
                if (in == null) continue;
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    Map<String, String> map = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
                    instance.entries.putAll(map);
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
        return instance;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
    public boolean has(String key) { return entries.containsKey(key); }
}
