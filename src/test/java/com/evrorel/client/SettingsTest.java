/*
 * Opens module settings pages from the pause menu and edits them with simulated mouse and keys,
 * checking both the drawn texts and the values stored in the config. Tests cover mode, slider,
 * toggle and keybind rows and their reset, hex entry and the colour picker, the Custom Text row
 * editor and the Keystrokes key picker. They also cover the HUD editor's drag, snap, resize,
 * scale, nudge, reset and save. Coordinates are in the 640 by 360 GUI space.
 */
package com.evrorel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SettingsTest {
    @BeforeEach
    void start() {
        TestGame.start();
    }

    private static void menu() {
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        TestGame.frame();
        TestGame.clickText("Evrorel Client");
    }

    /**
     * Searches by name and opens the settings of the first card's ⚙, so the name should match one
     * module.
     */
    private static void open(String module) {
        menu();
        TestGame.clickText("Search modules");
        TestGame.type(module);
        TestGame.clickText("⚙");
    }

    /** Texts drawn last frame that equal text exactly, in draw order. */
    private static List<class_332.DrawnText> all(String text) {
        return class_332.DRAWN.stream().filter(t -> t.text().equals(text)).toList();
    }

    /**
     * Returns the last match in draw order, and fails with an index error when nothing matched.
     */
    private static class_332.DrawnText last(String text) {
        List<class_332.DrawnText> found = all(text);
        return found.get(found.size() - 1);
    }

    private static void click(class_332.DrawnText text) {
        TestGame.click(text.x() + 2, text.y() + 3);
    }

    /**
     * Moves to the start, presses, moves to the end and releases, then renders so the result is
     * drawn.
     */
    private static void drag(double x1, double y1, double x2, double y2, int button) {
        TestGame.move(x1, y1);
        TestGame.press(button, true);
        TestGame.move(x2, y2);
        TestGame.press(button, false);
        TestGame.frame();
    }

    private static String config(String key) {
        return TestGame.config().getProperty(key);
    }

    private static EvrorelHud.Widget widget(String name) {
        // Throws NoSuchElementException when no widget belongs to that module.
        return EvrorelHud.widgets().stream().filter(w -> w.module().name().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void settingsPageRowsKeybindAndReset() {
        open("Crosshairs");
        TestGame.clickText("Style: Cross");
        assertTrue(TestGame.shown("Style: Dot"));
        class_332.DrawnText size = TestGame.drawn("Size: 6");
        // Pressing at x 374 on the size row sets 11. Dragging to the right edge while held clamps
        // at 20, which is saved as 20.0.
        TestGame.move(374, size.y());
        TestGame.press(0, true);
        TestGame.frame();
        assertTrue(TestGame.shown("Size: 11"));
        TestGame.move(639, size.y());
        TestGame.press(0, false);
        TestGame.frame();
        assertTrue(TestGame.shown("Size: 20"));
        TestGame.clickText("Outline");
        assertEquals("20.0", config("module.crosshairs.crosshair_size"));
        assertEquals("false", config("module.crosshairs.crosshair_outline"));
        // Clicking the key row waits for a key, and F6 is stored as GLFW code 295.
        TestGame.clickText("None");
        assertTrue(TestGame.shown("Press a key..."));
        TestGame.key(GLFW.GLFW_KEY_F6);
        TestGame.clickText("F6");
        // Escape while waiting for a key keeps the menu open and the binding. Backspace clears the
        // binding to -1.
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(ModuleScreen.class, TestGame.client.field_1755);
        assertEquals("295", config("module.crosshairs.keybind"));
        TestGame.clickText("F6");
        TestGame.key(GLFW.GLFW_KEY_BACKSPACE);
        assertEquals("-1", config("module.crosshairs.keybind"));
        TestGame.clickText("None");
        TestGame.key(GLFW.GLFW_KEY_F6);
        // Reset Module Defaults restores the style, size, outline and unbound key.
        TestGame.clickText("Reset Module Defaults");
        assertTrue(TestGame.shown("Style: Cross") && TestGame.shown("Size: 6") && TestGame.shown("None"));
        assertEquals("true", config("module.crosshairs.crosshair_outline"));
    }

    @Test
    void colourHexAndPickerAreStoredAndShownAndHudScaleRow() {
        open("FPS Display");
        class_332.DrawnText scale = TestGame.drawn("HUD Scale: 1.0");
        TestGame.click(374, scale.y());
        assertTrue(TestGame.shown("HUD Scale: 1.5"));
        TestGame.clickText("#FFF4F5F7");
        for (int i = 0; i < 8; i++) TestGame.key(GLFW.GLFW_KEY_BACKSPACE);
        // Six typed digits are stored with full alpha as FF808080.
        TestGame.type("808080");
        TestGame.key(GLFW.GLFW_KEY_ENTER);
        assertEquals("FF808080", config("module.fps_display.text_color"));
        class_332.DrawnText opacity = TestGame.drawn("Opacity ");
        // The picker points are offsets from the Opacity label moved 82 pixels up. The three
        // actions together give #8000FFFF.
        int x = opacity.x(), y = opacity.y() - 82;
        TestGame.click(x + 242, y + 63);
        drag(x + 100, y + 20, 639, 0, 0);
        TestGame.click(x + 242, y + 74);
        assertTrue(TestGame.shown("#8000FFFF"));
        assertEquals("8000FFFF", config("module.fps_display.text_color"));
        assertEquals("1.5", config("module.fps_display.hud_scale"));
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        TestGame.frame();
        // On the HUD, the text drawn after FPS uses the stored colour.
        assertEquals(0x8000FFFF, class_332.DRAWN.get(class_332.DRAWN.indexOf(TestGame.drawn("FPS ")) + 1).color());
    }

    @Test
    void customTextEditorRowsShowOnTheHud() {
        open("Custom Text");
        TestGame.clickText("Enabled");
        TestGame.clickText("+ Add Text");
        // Index 1 is the editor field of the new row. Enter keeps the typed !, and Escape drops
        // the ?.
        click(all("New text").get(1));
        TestGame.type("!");
        TestGame.key(GLFW.GLFW_KEY_ENTER);
        click(all("New text!").get(1));
        TestGame.type("?");
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertTrue(TestGame.shown("New text!") && !TestGame.shown("New text!?"));
        TestGame.clickText("Color");
        class_332.DrawnText opacity = TestGame.drawn("Opacity ");
        drag(opacity.x() + 100, opacity.y() - 60, 639, 0, 0);
        assertEquals(0xFFFF0000, TestGame.drawn("Color").color());
        // Seven more rows make eight, the count at which + Add Text is hidden. Deleting one brings
        // the button back.
        for (int i = 0; i < 7; i++) TestGame.clickText("+ Add Text");
        assertTrue(TestGame.shown("Your texts (8)"));
        assertFalse(TestGame.shown("+ Add Text"));
        TestGame.scroll(300, 200, -3);
        click(all("ON").get(1));
        click(all("Delete").get(2));
        assertTrue(TestGame.shown("+ Add Text"));
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        TestGame.frame();
        // On the HUD, the edited row is red and five plain New text rows are drawn.
        assertEquals(0xFFFF0000, all("New text!").get(0).color());
        assertEquals(5, all("New text").size());
    }

    @Test
    void keystrokesEditorKeysPreviewAndHudEditorButton() {
        open("Keystrokes");
        TestGame.scroll(300, 200, -5);
        // Clicking Y in the key picker adds it, so two Y texts are drawn. Clicking W leaves one W.
        click(last("Y"));
        assertEquals(2, all("Y").size());
        click(last("W"));
        assertEquals(1, all("W").size());
        // Select All adds ESC, Clear All leaves one Q, and the reset brings back W without Y. The
        // stored key codes are sorted ascending.
        TestGame.clickText("Select All");
        assertEquals(2, all("ESC").size());
        TestGame.clickText("Clear All");
        assertEquals(1, all("Q").size());
        TestGame.clickText("Reset Layout Defaults");
        assertEquals(List.of(2, 1), List.of(all("W").size(), all("Y").size()));
        assertEquals("32,49,50,51,52,65,67,68,69,70,71,81,82,83,84,86,87,88,90,280", config("module.keystrokes.keys"));
        // Clicking the mouse style row stores index 1.
        TestGame.clickText("Mouse Display Style");
        assertEquals("1", config("module.keystrokes.mouse_style"));
        TestGame.scroll(300, 200, 5);
        TestGame.clickText("Drag keys and mouse on screen");
        assertInstanceOf(HudEditorScreen.class, TestGame.client.field_1755);
    }

    @Test
    void hudEditorDragsSnapsResizesScalesNudgesResetsAndSaves() {
        menu();
        TestGame.clickText("SETTINGS");
        TestGame.clickText("HUD Editor");
        EvrorelClient.Module fps = TestGame.module("FPS Display");
        EvrorelHud.Widget w = widget("FPS Display");
        int startX = w.x(), startY = w.y(), maxX = 640 - w.width(), maxY = 360 - w.height();
        // The drop point is 5 pixels right of the horizontal centre, and the widget snaps to the
        // centre. At the bottom edge hud_y is 1.0.
        drag(w.x() + 2, w.y() + 2, maxX / 2 + 5, maxY, 0);
        w = widget("FPS Display");
        assertEquals(maxX / 2, w.x());
        assertEquals(maxY, w.y());
        assertEquals("1.0", config("module.fps_display.hud_y"));
        // Dragging the bottom-right corner by at least the widget's width stores a scale of 2.0.
        int grow = Math.max(40, w.width());
        drag(w.x() + w.width() - 1, w.y() + w.height() - 1, w.x() + w.width() - 1 + grow, 359, 0);
        assertEquals("2.0", config("module.fps_display.hud_scale"));
        w = widget("FPS Display");
        // One wheel step down lowers the scale by 0.1.
        TestGame.scroll(w.x() + 2, w.y() + 2, -1);
        assertEquals(1.9, fps.hudScale(), 1e-9);
        TestGame.clickText("Reset All");
        w = widget("FPS Display");
        assertEquals(List.of(startX, startY, 1.0), List.of(w.x(), w.y(), fps.hudScale()));
        assertEquals("1.0", config("module.fps_display.hud_scale"));
        // After Reset All, wheel steps up and then a right click bring the scale back to 1.0.
        TestGame.scroll(w.x() + 2, w.y() + 2, 3);
        TestGame.click(w.x() + 2, w.y() + 2, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        assertEquals(1.0, fps.hudScale(), 1e-9);
        TestGame.clickText("Background: Panels");
        assertTrue(TestGame.shown("Background: Clean"));
        assertEquals("true", config("hud.clean_background"));
        String savedX = config("module.fps_display.hud_x");
        // The right arrow nudges the widget one pixel, but hud_x is saved only when Done returns
        // to the menu.
        TestGame.key(GLFW.GLFW_KEY_RIGHT);
        TestGame.frame();
        assertEquals(startX + 1, widget("FPS Display").x());
        assertEquals(savedX, config("module.fps_display.hud_x"));
        TestGame.clickText("Done");
        assertInstanceOf(ModuleScreen.class, TestGame.client.field_1755);
        assertEquals(Double.toString(fps.hudX()), config("module.fps_display.hud_x"));
        assertFalse(savedX.equals(config("module.fps_display.hud_x")));
    }
}
