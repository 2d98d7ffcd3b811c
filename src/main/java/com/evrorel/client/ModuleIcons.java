package com.evrorel.client;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Draws the menu's icons. No art ships with the mod, so an icon is the initials of its key
 * (a sidebar category or a module name) centred in a square.
 */
final class ModuleIcons {

    private ModuleIcons() {
    }

    /**
     * Draws the icon for key in a size-by-size square at x, y: in the accent colour when enabled,
     * dimmed when not. Text is 9 px tall, so a 48 px icon scales it by 3.
     */
    static void draw(class_332 context, String key, int x, int y, float size, int accent, boolean enabled) {
        int color = enabled ? accent : 0xFF5A6272;
        int side = Math.round(size);
        // A translucent fill in the icon colour behind a 1-pixel frame.
        context.method_25294(x, y, x + side, y + side, (color & 0x00FFFFFF) | 0x33000000);
        context.method_25294(x, y, x + side, y + 1, color);
        context.method_25294(x, y + side - 1, x + side, y + side, color);
        context.method_25294(x, y, x + 1, y + side, color);
        context.method_25294(x + side - 1, y, x + side, y + side, color);

        String initials = initials(key);
        class_327 renderer = class_310.method_1551().field_1772;
        float scale = Math.max(1F, size / 16F);
        context.method_51448().pushMatrix();
        context.method_51448().translate(x + size / 2F, y + size / 2F);
        context.method_51448().scale(scale, scale);
        context.method_51433(renderer, initials, -renderer.method_1727(initials) / 2, -4, color, false);
        context.method_51448().popMatrix();
    }

    /** The first letter of up to two words, e.g. "FPS Display" gives "FD" and "ALL" gives "A". */
    private static String initials(String key) {
        StringBuilder out = new StringBuilder();
        for (String word : key.trim().split("\\s+")) {
            if (!word.isEmpty() && out.length() < 2) {
                out.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return out.toString();
    }
}
