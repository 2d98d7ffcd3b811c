/*
 * Checks the value rules of single settings without starting a game: slider snapping and clamping,
 * mode wrapping, hex colour parsing, keysets, text limits, toggles and the TextEntries format. The
 * cases also show that bad loaded text keeps the previous value.
 */
package com.evrorel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ModuleSettingTest {
    @Test
    void sliderStepsFromItsMinimumAndClampsToItsBounds() {
        // The arguments after id and label are minimum 0, maximum 1, step 0.25 and default 0.6.
        // The default shows as given, but setting 0.6 snaps from the minimum: 0.6 / 0.25 = 2.4
        // rounds to 2, giving 0.5.
        ModuleSetting quarter = ModuleSetting.slider("q", "Q", 0, 1, 0.25, 0.6);
        assertEquals("0.6", quarter.displayValue());
        quarter.setNumberValue(0.6);
        assertEquals("0.5", quarter.displayValue());
        quarter.setNumberValue(7);
        assertEquals("1", quarter.displayValue());
        // NaN and unparsable text leave the clamped 1.0 in place, and -3 clamps to the minimum 0.
        quarter.setNumberValue(Double.NaN);
        quarter.loadValue("much");
        assertEquals("1.0", quarter.serializedValue());
        quarter.loadValue("-3");
        assertEquals(0, quarter.numberValue());
        ModuleSetting fives = ModuleSetting.slider("f", "F", 5, 80, 5, 25);
        // Steps count from the minimum 5: (27.4 - 5) / 5 = 4.48 rounds to 4, giving 25, and (28 -
        // 5) / 5 = 4.6 rounds to 5, giving 30.
        fives.setNumberValue(27.4);
        assertEquals(25, fives.numberValue());
        fives.loadValue("28");
        assertEquals(30, fives.numberValue());
        // With step 0, the display uses two decimals followed by the suffix.
        ModuleSetting noStep = ModuleSetting.slider("n", "N", 0, 10, 0, 3).suffix("x");
        noStep.setNumberValue(3.4);
        assertEquals("3.00x", noStep.displayValue());
    }

    @Test
    void modeCyclesAndLoadsWrappingBothWays() {
        ModuleSetting mode = ModuleSetting.mode("m", "M", "A", "B", "C");
        // Cycling back from A wraps to C. Loaded indices wrap as well, with 4 mod 3 giving B and
        // -1 giving C, and non-numeric text keeps index 2.
        mode.cycleMode(-1);
        assertEquals("C", mode.displayValue());
        mode.cycleMode(1);
        assertEquals("A", mode.displayValue());
        mode.loadValue("4");
        assertEquals("B", mode.displayValue());
        mode.loadValue("-1");
        assertEquals("C", mode.displayValue());
        mode.loadValue("two");
        assertEquals("2", mode.serializedValue());
        assertThrows(IllegalArgumentException.class, () -> ModuleSetting.mode("e", "E"));
    }

    @Test
    void colourParsesSixOrEightHexDigitsAndRejectsTheRest() {
        ModuleSetting color = ModuleSetting.color("c", "C", 0xFF112233);
        // Six digits get full alpha and eight are read as alpha then colour. 5, 7 and 9 digits,
        // non-hex, empty and null are refused.
        assertTrue(color.setColorFromHex("#00ff00"));
        assertEquals(0xFF00FF00, color.colorValue());
        assertTrue(color.setColorFromHex("80123456"));
        assertEquals("#80123456", color.displayValue());
        for (String bad : new String[]{"#12345", "#1234567", "GG0000", "", null, "#123456789"}) {
            assertFalse(color.setColorFromHex(bad), bad);
        }
        color.loadValue("zz");
        assertEquals(0x80123456, color.colorValue());
        // Serialised in upper case without #.
        color.loadValue("FF000000");
        assertEquals(0xFF000000, color.colorValue());
        assertEquals("FF000000", color.serializedValue());
    }

    @Test
    void keysetTextAndToggleRoundTripAndKeepTheirValueOnBadInput() {
        ModuleSetting keys = ModuleSetting.keyset("k", "K", 66, 65);
        // Loading trims spaces, skips empty pieces and serialises sorted, so " 70, 65,," becomes
        // "65,70". toggleKey removes a present key and adds an absent one.
        keys.loadValue(" 70, 65,,");
        assertEquals("65,70", keys.serializedValue());
        keys.toggleKey(65);
        keys.toggleKey(80);
        assertEquals(Set.of(70, 80), keys.keys());
        keys.loadValue("");
        assertEquals(Collections.emptySet(), keys.keys());
        keys.resetToDefault();
        assertEquals("65,66", keys.serializedValue());
        // Text is kept as given, commas and = included, but cut to the maximum length of 5.
        ModuleSetting text = ModuleSetting.text("t", "T", "hi", 5);
        text.loadValue("a,b=c");
        assertEquals("a,b=c", text.serializedValue());
        text.loadValue("abcdefgh");
        assertEquals("abcde", text.textValue());
        ModuleSetting toggle = ModuleSetting.toggle("o", "O", true);
        // Toggle text is read without regard to case.
        toggle.loadValue("FALSE");
        assertEquals("false", toggle.serializedValue());
    }

    @Test
    void textEntriesKeepAtMostEightWellFormedPieces() {
        String good = "1\u001fFF00FF00\u001fa\u001fb";
        StringBuilder raw = new StringBuilder("bad\u001e0\u001fZZ\u001fx\u001eonly\u001ftwo");
        for (int i = 0; i < 9; i++) raw.append('\u001e').append(i == 1 ? "0\u001f80FFFFFF\u001fsecond" : good);
        List<TextEntries.Entry> entries = TextEntries.parse(raw.toString());
        assertEquals(TextEntries.MAX, entries.size());
        assertEquals(new TextEntries.Entry(true, 0xFF00FF00, "a\u001fb"), entries.get(0));
        assertEquals(new TextEntries.Entry(false, 0x80FFFFFF, "second"), entries.get(1));
        assertEquals(entries, TextEntries.parse(TextEntries.write(entries)));
        assertTrue(TextEntries.parse("").isEmpty());
    }
}
