// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a config spec backed by a TOML file.
package net.neoforged.neoforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() { return config != null; }

    /** Reads the file (writing it with the defaults when missing); a value missing or out of range goes back to its default. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        config.load();
        for (ConfigValue<?> v : values) {
            v.load(config.get(v.path));
            config.set(v.path, v.value);
            if (v.comment != null) config.setComment(v.path, v.comment);
        }
        config.save();
    }

    public void save() {
        for (ConfigValue<?> v : values) config.set(v.path, v.value);
        config.save();
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final String comment;
        final T defaultValue;
        final long min, max;
        ModConfigSpec spec;
        T value;

        ConfigValue(List<String> path, String comment, T defaultValue, long min, long max) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        /**
         * Before any load this returns the default, while NeoForge throws IllegalStateException
         * when a value is read before its config has loaded.
         */
        public T get() { return value; }

        public void set(T value) {
            this.value = value;
            if (spec != null && spec.config != null) spec.config.set(path, value);
        }

        @SuppressWarnings("unchecked")
        void load(Object raw) {
            if (raw instanceof Number n && n.longValue() >= min && n.longValue() <= max)
                value = (T) (defaultValue instanceof Integer ? (Object) n.intValue() : (Object) n.longValue());
            else
                value = defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int def, int min, int max) { super(path, comment, def, min, max); }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, String comment, long def, long min, long max) { super(path, comment, def, min, max); }
    }

    /**
     * Only int and long ranges can be defined here; NeoForge's builder also defines booleans,
     * doubles, strings, enums and lists.
     */
    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String section) {
            current.add(section);
            return this;
        }

        public Builder pop() {
            current.remove(current.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(current);
            path.add(name);
            return path;
        }

        public LongValue defineInRange(String name, long def, long min, long max) {
            LongValue v = new LongValue(path(name), comment, def, min, max);
            values.add(v);
            comment = null;
            return v;
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            IntValue v = new IntValue(path(name), comment, def, min, max);
            values.add(v);
            comment = null;
            return v;
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }
}
