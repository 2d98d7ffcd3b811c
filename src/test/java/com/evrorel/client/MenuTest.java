/*
 * Drives the module menu with simulated clicks, keys and scrolling in a fresh game for each test,
 * finding buttons by the texts drawn in the last frame. Tests cover opening the menu by key and
 * from the pause screen, category and search filters, favourites and scrolling, client settings,
 * presets and key bindings. Each also checks that changes reach the saved config read through
 * config(). restart lets a test write its own properties and load them as on a new start.
 */
package com.evrorel.client;

import static com.evrorel.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import net.minecraft.class_332;
import net.minecraft.class_433;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MenuTest {
    @BeforeEach
    void start() {
        TestGame.start();
    }

    private static List<class_332.DrawnText> all(String text) {
        return class_332.DRAWN.stream().filter(t -> t.text().equals(text)).toList();
    }

    /**
     * Returns the first match in draw order, or null so callers can assert absence.
     */
    private static class_332.DrawnText at(String text) {
        List<class_332.DrawnText> found = all(text);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void on(class_332.DrawnText text) {
        assertNotNull(text);
        // Clicks 2 pixels right and 3 down from the text's position so the point lands inside the
        // label. A null text fails first.
        click(text.x() + 2, text.y() + 3);
    }

    private static void on(String text) {
        on(at(text));
    }

    private static void open() {
        client.method_1507(new ModuleScreen());
        frame();
    }

    private static void search(String text) {
        clickText("Search modules");
        type(text);
    }

    /**
     * The properties are stored after TestGame.start and before ModuleConfig.load, so the modules
     * load exactly the given keys.
     */
    static void restart(Properties saved) throws Exception {
        TestGame.start();
        try (OutputStream out = Files.newOutputStream(CONFIG)) {
            saved.store(out, null);
        }
        ModuleConfig.load(EvrorelClient.modules());
    }

    @Test
    void rightShiftOpensTheMenuOnce() {
        // Holding right shift opens the menu once. After escape closes it, still holding and then
        // releasing the key must not open it again.
        hold("Shift_R", true);
        assertInstanceOf(ModuleScreen.class, client.field_1755);
        key(GLFW.GLFW_KEY_ESCAPE);
        frame();
        assertNull(client.field_1755);
        hold("Shift_R", false);
        assertNull(client.field_1755);
    }

    @Test
    void pauseMenuButtonSitsUnderModsAndOpensTheMenu() {
        key(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(class_433.class, client.field_1755);
        frame();
        // The client's button sits 24 pixels below Mods and above Save and Quit.
        assertEquals(drawn("Mods").y() + 24, drawn("Evrorel Client").y());
        assertTrue(drawn("Save and Quit").y() > drawn("Evrorel Client").y());
        clickText("Evrorel Client");
        assertInstanceOf(ModuleScreen.class, client.field_1755);
    }

    @Test
    void sidebarCategoriesAndSearch() {
        open();
        for (String c : List.of("ALL", "HUD", "COMBAT", "VISUAL", "UTILITY", "AUDIO")) assertNotNull(at(c), c);
        assertNull(at("PRIVATE"));
        on("HUD");
        // The HUD category lists 15 cards, one ⚙ each. Names are matched by their first 15
        // characters, so "Keystrokes Mouse" is looked up as "Keystrokes Mous".
        assertEquals(15, all("⚙").size());
        for (String m : List.of("Keystrokes", "Keystrokes Mouse", "Armor Durability", "Title Tweaks", "FPS Display",
                "Ping Display", "CPS Display", "Totem Pop Counter", "Custom Text", "Effect Info", "Reach Display",
                "Scoreboard Toggle", "Angle Display", "Direction", "Heart Overlay")) {
            assertNotNull(at(m.substring(0, Math.min(15, m.length()))), m);
        }
        on("ALL");
        // A search with no match shows the empty message. One backspace leaves "MODULES", which
        // matches one card.
        search("MODULESX");
        assertTrue(shown("No modules found."));
        key(GLFW.GLFW_KEY_BACKSPACE);
        assertEquals(1, all("⚙").size());
        // After escape, typing no longer reaches the search field, so one card is still listed.
        key(GLFW.GLFW_KEY_ESCAPE);
        type("x");
        assertEquals(1, all("⚙").size());
        // Enabling Private Modules makes PRIVATE appear. The search is then cleared by clicking
        // its text and erasing its seven letters.
        on("Disabled");
        assertTrue(module("Private Modules").enabled());
        on("MODULES");
        for (int i = 0; i < 7; i++) key(GLFW.GLFW_KEY_BACKSPACE);
        on("PRIVATE");
        // PRIVATE lists three modules. Disabling Private Modules removes the category again, and X
        // closes the screen.
        assertEquals(3, all("⚙").size());
        assertTrue(shown("Anchor Optimize"));
        on("Enabled");
        assertNull(at("PRIVATE"));
        on("X");
        assertNull(client.field_1755);
    }

    @Test
    void favouritesTooltipAndScrolling() {
        open();
        class_332.DrawnText name = at("Keystrokes");
        move(name.x() + 10, name.y() + 20);
        frame();
        assertTrue(shown("Display keyboard"));
        // The first ♡ is the favourites filter, so index 1 is the Keystrokes card's heart. Marking
        // it is saved at once.
        on(all("♡").get(1));
        assertTrue(module("Keystrokes").favorite());
        assertEquals("true", config().getProperty("module.keystrokes.favorite"));
        on("♡");
        assertEquals(1, all("⚙").size());
        assertNotNull(at("FAVORITES"));
        on("♥");
        // One wheel step moves the list up 32 pixels. Down then up returns to that offset, and
        // page down moves past Keystrokes.
        scroll(300, 200, -1);
        assertEquals(name.y() - 32, at("Keystrokes").y());
        key(GLFW.GLFW_KEY_DOWN);
        key(GLFW.GLFW_KEY_UP);
        assertEquals(name.y() - 32, at("Keystrokes").y());
        key(GLFW.GLFW_KEY_PAGE_DOWN);
        assertNull(at("Keystrokes"));
        assertNull(at("Private Modules"));
        // Dragging at x 625 from y 45 down to y 350 brings Private Modules back into view.
        move(625, 45);
        press(0, true);
        move(625, 350);
        press(0, false);
        frame();
        assertNotNull(at("Private Modules"));
    }

    @Test
    void toggleFromCardAndSettingsPageIsSaved() {
        open();
        search("sprint");
        on("Disabled");
        assertTrue(module("Toggle Sprint").enabled());
        assertEquals("true", config().getProperty("module.toggle_sprint.enabled"));
        on("⚙");
        on("Enabled");
        assertFalse(module("Toggle Sprint").enabled());
        assertEquals("false", config().getProperty("module.toggle_sprint.enabled"));
    }

    @Test
    void clientSettingsPagesAndMenuScale() {
        open();
        on("SETTINGS");
        on("1x");
        // The title sits at (81, 46) at 1x, (27, 25) at 3x and (20, 19) for Auto. 3x is saved as
        // "3".
        assertEquals(List.of(81, 46), List.of(at("EVROREL CLIENT").x(), at("EVROREL CLIENT").y()));
        on("3x");
        assertEquals(List.of(27, 25), List.of(at("EVROREL CLIENT").x(), at("EVROREL CLIENT").y()));
        assertEquals("3", config().getProperty("client.menu_scale"));
        on("Auto");
        assertEquals(List.of(20, 19), List.of(at("EVROREL CLIENT").x(), at("EVROREL CLIENT").y()));
        on("Performance");
        on("Smart FPS Limit");
        // Smart FPS Limit turns off, and the two interface rows flip their stored values.
        assertFalse(EvrorelClient.clientSetting("smart_fps").toggleValue());
        on("< Settings");
        on("Interface");
        on("Clean HUD background (no panels behind widgets)");
        on("Show module descriptions on hover");
        assertEquals("true", config().getProperty("hud.clean_background"));
        assertEquals("false", config().getProperty("client.show_module_descriptions"));
        assertEquals("false", config().getProperty("client.smart_fps"));
        on("#FF2F6BFF");
        // Eight backspaces erase the current colour text before the new hex is typed. Enter
        // applies it to the title.
        for (int i = 0; i < 8; i++) key(GLFW.GLFW_KEY_BACKSPACE);
        type("ff20a040");
        key(GLFW.GLFW_KEY_ENTER);
        assertEquals(0xFF20A040, at("EVROREL CLIENT").color());
        module("FPS Display").setHudPosition(0.5, 0.5);
        on("Reset all HUD positions");
        // Resetting HUD positions puts FPS Display back at an x of 0.005.
        assertEquals(0.005, module("FPS Display").hudX());
        on("Open HUD Editor");
        assertInstanceOf(HudEditorScreen.class, client.field_1755);
        key(GLFW.GLFW_KEY_ESCAPE);
        open();
        class_332.DrawnText name = at("Keystrokes");
        move(name.x() + 10, name.y() + 20);
        frame();
        // Descriptions on hover were turned off above, so the tooltip no longer shows.
        assertFalse(shown("Display keyboard"));
    }

    @Test
    void presetsSwitchModulesButNotPrivateOnes() {
        // Records the enabled states in module order, to compare after the Default preset.
        List<Boolean> shipped = EvrorelClient.modules().stream().map(EvrorelClient.Module::enabled).toList();
        module("End Crystal Optimizer").loadEnabled(true);
        module("FPS Display").setEnabled(false);
        open();
        on("PRESETS");
        Set<String> pvp = Set.of("Keystrokes Mouse", "Keystrokes", "CPS Display", "Armor Durability",
                "Totem Pop Counter", "Combat Hitboxes", "Reach Display", "Toggle Sprint", "Totem Highlighter", "FullBright");
        apply("PvP");
        for (EvrorelClient.Module m : EvrorelClient.modules()) {
            // After PvP, a non-private module is on only if it is listed, while private modules
            // keep their state. The config key lowercases the name and swaps spaces for
            // underscores, e.g. module.toggle_sprint.enabled.
            boolean on = m.category().equals("PRIVATE") ? m.name().startsWith("End") : pvp.contains(m.name());
            assertEquals(on, m.enabled(), m.name());
            assertEquals(Boolean.toString(on), config().getProperty("module." + m.name().toLowerCase().replace(' ', '_') + ".enabled"));
        }
        apply("Default");
        assertTrue(module("End Crystal Optimizer").enabled());
        // Default leaves the private module on, so it is turned off by hand before comparing with
        // the recorded states.
        module("End Crystal Optimizer").loadEnabled(false);
        assertEquals(shipped, EvrorelClient.modules().stream().map(EvrorelClient.Module::enabled).toList());
    }

    private static void apply(String preset) {
        // Picks the Apply button whose y is 7 below the preset's name.
        int y = at(preset).y() + 7;
        on(all("Apply").stream().filter(t -> t.y() == y).findFirst().orElse(null));
    }

    @Test
    void savedConfigIsReadBackOnANewStart() throws Exception {
        open();
        search("direction");
        on("Disabled");
        on(all("♡").get(1));
        Properties saved = config();
        // With the texts entry removed, the custom_text and text_color keys still yield a green
        // Hello row.
        saved.remove("module.custom_text.texts");
        saved.setProperty("module.custom_text.enabled", "true");
        saved.setProperty("module.custom_text.custom_text", "Hello");
        saved.setProperty("module.custom_text.text_color", "FF00FF00");
        // A hold_key of "Z" is read as keybind 90, the GLFW code of Z. The unparsable size "big"
        // leaves the default of 6.
        saved.setProperty("module.zoom.hold_key", "Z");
        saved.setProperty("module.crosshairs.crosshair_size", "big");
        restart(saved);
        assertTrue(module("Direction").enabled() && module("Direction").favorite());
        assertEquals(90, module("Zoom").keybind());
        assertEquals(6, module("Crosshairs").setting("crosshair_size").numberValue());
        frame();
        assertEquals(0xFF00FF00, at("Hello").color());
    }

    @Test
    void boundKeyTogglesItsModuleInAWorld() {
        open();
        search("fullbright");
        on("⚙");
        on("None");
        key(GLFW.GLFW_KEY_K);
        // Binding K stores GLFW code 75. A tap while the menu is open leaves FullBright off, and
        // in the world each tap flips it.
        assertEquals("75", config().getProperty("module.fullbright.keybind"));
        tap("k");
        assertFalse(module("FullBright").enabled());
        key(GLFW.GLFW_KEY_ESCAPE);
        tap("k");
        assertTrue(module("FullBright").enabled());
        tap("k");
        assertFalse(module("FullBright").enabled());
        // Tapping c and then Alt_L leaves Zoom on and Perspective off.
        tap("c");
        tap("Alt_L");
        assertTrue(module("Zoom").enabled());
        assertFalse(module("Perspective").enabled());
    }
}
