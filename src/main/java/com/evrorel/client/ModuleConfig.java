/*
 * Reads and writes the client-wide options and the per-module state as one properties file in the
 * Fabric config directory. load overlays only the keys it finds onto objects that already hold
 * their defaults, so a missing file, key or unparsable value leaves the current value in place.
 * Per-module keys share the prefix built by key(), and three modules get extra handling
 * (Perspective, Zoom and Custom Text) before their generic settings are read. save rebuilds the
 * whole file from the current state and replaces it through a temporary sibling file. Both methods
 * report I/O failures on standard error instead of throwing.
 */
package com.evrorel.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;

/**
 * Loads and saves Evrorel Client configuration as a properties file in the standard Fabric config
 * directory. Modules are keyed by their names.
 */
final class ModuleConfig {

    /**
     * Resolved once when the class initializes; load and save both use this path.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir().resolve("evrorel-client.properties");

    private ModuleConfig() {
    }

    static void load(List<EvrorelClient.Module> modules) {
        if (!Files.exists(CONFIG_PATH)) {
            return;
        }

        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
            properties.load(input);
        } catch (IOException | IllegalArgumentException exception) {
            // An unreadable config keeps every default.
            System.err.println("Evrorel Client could not read its config: " + exception.getMessage());
            return;
        }

        // Boolean.parseBoolean yields false for anything but "true" in any case, so a garbled
        // value switches the flag off instead of failing.
        EvrorelClient.loadHudBackground(Boolean.parseBoolean(properties.getProperty(
                "hud.clean_background", "false")));
        EvrorelClient.loadShowModuleDescriptions(Boolean.parseBoolean(properties.getProperty(
                "client.show_module_descriptions", "true")));

        // Client-wide settings are keyed as "client." plus the setting id; each setting's
        // loadValue discards a value it cannot parse.
        for (ModuleSetting setting : EvrorelClient.clientSettings()) {
            String value = properties.getProperty("client." + setting.id());
            if (value != null) {
                setting.loadValue(value);
            }
        }

        String menuScale = properties.getProperty("client.menu_scale");
        if (menuScale != null) {
            EvrorelClient.menuScaleSetting().loadValue(menuScale);
        }
        String accent = properties.getProperty("client.accent_color");
        if (accent != null) {
            EvrorelClient.accentSetting().loadValue(accent);
        }

        // Order per module matters: the plain keybind, then the Zoom hold_key override, then
        // flags, HUD placement, the Custom Text conversion and finally the generic settings.
        for (EvrorelClient.Module module : modules) {
            String prefix = key(module);
            // For a module named "Custom Text" this reads "module.custom_text.keybind".
            String keybind = properties.getProperty(prefix + ".keybind");
            // A Perspective binding is only applied when it was saved together with an
            // activation setting.
            if (module.name().equals("Perspective")
                    && !properties.containsKey(prefix + ".activation")) {
                keybind = null;
            }
            if (keybind != null) {
                try {
                    module.loadKeybind(Integer.parseInt(keybind));
                } catch (NumberFormatException ignored) {
                    // Keep the current binding.
                }
            }
            // Map a saved Zoom hold_key name to its key code.
            if (module.name().equals("Zoom") && properties.containsKey(prefix + ".hold_key")) {
                // This runs after the plain keybind, so a hold_key entry wins over a saved
                // keybind. Any unlisted name falls back to C.
                int key;
                // containsKey above guarantees a non-null string here, which the switch needs
                // because switching on null throws.
                switch (properties.getProperty(prefix + ".hold_key")) {
                    case "Z" -> key = GLFW.GLFW_KEY_Z;
                    case "X" -> key = GLFW.GLFW_KEY_X;
                    case "V" -> key = GLFW.GLFW_KEY_V;
                    case "Left Alt" -> key = GLFW.GLFW_KEY_LEFT_ALT;
                    default -> key = GLFW.GLFW_KEY_C;
                }
                module.loadKeybind(key);
            }
            String enabled = properties.getProperty(prefix + ".enabled");
            if (enabled != null) {
                module.loadEnabled(Boolean.parseBoolean(enabled));
            }
            String favorite = properties.getProperty(prefix + ".favorite");
            if (favorite != null) {
                module.loadFavorite(Boolean.parseBoolean(favorite));
            }
            String hudX = properties.getProperty(prefix + ".hud_x");
            String hudY = properties.getProperty(prefix + ".hud_y");
            String hudScale = properties.getProperty(prefix + ".hud_scale");
            try {
                // If only one coordinate is saved, the other keeps the module's current value:
                // hud_x=10 alone gives (10, current hudY). The shared try means an unparsable
                // position also skips hud_scale.
                if (hudX != null || hudY != null) {
                    module.loadHudPosition(
                            hudX == null ? module.hudX() : Double.parseDouble(hudX),
                            hudY == null ? module.hudY() : Double.parseDouble(hudY));
                }
                if (hudScale != null) {
                    module.loadHudScale(Double.parseDouble(hudScale));
                }
            } catch (NumberFormatException ignored) {
                // Corrupt HUD data keeps the current placement.
            }
            // Turn a single custom_text value into one entry of the texts list.
            String oldText = properties.getProperty(prefix + ".custom_text");
            // The single value is packed as one visible entry in the field layout
            // TextEntries.parse reads: flag "1", an eight-digit hex colour (default FFFFFFFF) and
            // the text, joined by the unit separator. It is skipped when a texts key exists, and
            // the generic loop below then applies that key instead.
            if (module.name().equals("Custom Text") && oldText != null
                    && !properties.containsKey(prefix + ".texts")) {
                String color = properties.getProperty(prefix + ".text_color", "FFFFFFFF");
                module.setting("texts").loadValue("1\u001f" + color + "\u001f" + oldText);
            }

            for (ModuleSetting setting : module.settings()) {
                String value = properties.getProperty(prefix + "." + setting.id());
                if (value != null) {
                    setting.loadValue(value);
                }
            }
        }
    }

    /**
     * Every key is written from current state even when it equals a default; keys this method
     * never writes, such as hold_key or custom_text, are absent from the new file.
     */
    static void save(List<EvrorelClient.Module> modules) {
        Properties properties = new Properties();
        properties.setProperty("hud.clean_background",
                Boolean.toString(EvrorelClient.cleanHudBackground()));
        properties.setProperty("client.show_module_descriptions",
                Boolean.toString(EvrorelClient.showModuleDescriptions()));
        for (ModuleSetting setting : EvrorelClient.clientSettings()) {
            properties.setProperty("client." + setting.id(), setting.serializedValue());
        }
        properties.setProperty("client.menu_scale", EvrorelClient.menuScaleSetting().serializedValue());
        properties.setProperty("client.accent_color", EvrorelClient.accentSetting().serializedValue());

        for (EvrorelClient.Module module : modules) {
            String prefix = key(module);
            properties.setProperty(prefix + ".keybind", Integer.toString(module.keybind()));
            properties.setProperty(prefix + ".enabled", Boolean.toString(module.enabled()));
            properties.setProperty(prefix + ".favorite", Boolean.toString(module.favorite()));
            properties.setProperty(prefix + ".hud_x", Double.toString(module.hudX()));
            properties.setProperty(prefix + ".hud_y", Double.toString(module.hudY()));
            properties.setProperty(prefix + ".hud_scale", Double.toString(module.hudScale()));
            for (ModuleSetting setting : module.settings()) {
                properties.setProperty(prefix + "." + setting.id(), setting.serializedValue());
            }
        }

        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // The temporary file sits in the same directory as the config, so the move below stays
            // on one file system.
            Path temporary = CONFIG_PATH.resolveSibling(CONFIG_PATH.getFileName() + ".tmp");
            // The stream is closed before the move, so a failure while storing leaves the existing
            // config file untouched.
            try (OutputStream output = Files.newOutputStream(temporary)) {
                properties.store(output, "Evrorel Client module settings");
            }
            try {
                // The catch below takes any IOException, not only an unsupported atomic move, and
                // retries without atomicity; a second failure reaches the outer handler.
                Files.move(temporary, CONFIG_PATH,
                        StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException atomicMoveUnsupported) {
                // Fall back to a plain replace when the atomic move fails.
                Files.move(temporary, CONFIG_PATH,
                        StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException exception) {
            // In-memory settings are unaffected; the .tmp file can be left behind if the move
            // failed.
            System.err.println("Evrorel Client could not save its config: " + exception.getMessage());
        }
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the default locale. "Custom Text" becomes
     * "module.custom_text", so names differing only in case or in space versus underscore share
     * keys.
     */
    private static String key(EvrorelClient.Module module) {
        return "module." + module.name().toLowerCase(Locale.ROOT).replace(' ', '_');
    }
}
