// Stand-in for the mod loader's config spec: a builder of typed, commented values; load reads the
// TOML file through night-config, writes the defaults with their comments where a value is missing,
// and clamps every number to its declared range.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
            config.load();
            boolean changed = false;
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                value.set(raw);
                if (!Objects.equals(raw, value.value)) {
                    config.set(value.path, value.value);
                    changed = true;
                }
                if (!Objects.equals(config.getComment(value.path), value.comment)) {
                    config.setComment(value.path, value.comment);
                    changed = true;
                }
            }
            if (changed) {
                config.save();
            }
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        /**
         * Popping with no open section throws IndexOutOfBoundsException in this stub, whereas
         * NeoForge's builder rejects it with IllegalArgumentException.
         */
        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String text) {
            comment = " " + text;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(defaultValue), name);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(defaultValue, min, max), name);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(defaultValue, min, max), name);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(new ArrayList<>(values));
        }

        private <V extends ConfigValue<?>> V add(V value, String name) {
            value.path = new ArrayList<>(path);
            value.path.add(name);
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    /**
     * Holds the default until a file is loaded; correct turns a raw file value into a valid one.
     */
    public abstract static class ConfigValue<T> {
        List<String> path;
        String comment;
        protected final T defaultValue;
        T value;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * Before any file is loaded this returns the default value, unlike NeoForge, whose
         * ConfigValue.get throws IllegalStateException while the config is not yet loaded.
         */
        public T get() {
            return value;
        }

        void set(Object raw) {
            value = correct(raw);
        }

        abstract T correct(Object raw);
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }

        @Override
        Boolean correct(Object raw) {
            return raw instanceof Boolean b ? b : defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(int defaultValue, int min, int max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer correct(Object raw) {
            return raw instanceof Number n ? (int) Math.max(min, Math.min(max, n.longValue())) : defaultValue;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Double correct(Object raw) {
            return raw instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : defaultValue;
        }
    }
}
