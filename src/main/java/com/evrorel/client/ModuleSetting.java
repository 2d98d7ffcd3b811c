/*
 * One class models every kind of option, tagged by Type; each instance uses only the fields of its
 * type, and mutators called for another type return without changing anything. Factories set the
 * type-specific fields and then call remember(), which snapshots serializedValue() as the default
 * that resetToDefault replays through loadValue. serializedValue and loadValue form the string
 * round trip ModuleConfig stores, while displayValue produces the text shown to the user.
 */
package com.evrorel.client;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * A small option owned by a {@link EvrorelClient.Module}, stored through its serialized value.
 */
public final class ModuleSetting {

    public enum Type { TOGGLE, SLIDER, MODE, COLOR, KEYSET, TEXT }

    private final String id;
    private final String label;
    private final Type type;
    private final double minimum;
    private final double maximum;
    private final double step;
    private final List<String> options;
    /**
     * A TreeSet keeps key codes unique and ascending, so adding 65 then 32 serializes as "32,65".
     */
    private final Set<Integer> keys = new TreeSet<>();
    private String textValue = "";
    private int maxLength = 48;

    private boolean toggleValue;
    private double numberValue;
    /**
     * Index into options, kept in range by floorMod wherever it changes.
     */
    private int modeIndex;
    private int colorValue;
    private String defaultSerialized = "";
    private String suffix = "";

    private ModuleSetting(String id, String label, Type type, boolean toggleValue,
            double minimum, double maximum, double step, double numberValue, List<String> options) {
        this.id = id;
        this.label = label;
        this.type = type;
        this.toggleValue = toggleValue;
        this.minimum = minimum;
        this.maximum = maximum;
        this.step = step;
        this.numberValue = numberValue;
        this.options = options;
    }

    /**
     * Must run after every type-specific field is assigned, which is why color, keyset and text
     * set their fields first; called earlier it would record zero or empty defaults.
     */
    private ModuleSetting remember() {
        this.defaultSerialized = serializedValue();
        return this;
    }

    public static ModuleSetting toggle(String id, String label, boolean value) {
        return new ModuleSetting(
                id, label, Type.TOGGLE, value, 0.0, 0.0, 0.0, 0.0, List.of()).remember();
    }

    public static ModuleSetting slider(
            String id, String label, double minimum, double maximum, double step, double value) {
        // The initial value is clamped but not snapped to the step, unlike setNumberValue:
        // slider(0, 10, 2, 5) keeps 5.
        return new ModuleSetting(id, label, Type.SLIDER, false, minimum, maximum, step,
                clamp(value, minimum, maximum), List.of()).remember();
    }

    public static ModuleSetting mode(String id, String label, String... options) {
        // With no options, floorMod in cycleMode and loadValue would divide by zero and
        // displayValue's get would fail.
        if (options.length == 0) {
            throw new IllegalArgumentException("A mode setting needs at least one option");
        }
        return new ModuleSetting(
                id, label, Type.MODE, false, 0.0, 0.0, 0.0, 0.0, List.of(options)).remember();
    }

    public static ModuleSetting color(String id, String label, int argb) {
        ModuleSetting setting = new ModuleSetting(
                id, label, Type.COLOR, false, 0.0, 0.0, 0.0, 0.0, List.of());
        setting.colorValue = argb;
        return setting.remember();
    }

    public static ModuleSetting keyset(String id, String label, int... defaults) {
        ModuleSetting setting = new ModuleSetting(
                id, label, Type.KEYSET, false, 0.0, 0.0, 0.0, 0.0, List.of());
        for (int key : defaults) {
            setting.keys.add(key);
        }
        return setting.remember();
    }

    public static ModuleSetting text(String id, String label, String value, int maxLength) {
        ModuleSetting setting = new ModuleSetting(
                id, label, Type.TEXT, false, 0.0, 0.0, 0.0, 0.0, List.of());
        setting.maxLength = maxLength;
        setting.textValue = value;
        return setting.remember();
    }

    /** Suffix appended to the displayed slider value. */
    public ModuleSetting suffix(String value) {
        // A null suffix becomes empty, which displayValue treats as having no suffix.
        this.suffix = value == null ? "" : value;
        return this;
    }

    public String id() { return id; }
    public String label() { return label; }
    public Type type() { return type; }
    public double minimum() { return minimum; }
    public double maximum() { return maximum; }
    public double numberValue() { return numberValue; }
    public boolean toggleValue() { return toggleValue; }
    public int colorValue() { return colorValue; }
    public String textValue() { return textValue; }
    public int maxLength() { return maxLength; }

    /** Sets free text, truncated to the setting's length cap. */
    public void setTextValue(String value) {
        if (type != Type.TEXT || value == null) {
            return;
        }
        // With the default cap of 48, a 60-character string keeps its first 48 characters.
        textValue = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public List<String> options() {
        return options;
    }

    public Set<Integer> keys() {
        // Read-only view; membership changes only through toggleKey and setKeys.
        return Collections.unmodifiableSet(keys);
    }

    public boolean hasKey(int key) {
        return keys.contains(key);
    }

    public String displayValue() {
        return switch (type) {
            case TOGGLE -> toggleValue ? "ON" : "OFF";
            // With a suffix, two decimals always show, so 1.5 with "x" gives "1.50x"; without one,
            // whole numbers drop the fraction ("3") and others round to two places (0.125 gives
            // 0.13).
            case SLIDER -> !suffix.isEmpty()
                    ? String.format(Locale.ROOT, "%.2f", numberValue) + suffix
                    : numberValue == Math.rint(numberValue)
                    ? Integer.toString((int) numberValue)
                    : Double.toString(Math.round(numberValue * 100.0) / 100.0);
            case MODE -> options.get(modeIndex);
            // Eight uppercase digits with alpha first, e.g. 0xFF00FF00 gives "#FF00FF00".
            case COLOR -> "#" + String.format(Locale.ROOT, "%08X", colorValue);
            case KEYSET -> keys.size() + " keys";
            case TEXT -> textValue;
        };
    }

    public void toggle() {
        if (type == Type.TOGGLE) {
            toggleValue = !toggleValue;
        }
    }

    public void setNumberValue(double value) {
        if (type != Type.SLIDER) {
            return;
        }
        // A non-finite input leaves the current value unchanged.
        if (!Double.isFinite(value) || !Double.isFinite(minimum) || !Double.isFinite(maximum)) {
            return;
        }
        // A zero, negative or non-finite step falls back to 1.0. The grid is anchored at minimum:
        // min 0, step 0.5, value 3.3 gives round(6.6)=7, so 3.5; min 1, step 2, value 4 gives
        // 1+round(1.5)*2 = 5.
        double safeStep = step > 0.0 && Double.isFinite(step) ? step : 1.0;
        double stepped = minimum + Math.round((value - minimum) / safeStep) * safeStep;
        numberValue = clamp(stepped, minimum, maximum);
    }

    public void cycleMode(int direction) {
        if (type == Type.MODE) {
            // floorMod wraps both ways: index 0, direction -1, three options gives 2.
            modeIndex = Math.floorMod(modeIndex + direction, options.size());
        }
    }

    public void setColorValue(int argb) {
        if (type == Type.COLOR) {
            colorValue = argb;
        }
    }

    /**
     * Parses a #RRGGBB or #AARRGGBB hex color; six digits give an opaque color.
     */
    public boolean setColorFromHex(String text) {
        if (type != Type.COLOR || text == null) {
            return false;
        }
        String hex = text.startsWith("#") ? text.substring(1) : text;
        if (hex.length() != 6 && hex.length() != 8) {
            return false;
        }
        try {
            long parsed = Long.parseLong(hex, 16);
            colorValue = hex.length() == 6
                    ? (int) (0xFF000000L | parsed)
                    : (int) parsed;
            return true;
        } catch (NumberFormatException exception) {
            return false;
        }
    }

    public void toggleKey(int key) {
        if (type != Type.KEYSET) {
            return;
        }
        // remove returns false when the key was absent, so the call flips membership.
        if (!keys.remove(key)) {
            keys.add(key);
        }
    }

    public void setKeys(Collection<Integer> values) {
        if (type != Type.KEYSET) {
            return;
        }
        keys.clear();
        keys.addAll(values);
    }

    public void resetToDefault() {
        // Replaying through loadValue applies the same clamping, wrapping and truncation as loaded
        // data.
        loadValue(defaultSerialized);
    }

    public String serializedValue() {
        return switch (type) {
            case TOGGLE -> Boolean.toString(toggleValue);
            case SLIDER -> Double.toString(numberValue);
            // Modes are saved by index, not option text, so reordering options changes what a
            // saved value selects.
            case MODE -> Integer.toString(modeIndex);
            // Written without '#'; loadValue reads it with radix 16 and the int cast restores
            // high-alpha colours, e.g. "FF000000" to -16777216.
            case COLOR -> String.format(Locale.ROOT, "%08X", colorValue);
            // An empty set serializes as "", which loadValue reads back as no keys.
            case KEYSET -> keys.stream().map(String::valueOf)
                    .collect(Collectors.joining(","));
            case TEXT -> textValue;
        };
    }

    /**
     * Only NumberFormatException is caught, so a bad value keeps the previous state, except for
     * keysets as noted below.
     */
    public void loadValue(String value) {
        try {
            switch (type) {
                case TOGGLE -> toggleValue = Boolean.parseBoolean(value);
                case SLIDER -> setNumberValue(Double.parseDouble(value));
                // Out-of-range indices wrap: "5" with three options selects index 2.
                case MODE -> modeIndex = Math.floorMod(Integer.parseInt(value), options.size());
                case COLOR -> colorValue = (int) Long.parseLong(value, 16);
                case KEYSET -> {
                    // The set is cleared first and filled lazily, so "32,x,65" leaves only {32}
                    // when parsing stops at "x".
                    keys.clear();
                    if (!value.isBlank()) {
                        Arrays.stream(value.split(","))
                                .map(String::trim)
                                .filter(piece -> !piece.isEmpty())
                                .map(Integer::parseInt)
                                .forEach(keys::add);
                    }
                }
                // Going through setTextValue applies the length cap to loaded text.
                case TEXT -> setTextValue(value);
            }
        } catch (NumberFormatException ignored) {
            // A corrupted line is skipped.
        }
    }

    /**
     * If minimum exceeds maximum the result is always minimum.
     */
    private static double clamp(double value, double minimum, double maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
