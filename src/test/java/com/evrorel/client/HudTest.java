/*
 * Runs each HUD widget in a fresh TestGame and checks what it draws, using the texts recorded in
 * class_332.DRAWN and the colours in the last frame's pixels. Most checks pair a label with the
 * text drawn straight after it, so a widget's value is found by the order in which it draws label
 * and value. Helpers change state by enabling a module, choosing a mode by its option index or
 * moving the simulated mouse, and each then renders one frame. Because of that frame, every
 * assertion reads output that already includes the change.
 */
package com.evrorel.client;

import static com.evrorel.client.TestGame.client;
import static com.evrorel.client.TestGame.frame;
import static com.evrorel.client.TestGame.shown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class HudTest {
    @BeforeEach
    void start() {
        TestGame.start();
    }

    /**
     * Renders a frame after enabling so the widget has drawn before any lookup runs.
     */
    private static void on(String name) {
        TestGame.module(name).setEnabled(true);
        frame();
    }

    private static ModuleSetting set(String module, String id) {
        return TestGame.module(module).setting(id);
    }

    /**
     * Mode settings load the option's index as text: for options [A, B, C], choosing "B" loads
     * "1". An unknown value gives indexOf -1, which a mode setting wraps to its last option, as
     * ModuleSettingTest shows for "-1".
     */
    private static void mode(String module, String id, String value) {
        ModuleSetting setting = set(module, id);
        setting.loadValue(Integer.toString(setting.options().indexOf(value)));
        frame();
    }

    /** The text drawn right after the text equal to label in the last frame. */
    private static class_332.DrawnText after(String label) {
        List<class_332.DrawnText> drawn = class_332.DRAWN;
        // Stops one short of the end because a match needs a following text, so a label drawn last
        // counts as not shown.
        for (int i = 0; i + 1 < drawn.size(); i++) {
            if (drawn.get(i).text().equals(label)) return drawn.get(i + 1);
        }
        throw new AssertionError("not shown: " + label);
    }

    /**
     * Returns the first equal text, or null when none matched, so callers can assert absence.
     */
    private static class_332.DrawnText exact(String text) {
        return class_332.DRAWN.stream().filter(t -> t.text().equals(text)).findFirst().orElse(null);
    }

    private static void clearClicks() {
        // Waits in 50 ms steps, at most 30 times (1.5 s), until both button counts reach zero, so
        // presses from setup do not add to the counts a test asserts.
        for (int i = 0; i < 30 && EvrorelClient.clicksPerSecond(0) + EvrorelClient.clicksPerSecond(1) > 0; i++) sleep(50);
    }

    private static String val(String label) {
        return after(label).text();
    }

    /**
     * The frame buffer is 1280 pixels wide at twice the GUI scale. GUI point (324, 180) therefore
     * reads index 180 * 2 * 1280 + 324 * 2 = 461448, the top-left pixel of its 2x2 block.
     */
    private static int pixel(int guiX, int guiY) {
        return client.method_22683().lastFrame()[guiY * 2 * 1280 + guiX * 2];
    }

    /** Turns the player by mouse movement through the handler (0.15 degrees a unit). */
    private static void look(double dx, double dy) {
        var mouse = client.field_1729;
        // Moves the cursor relative to where it is, so calls add up: look(600, 0) then look(-1200,
        // 0) ends 90 degrees the other way.
        mouse.onCursorPos(client.method_22683().method_4490(), mouse.method_1603() + dx, mouse.method_1604() + dy);
        frame();
    }

    private static void click(int button) {
        TestGame.press(button, true);
        TestGame.press(button, false);
    }

    /**
     * Advances one tick after the click so the game handles it before the caller reads pop counts.
     */
    private static void attack() {
        click(0);
        TestGame.ticks(1);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException exception) {
            throw new IllegalStateException(exception);
        }
    }

    @Test
    void fpsDisplayShowsTheFrameRate() {
        // Renders up to 2000 frames until method_47599 reports a nonzero value, then one more
        // frame so the widget draws that value.
        for (int i = 0; i < 2000 && client.method_47599() == 0; i++) frame();
        frame();
        assertTrue(Integer.parseInt(val("FPS ")) > 0);
    }

    @Test
    void pingDisplayColoursByLatencyAndShowsDashesWithoutEntry() {
        assertEquals("42 ms", val("PING "));
        assertEquals(0xFF5BD97A, after("PING ").color());
        // Each pair is a latency and its expected colour. 99 is green, 100 and 199 are yellow and
        // 200 is red, so the band edges sit at 100 and 200 ms.
        int[][] bands = {{99, 0xFF5BD97A}, {100, 0xFFFFC857}, {199, 0xFFFFC857}, {200, 0xFFFF5C5C}};
        var entries = client.method_1562().playerList;
        for (int[] band : bands) {
            entries.get(client.field_1724.method_5667()).setLatency(band[0]);
            frame();
            assertEquals(band[1], after("PING ").color(), "latency " + band[0]);
        }
        // With the local player's list entry removed, the widget falls back to "--" in the plain
        // text colour.
        entries.remove(client.field_1724.method_5667());
        frame();
        assertEquals("--", val("PING "));
        assertEquals(0xFFF4F5F7, after("PING ").color());
    }

    @Test
    void cpsDisplayCountsPressesOfTheLastSecondOutsideMenus() {
        on("CPS Display");
        clearClicks();
        // Three left and two right clicks. The default style shows the left count after "CPS " and
        // the right count after the " | " separator.
        for (int i = 0; i < 3; i++) click(0);
        click(1);
        click(1);
        frame();
        assertEquals("3", val("CPS "));
        assertEquals("2", val(" | "));
        mode("CPS Display", "display_style", "LMB / RMB");
        assertEquals("3", val("LMB "));
        assertEquals("2", val("RMB "));
        // Opening the pause menu, clicking in it and closing it must leave the left count at 3, so
        // presses made in a menu are not counted.
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        TestGame.click(10, 10);
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertEquals("3", val("LMB "));
        // After more than a second every earlier press has left the one-second window, so both
        // counts fall to 0.
        sleep(1100);
        frame();
        assertEquals("0", val("LMB "));
        assertEquals("0", val("RMB "));
    }

    @Test
    void reachDisplayShowsTheTargetDistance() {
        on("Reach Display");
        assertEquals("3.00 blocks", val("REACH "));
        mode("Reach Display", "reach_units", "Meters");
        assertEquals("3.00 m", val("REACH "));
        // look(0, -400) pitches the view up by 400 * 0.15 = 60 degrees, away from the target, so
        // no distance is shown.
        look(0, -400);
        assertEquals("--", val("REACH "));
    }

    @Test
    void armorDurabilityShowsEachPieceInLayoutsAndStyles() {
        on("Armor Durability");
        int green = 0xFF5BD97A, yellow = 0xFFFFC857, red = 0xFFFF5C5C;
        String[] percents = {"67%", "43%", "88%", "7%"};
        int[] colours = {green, yellow, green, red};
        class_332.DrawnText first = exact("67%");
        // The pieces come in vertical order 20 pixels apart at one x, each with its bar 12 pixels
        // below the text in the same colour as its percentage.
        for (int i = 0; i < 4; i++) {
            class_332.DrawnText text = exact(percents[i]);
            assertEquals(colours[i], text.color(), percents[i]);
            assertEquals(first.x(), text.x());
            assertEquals(first.y() + 20 * i, text.y());
            assertEquals(colours[i], pixel(text.x() + 1, text.y() + 12), "bar " + percents[i]);
        }
        set("Armor Durability", "show_bar").toggle();
        frame();
        // With the bar hidden, the pixel under the first text is no longer the green bar colour.
        assertNotEquals(green, pixel(first.x() + 1, first.y() + 12));
        mode("Armor Durability", "layout", "Horizontal");
        assertEquals(exact("67%").y(), exact("7%").y());
        assertTrue(exact("43%").x() > exact("67%").x());
        int above = exact("67%").y();
        mode("Armor Durability", "text_position", "Below");
        // Moving the text below its piece shifts it 17 pixels down from its position above.
        assertEquals(above + 17, exact("67%").y());
        mode("Armor Durability", "durability_style", "Remaining uses");
        assertTrue(shown("243") && !shown("67%"));
        mode("Armor Durability", "durability_style", "Both");
        assertTrue(shown("67% (243)"));
        set("Armor Durability", "show_mainhand").toggle();
        frame();
        // Showing the main hand adds that item's row, here at its full 1561 uses.
        assertTrue(shown("100% (1561)"));
        mode("Armor Durability", "durability_style", "None");
        assertFalse(shown("%"));
    }

    @Test
    void armorColourThresholds() {
        on("Armor Durability");
        var helmet = client.field_1724.method_6118(class_1304.HEAD);
        // The percentage formula uses a helmet maximum of 363. Damage 272 leaves 91, and
        // round(25.07) = 25% is red. Damage 181 leaves 182, which is 50% and yellow. Damage 178
        // leaves 185, which is 51% and green.
        int[][] cases = {{272, 0xFFFF5C5C}, {181, 0xFFFFC857}, {178, 0xFF5BD97A}};
        for (int[] c : cases) {
            helmet.setDamage(c[0]);
            frame();
            String percent = Math.round((363 - c[0]) * 100f / 363) + "%";
            assertEquals(c[1], TestGame.drawn(percent).color(), percent);
        }
    }

    @Test
    void totemPopCounterCountsOnlyTheLocalPlayersPops() {
        set("Totem Pop Counter", "display_seconds").setNumberValue(1);
        // A one-second display time keeps the final wait short.
        frame();
        int before = Integer.parseInt(val("POPS "));
        var opponent = client.field_1687.opponent();
        // Waits up to 10 s for a notice still showing from earlier, so the absence check below is
        // not confused by it.
        for (int i = 0; i < 100 && EvrorelClient.totemNoticeVisible(); i++) sleep(100);
        // Attacks until the opponent pops a totem, at most 20 times. The opponent's pops must
        // leave the counter and notice unchanged.
        for (int i = 0; i < 20 && opponent.totemPops == 0; i++) attack();
        assertEquals(Integer.toString(before), val("POPS "));
        assertFalse(shown("Totem popped!"));
        // Repeats until the local player's own pop count leaves zero. Only this pop raises the
        // counter and shows the yellow notice.
        for (int i = 0; i < 20 && client.field_1724.totemPops == 0; i++) attack();
        assertEquals(Integer.toString(before + 1), val("POPS "));
        assertEquals(0xFFFFC857, TestGame.drawn("Totem popped!").color());
        sleep(1100);
        frame();
        assertFalse(shown("Totem popped!"));
    }

    @Test
    void customTextShowsEnabledRowsInTheirColours() {
        // The second row is disabled, so only Hello and World are drawn, 10 pixels apart and each
        // in its own colour.
        on("Custom Text");
        set("Custom Text", "texts").setTextValue(TextEntries.write(List.of(
                new TextEntries.Entry(true, 0xFFFF0000, "Hello"),
                new TextEntries.Entry(false, 0xFF00FF00, "Hidden"),
                new TextEntries.Entry(true, 0xFF00FF00, "World"))));
        frame();
        assertEquals(0xFFFF0000, TestGame.drawn("Hello").color());
        assertEquals(0xFF00FF00, TestGame.drawn("World").color());
        assertEquals(TestGame.drawn("Hello").y() + 10, TestGame.drawn("World").y());
        assertFalse(shown("Hidden"));
    }

    @Test
    void angleDisplayShowsYawAndPitch() {
        on("Angle Display");
        // Yaw starts at 0. look(-300, 200) turns -300 * 0.15 = -45 degrees of yaw and 200 * 0.15 =
        // 30 degrees of pitch.
        assertEquals("0.0", val("YAW "));
        look(-300, 200);
        assertEquals("-45.0", val("YAW "));
        assertEquals("30.0", val("  PITCH "));
    }

    @Test
    void directionShowsTheCompassPoint() {
        on("Direction");
        // Yaw 0 shows S. Adding 600 * 0.15 = 90 degrees shows W, and -1200 units then bring yaw to
        // -90, shown as E with 270°.
        assertEquals("S", val("FACING "));
        assertTrue(shown("  (0°)"));
        look(600, 0);
        assertEquals("W", val("FACING "));
        look(-1200, 0);
        assertEquals("E", val("FACING "));
        assertTrue(shown("  (270°)"));
    }

    @Test
    void heartOverlayShowsHealthAndAbsorption() {
        on("Heart Overlay");
        client.field_1724.method_6026().clear();
        assertEquals("20.0", val("❤ "));
        assertEquals(0xFF5BD97A, after("❤ ").color());
        // Health bands: 12.5 is green, 12 and 6.5 are yellow and 6 is red.
        float[][] cases = {{12.5f, 0xFF5BD97A}, {12, 0xFFFFC857}, {6.5f, 0xFFFFC857}, {6, 0xFFFF5C5C}};
        for (float[] c : cases) {
            client.field_1724.setHealth(c[0]);
            frame();
            assertEquals((int) c[1], after("❤ ").color(), "health " + c[0]);
        }
        client.field_1724.setAbsorptionAmount(4);
        mode("Heart Overlay", "heart_style", "Detailed");
        // Health is still 6 from the last loop case. The detailed style shows it over the 20.0
        // maximum, followed by the absorption amount.
        assertEquals("6.0 / 20.0", val("❤ "));
        assertEquals("  +4.0", val("6.0 / 20.0"));
    }

    @Test
    void blockNameWidgetNamesTheBlockLookedAt() {
        on("Block Outline");
        set("Block Outline", "show_block_name").toggle();
        frame();
        // The block name stays hidden until looking 90 degrees down brings the stone below into
        // view.
        assertFalse(shown("BLOCK "));
        look(0, 600);
        assertEquals("Stone", val("BLOCK "));
    }

    @Test
    void targetWidgetShowsTheOpponent() {
        // The target widget draws name, distance and health as successive texts, so each one is
        // read after the text before it.
        assertEquals("Opponent  ", val("TARGET "));
        assertEquals("3.0 m", val("Opponent  "));
        assertEquals("  ❤ 14.0", val("3.0 m"));
        look(0, -400);
        assertEquals("--", val("TARGET "));
    }

    @Test
    void effectInfoIconsReplaceTheVanillaIcons() {
        // Two vanilla effect icons are queued before the module is on, and enabling it leaves that
        // list empty.
        assertEquals(2, client.field_1705.effectIcons.size());
        on("Effect Info");
        frame();
        assertTrue(client.field_1705.effectIcons.isEmpty());
        // Either timer value passes, because the exact second depends on when the frame falls.
        assertTrue(shown("1:29") || shown("1:30"));
        class_332.DrawnText level = TestGame.drawn("II");
        class_332.DrawnText timer = after("II");
        assertTrue(timer.text().equals("11") || timer.text().equals("10"), timer.text());
        assertEquals(0xFF4F8CFF, pixel(level.x() - 9, level.y() + 21));
        // After 30 more ticks the R text blinks. Across ten frames 100 ms apart it must be both
        // present and absent at least once, while S stays shown.
        TestGame.ticks(30);
        boolean seen = false, hidden = false;
        for (int i = 0; i < 10; i++) {
            frame();
            if (exact("R") != null) seen = true;
            else hidden = true;
            sleep(100);
        }
        assertTrue(seen && hidden);
        assertTrue(exact("S") != null);
    }

    @Test
    void keystrokesLightChosenKeysWhilePressed() {
        on("Keystrokes");
        // By default the keyboard shows SPACE but not ESC.
        assertTrue(shown("SPACE") && !shown("ESC"));
        class_332.DrawnText w = exact("W");
        // Samples a pixel just above and left of the W label. Holding W must raise its low (blue)
        // byte by more than 100, and releasing must restore the idle value.
        int idle = pixel(w.x() - 3, w.y() - 2);
        TestGame.hold("w", true);
        int lit = pixel(w.x() - 3, w.y() - 2);
        TestGame.hold("w", false);
        assertTrue((lit & 0xFF) > (idle & 0xFF) + 100, Integer.toHexString(idle) + " " + Integer.toHexString(lit));
        assertEquals(idle, pixel(w.x() - 3, w.y() - 2));
    }

    @Test
    void keystrokesMouseShowsButtonsAndCps() {
        on("Keystrokes");
        clearClicks();
        assertTrue(shown("LMB") && shown("RMB"));
        click(0);
        click(0);
        frame();
        // In the default mouse style, the two left clicks show as the text drawn after RMB.
        assertEquals("2", val("RMB"));
        // The Buttons style puts the count in the LMB label. Turning show_left_cps off drops the
        // count, and the Hidden style draws no mouse buttons.
        mode("Keystrokes", "mouse_style", "Buttons");
        assertTrue(shown("LMB 2"));
        set("Keystrokes", "show_left_cps").toggle();
        frame();
        assertTrue(shown("LMB") && !shown("LMB 2"));
        mode("Keystrokes", "mouse_style", "Hidden");
        assertFalse(shown("LMB"));
    }

    @Test
    void crosshairsReplaceTheVanillaOne() {
        assertTrue(client.field_1705.crosshairDrawn);
        on("Crosshairs");
        frame();
        assertFalse(client.field_1705.crosshairDrawn);
        // While aimed at the opponent, the pixel right of centre is red. Looking away turns it
        // white, with a black outline pixel above it.
        assertEquals(0xFFFF4444, pixel(324, 180));
        look(0, -400);
        assertEquals(0xFFFFFFFF, pixel(324, 180));
        assertEquals(0xFF000000, pixel(324, 179));
        // Each style is checked at a point that style fills, and the centre (320, 180) is filled
        // only by Dot.
        String[] styles = {"Dot", "Circle", "Square"};
        int[][] points = {{320, 180}, {326, 180}, {320, 174}};
        for (int i = 0; i < 3; i++) {
            mode("Crosshairs", "crosshair_style", styles[i]);
            assertEquals(0xFFFFFFFF, pixel(points[i][0], points[i][1]), styles[i]);
            assertEquals(i == 0, pixel(320, 180) == 0xFFFFFFFF, styles[i]);
        }
    }
}
