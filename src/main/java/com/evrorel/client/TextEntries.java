package com.evrorel.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Parses and writes a packed list of text entries. US (0x1F) separates the
 * fields of an entry; RS (0x1E) separates entries. Parsing keeps at most
 * {@link #MAX} entries.
 */
final class TextEntries {

    /** Maximum number of entries kept by parse. */
    static final int MAX = 8;

    /** One text entry: a visibility flag, an ARGB colour, and the text itself. */
    record Entry(boolean on, int color, String text) {
    }

    private TextEntries() {
    }

    static List<Entry> parse(String raw) {
        List<Entry> out = new ArrayList<>();
        for (String part : raw.split("\u001e")) {
            // Limit 3 leaves any further US characters inside the text field.
            String[] fields = part.split("\u001f", 3);
            // Pieces without three fields or with a bad colour are dropped, and pieces past MAX
            // are ignored.
            if (fields.length == 3 && out.size() < MAX) {
                try {
                    out.add(new Entry(fields[0].equals("1"), (int) Long.parseLong(fields[1], 16), fields[2]));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return out;
    }

    static String write(List<Entry> entries) {
        StringBuilder out = new StringBuilder();
        for (Entry entry : entries) {
            // Text must not contain RS, or parse reads it back as separate pieces.
            if (out.length() > 0) {
                out.append('\u001e');
            }
            out.append(entry.on() ? '1' : '0').append('\u001f')
                    .append(String.format(Locale.ROOT, "%08X", entry.color()))
                    .append('\u001f').append(entry.text());
        }
        return out.toString();
    }
}
