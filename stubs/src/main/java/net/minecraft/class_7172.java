// Stand-in for Minecraft's SimpleOption (class_7172): one option value with its default, the values it
// accepts, and how it is written to options.txt.
package net.minecraft;

import java.util.function.Function;
import java.util.function.Predicate;

public class class_7172<T> {
    public final String key;
    private final Predicate<T> validator;
    private final Function<String, T> parser;
    private final Function<T, String> writer;
    private T field_37868;

    public class_7172(String key, T defaultValue, Predicate<T> validator, Function<String, T> parser, Function<T, String> writer) {
        this.key = key;
        this.validator = validator;
        this.parser = parser;
        this.writer = writer;
        this.field_37868 = defaultValue;
    }

    public static class_7172<Double> ofDouble(String key, double defaultValue, double min, double max) {
        return new class_7172<>(key, defaultValue, value -> value != null && value >= min && value <= max, Double::valueOf, String::valueOf);
    }

    public static class_7172<Integer> ofInt(String key, int defaultValue, int min, int max) {
        return new class_7172<>(key, defaultValue, value -> value != null && value >= min && value <= max, Integer::valueOf, String::valueOf);
    }

    public static class_7172<Boolean> ofBoolean(String key, boolean defaultValue) {
        return new class_7172<>(key, defaultValue, value -> value != null, Boolean::valueOf, String::valueOf);
    }

    public static <E extends Enum<E>> class_7172<E> ofEnum(String key, E defaultValue, Function<E, String> id) {
        E[] values = defaultValue.getDeclaringClass().getEnumConstants();
        return new class_7172<>(key, defaultValue, value -> value != null, text -> {
            for (E value : values) if (id.apply(value).equals(text)) return value;
            throw new IllegalArgumentException(text);
        }, id);
    }

    /** getValue. */
    public T method_41753() {
        return field_37868;
    }

    /** setValue: a value outside the option's range is refused and the old one kept, like the game. */
    public void method_41748(T value) {
        if (!validator.test(value)) {
            System.err.println("Illegal option value " + value + " for " + key);
            return;
        }
        field_37868 = value;
    }

    /** Reads the saved text; a value that does not parse or fit keeps the current one. */
    public void read(String text) {
        try {
            method_41748(parser.apply(text.trim()));
        } catch (RuntimeException e) {
            System.err.println("Skipping bad option " + key + ":" + text);
        }
    }

    public String write() {
        return writer.apply(field_37868);
    }

    @Override
    public String toString() {
        return key + ":" + write();
    }
}
