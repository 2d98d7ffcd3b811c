package com.evrorel.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;

/**
 * Test harness: boots the mod like the launcher, then gives each test a new client in the default
 * world, with every module and client setting back at its shipped default and no config file.
 * Input goes through the same handlers the GLFW callbacks call; polled keys are pressed for real
 * with xdotool on the window.
 */
final class TestGame {
    static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("evrorel-client.properties");
    static class_310 client;
    private static boolean booted;

    private TestGame() {
    }

    /** A fresh client in the default world, one frame drawn. */
    static class_310 start() {
        if (!booted) {
            try {
                Files.deleteIfExists(CONFIG);
                KnotClient.initializeMods(new String[0]);
            } catch (Exception exception) {
                throw new IllegalStateException(exception);
            }
            booted = true;
        }
        EvrorelClient.restoreClientOptions();
        EvrorelClient.applyPreset("Default");
        for (EvrorelClient.Module module : EvrorelClient.modules()) {
            module.resetDefaults();
            if (module.category().equals("PRIVATE")) module.loadEnabled(false);
            if (module.favorite()) module.loadFavorite(false);
        }
        for (ModuleSetting setting : EvrorelClient.clientSettings()) setting.resetToDefault();
        EvrorelClient.accentSetting().resetToDefault();
        EvrorelClient.menuScaleSetting().resetToDefault();
        EvrorelClient.loadHudBackground(false);
        EvrorelClient.loadShowModuleDescriptions(true);
        TotemTweaks.previewMode = TotemTweaks.Mode.AUTO;
        try {
            Files.deleteIfExists(CONFIG);
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
        client = new class_310(Path.of(System.getProperty("user.dir")));
        client.joinWorld();
        frame();
        return client;
    }

    static EvrorelClient.Module module(String name) {
        return EvrorelClient.module(name);
    }

    static void frame() {
        client.renderFrame();
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) client.runTick();
        frame();
    }

    /** True when the last frame drew a text containing part. */
    static boolean shown(String part) {
        return class_332.DRAWN.stream().anyMatch(text -> text.text().contains(part));
    }

    /** The first text drawn in the last frame that contains part, or null. */
    static class_332.DrawnText drawn(String part) {
        return class_332.DRAWN.stream().filter(text -> text.text().contains(part)).findFirst().orElse(null);
    }

    /** A key press and release through the keyboard handler, as GLFW delivers them. */
    static void key(int key) {
        long window = client.method_22683().method_4490();
        client.keyboard.onKey(window, key, 0, GLFW.GLFW_PRESS, 0);
        client.keyboard.onKey(window, key, 0, GLFW.GLFW_RELEASE, 0);
        frame();
    }

    static void type(String text) {
        text.codePoints().forEach(c -> client.keyboard.onChar(client.method_22683().method_4490(), c, 0));
        frame();
    }

    /** Moves the cursor to GUI coordinates. */
    static void move(double x, double y) {
        int scale = client.method_22683().method_4495();
        client.field_1729.onCursorPos(client.method_22683().method_4490(), x * scale, y * scale);
    }

    static void press(int button, boolean down) {
        client.field_1729.onMouseButton(client.method_22683().method_4490(), button,
                down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
    }

    /** A click at GUI coordinates, then a frame. */
    static void click(double x, double y, int button) {
        move(x, y);
        press(button, true);
        press(button, false);
        frame();
    }

    static void click(double x, double y) {
        click(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    /** Clicks the centre of the first text drawn in the last frame that contains part. */
    static void clickText(String part) {
        class_332.DrawnText text = drawn(part);
        if (text == null) throw new AssertionError("not shown: " + part);
        click(text.x() + 2, text.y() + 3);
    }

    static void scroll(double x, double y, double amount) {
        move(x, y);
        client.field_1729.onScroll(client.method_22683().method_4490(), 0, amount);
        frame();
    }

    /** Presses or releases a key for real on the window (xdotool key name, e.g. "Shift_R"). */
    static void hold(String key, boolean down) {
        long window = GLFWNativeX11.glfwGetX11Window(client.method_22683().method_4490());
        xdotool("windowfocus", "--sync", Long.toString(window));
        xdotool(down ? "keydown" : "keyup", key);
        for (int i = 0; i < 100; i++) {
            client.method_22683().pollEvents();
            if (anyKeyDown() == down) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException exception) {
                Thread.currentThread().interrupt();
            }
        }
        frame();
    }

    /** Holds a key for real during one frame (the mod polls it at the end of the HUD pass). */
    static void tap(String key) {
        hold(key, true);
        hold(key, false);
    }

    private static boolean anyKeyDown() {
        for (int key = GLFW.GLFW_KEY_SPACE; key <= GLFW.GLFW_KEY_LAST; key++) {
            if (GLFW.glfwGetKey(client.method_22683().method_4490(), key) == GLFW.GLFW_PRESS) return true;
        }
        return false;
    }

    private static void xdotool(String... args) {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        try {
            new ProcessBuilder(command).inheritIO().start().waitFor();
        } catch (IOException | InterruptedException exception) {
            throw new IllegalStateException(exception);
        }
    }

    static Properties config() {
        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(CONFIG)) {
            properties.load(input);
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
        return properties;
    }
}
