// Stand-in for Minecraft's GameOptions (class_315): option values, key bindings and options.txt in the game dir.
package net.minecraft;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class class_315 {
    private final Path file;
    private final class_7172<Double> gamma = class_7172.ofDouble("gamma", 1.0, 0.0, 1.0);
    private final class_7172<class_4066> particles = class_7172.ofEnum("particles", class_4066.field_18197, mode -> String.valueOf(mode.ordinal()));
    private final class_7172<Boolean> entityShadows = class_7172.ofBoolean("entityShadows", true);
    private final class_7172<class_4063> clouds = class_7172.ofEnum("renderClouds", class_4063.field_18164, mode -> mode.id);
    private final class_7172<Double> chatOpacity = class_7172.ofDouble("chatOpacity", 1.0, 0.0, 1.0);
    private final class_7172<Double> textBackgroundOpacity = class_7172.ofDouble("textBackgroundOpacity", 0.5, 0.0, 1.0);
    private final class_7172<Integer> maxFps = class_7172.ofInt("maxFps", 120, 10, 260);
    private final Map<class_3419, class_7172<Double>> volumes = new EnumMap<>(class_3419.class);
    private class_5498 perspective = class_5498.field_26664;
    /** hudHidden (F1). */
    public boolean field_1842;
    public int fov = 70;
    public int renderDistance = 12;
    /** sneak, forward, back, left, right, attack, use. */
    public final class_304 field_1832 = new class_304("key.sneak", 340, false);
    public final class_304 field_1894 = new class_304("key.forward", 87, false);
    public final class_304 field_1881 = new class_304("key.back", 83, false);
    public final class_304 field_1913 = new class_304("key.left", 65, false);
    public final class_304 field_1849 = new class_304("key.right", 68, false);
    public final class_304 field_1886 = new class_304("key.attack", 0, true);
    public final class_304 field_1904 = new class_304("key.use", 1, true);
    public final class_304 inventoryKey = new class_304("key.inventory", 69, false);
    public final List<class_304> allKeys = List.of(field_1832, field_1894, field_1881, field_1913, field_1849, field_1886, field_1904, inventoryKey);

    public class_315(Path gameDir) {
        this.file = gameDir.resolve("options.txt");
        for (class_3419 category : class_3419.values()) {
            volumes.put(category, class_7172.ofDouble("soundCategory_" + category.id, 1.0, 0.0, 1.0));
        }
        load();
    }

    private List<class_7172<?>> all() {
        List<class_7172<?>> list = new ArrayList<>(List.of(gamma, particles, entityShadows, clouds, chatOpacity, textBackgroundOpacity, maxFps));
        list.addAll(volumes.values());
        return list;
    }

    /** Reads options.txt (key:value lines) if it exists. */
    public void load() {
        if (!Files.isRegularFile(file)) return;
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon), value = line.substring(colon + 1).trim();
                for (class_7172<?> option : all()) if (option.key.equals(key)) option.read(value);
                try {
                    switch (key) {
                        case "fov" -> fov = Integer.parseInt(value);
                        case "renderDistance" -> renderDistance = Integer.parseInt(value);
                        default -> {
                            for (class_304 binding : allKeys) {
                                // Key codes are read as plain integers here, unlike Minecraft,
                                // which stores translation keys such as key.keyboard.w or
                                // key.mouse.left for each binding.
                                if (key.equals("key_" + binding.id)) binding.code = Integer.parseInt(value);
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    System.err.println("Skipping bad option " + line);
                }
            }
        } catch (IOException e) {
            System.err.println("Failed to read " + file + ": " + e);
        }
    }

    /** Writes every option to options.txt. */
    public void write() {
        List<String> lines = new ArrayList<>();
        for (class_7172<?> option : all()) lines.add(option.toString());
        lines.add("fov:" + fov);
        lines.add("renderDistance:" + renderDistance);
        // The integer code is written here, so an options.txt from Minecraft and one from this
        // stub do not share key binding values.
        for (class_304 binding : allKeys) lines.add("key_" + binding.id + ":" + binding.code);
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Failed to write " + file + ": " + e);
        }
    }

    public Path file() {
        return file;
    }

    /** getPerspective. */
    public class_5498 method_31044() {
        return perspective;
    }

    /** setPerspective. */
    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }

    /** getGamma. */
    public class_7172<Double> method_42473() {
        return gamma;
    }

    /** getParticles. */
    public class_7172<class_4066> method_42475() {
        return particles;
    }

    /** getEntityShadows. */
    public class_7172<Boolean> method_42435() {
        return entityShadows;
    }

    /** getCloudRenderMode. */
    public class_7172<class_4063> method_42528() {
        return clouds;
    }

    /** getChatOpacity. */
    public class_7172<Double> method_42542() {
        return chatOpacity;
    }

    /** getTextBackgroundOpacity. */
    public class_7172<Double> method_42550() {
        return textBackgroundOpacity;
    }

    /** getMaxFps (260 = unlimited). */
    public class_7172<Integer> method_42524() {
        return maxFps;
    }

    /** getSoundVolumeOption. */
    public class_7172<Double> method_45578(class_3419 category) {
        return volumes.get(category);
    }
}
