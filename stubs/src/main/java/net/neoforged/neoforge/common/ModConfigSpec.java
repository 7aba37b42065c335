// Stands in for net.neoforged.neoforge.common.ModConfigSpec: defined values with comments, defaults and checks.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads every value, writing its comment, and its default where the key is missing or the value not valid. */
    public void load(CommentedConfig config) {
        for (ConfigValue<?> value : values) {
            // An invalid value is reset to its default, even a number that is merely out of range,
            // where the real spec clamps it. For example, 150 against 0..100 becomes the default
            // here, not 100. The range check also accepts any Number type, while the real one
            // requires the defined class.
            if (!value.validator.test(config.get(value.path))) config.set(value.path, value.defaultValue);
            config.setComment(value.path, value.comment);
            value.load(config.get(value.path));
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return define(path, defaultValue, defaultValue.getClass()::isInstance, value -> (T) value);
        }

        public ConfigValue<Integer> defineInRange(String path, int defaultValue, int min, int max) {
            return define(path, defaultValue, inRange(min, max), value -> ((Number) value).intValue());
        }

        public ConfigValue<Long> defineInRange(String path, long defaultValue, long min, long max) {
            return define(path, defaultValue, inRange(min, max), value -> ((Number) value).longValue());
        }

        public ConfigValue<Double> defineInRange(String path, double defaultValue, double min, double max) {
            return define(path, defaultValue, inRange(min, max), value -> ((Number) value).doubleValue());
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return define(path, defaultValue, value -> value instanceof List<?> list && list.stream().allMatch(elementValidator), value -> (List<? extends T>) value);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private static Predicate<Object> inRange(double min, double max) {
            return value -> value instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max;
        }

        private <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator, Function<Object, T> converter) {
            ConfigValue<T> value = new ConfigValue<>(path, comment, defaultValue, validator, converter);
            values.add(value);
            comment = null;
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final Function<Object, T> converter;
        private T value;

        ConfigValue(String path, String comment, T defaultValue, Predicate<Object> validator, Function<Object, T> converter) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.converter = converter;
        }

        private void load(Object loaded) {
            value = converter.apply(loaded);
        }

        @Override
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }
    }
}
