// Stand-in for Minecraft's TextRenderer (class_327): a fixed-width bitmap font, 6 px a character and 9 px a line.
// The 5x8 glyphs (rows 0-6 above the baseline, row 7 for descenders) are this stand-in's own.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final int ADVANCE = 6;
    /** ASCII 32-126, 8 rows a glyph, each row one base-32 digit of 5 bits (high bit = left column). */
    private static final String ASCII = "0000000044444040aa000000aavavaa04fke5u40op248j30cik8lid044000000248884208422248004lel400044v4400"
            + "00000448000v00000000004001248g00ehjlphe04c4444e0eh1248v0v2421he026aiv220vgu11he068guhhe0v1248880"
            + "ehhehhe0ehhf12c00440440004404480248g842000v0v00084212480eh124040ehnlnge0ehhvhhh0uhhuhhu0ehggghe0"
            + "sihhhis0vgguggv0vgguggg0ehgnhhf0hhhvhhh0e44444e072222ic0hikokih0ggggggv0hrllhhh0hhpljhh0ehhhhhe0"
            + "uhhuggg0ehhhlid0uhhukih0fgge11u0v4444440hhhhhhe0hhhhha40hhhllla0hha4ahh0hha44440v1248gv0e88888e0"
            + "0g842100e22222e04ah000000000000v8400000000e1fhf0ggmphhu000egghe011djhhf000ehvge0698s888000fhhf1e"
            + "ggmphhh040c444e0206222icggikoki0c44444e000qllhh000mphhh000ehhhe000uhhugg00fhhf1100mpggg000ege1u0"
            + "88s8896000hhhjd000hhha4000hhlla000ha4ah000hhhf1e00v248v0244844204444444084424480008l2000";
    private static final String EXTRA_CHARS = "\u2665\u2764\u2661\u00b7\u00d7\u2192\u2026\u00b0\u2013";
    private static final String EXTRA = "0avve4000avve4000alha400000400000ha4ah00042v2400000000l0cic00000000u0000";
    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuv";
    /** Shown for characters the font lacks: a hollow box. */
    private static final int[] MISSING = {31, 17, 17, 17, 17, 17, 31, 0};

    /** The glyph rows of a code point (8 rows of 5 bits). */
    public int[] glyph(int codepoint) {
        int offset = -1;
        String table = ASCII;
        if (codepoint >= 32 && codepoint < 127) {
            offset = (codepoint - 32) * 8;
        } else if (EXTRA_CHARS.indexOf(codepoint) >= 0) {
            offset = EXTRA_CHARS.indexOf(codepoint) * 8;
            table = EXTRA;
        }
        if (offset < 0) return MISSING;
        int[] rows = new int[8];
        for (int i = 0; i < 8; i++) rows[i] = DIGITS.indexOf(table.charAt(offset + i));
        return rows;
    }

    /** getWidth: 6 px a character. */
    public int method_1727(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * ADVANCE;
    }

    /** getWidth of an ordered text. */
    public int method_30880(class_5481 text) {
        return method_1727(text.string());
    }

    /** wrapLines: breaks the text into lines no wider than width, at spaces where it can. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        int max = Math.max(1, width / ADVANCE);
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (rest.codePointCount(0, rest.length()) > max) {
                int cut = rest.offsetByCodePoints(0, max);
                int space = rest.lastIndexOf(' ', cut);
                if (space > 0) {
                    lines.add(class_5481.of(rest.substring(0, space), class_2583.field_24360));
                    rest = rest.substring(space + 1);
                } else {
                    lines.add(class_5481.of(rest.substring(0, cut), class_2583.field_24360));
                    rest = rest.substring(cut);
                }
            }
            lines.add(class_5481.of(rest, class_2583.field_24360));
        }
        return lines;
    }

    /** trimToWidth: the longest start of the text that fits in width. */
    public String method_27523(String text, int width) {
        int max = Math.max(0, width / ADVANCE);
        if (text.codePointCount(0, text.length()) <= max) return text;
        return text.substring(0, text.offsetByCodePoints(0, max));
    }
}
