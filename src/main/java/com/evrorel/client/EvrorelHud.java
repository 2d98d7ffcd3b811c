/*
 * Draws the client's HUD widgets and crosshair, and records where each widget landed on screen so
 * a HUD editor can find, drag and scale it. render and renderEditor each check the client state
 * and then call renderWidgets, which empties the shared WIDGETS list and calls every widget method
 * in a fixed order. Each enabled widget reads its module settings, measures its content and hands
 * a Painter to place. place positions and scales a panel from the module's hudX, hudY and
 * hudScale, paints the panel, and appends a Widget record that widgets() later returns as a copy.
 * The editing flag lets some widgets draw sample content when there is nothing live to show, so
 * they stay visible in the editor.
 */
package com.evrorel.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_640;

import org.lwjgl.glfw.GLFW;

/**
 * All HUD widgets. Each one is drawn inside a bounds-tracked panel so the visual HUD editor can find,
 * move and scale it. Gameplay HUD and the editor both run through this class, so position and scale
 * always agree.
 */
public final class EvrorelHud {
    /**
     * Dark track colour drawn under every durability bar before the coloured fill, so the unfilled
     * part of the bar stays visible.
     */
    private static final int BAR_BG = 0xFF161B26;
    /**
     * Equipment slots queried by the armour widget, in this order; the order of this array becomes
     * the order of rows or cells on screen.
     */
    private static final class_1304[] ARMOR_SLOTS = {
            class_1304.field_6169,
            class_1304.field_6174,
            class_1304.field_6172,
            class_1304.field_6166
    };
    /**
     * Hit boxes from the most recent render pass; renderWidgets clears it and each call to place
     * appends one entry, so it only holds widgets drawn in that pass.
     */
    private static final List<Widget> WIDGETS = new ArrayList<>();

    /**
     * Screen-space hit box of one drawn panel: x and y are the top-left pixel after positioning,
     * and width and height are the panel size after hudScale, padding included.
     */
    public record Widget(EvrorelClient.Module module, int x, int y, int width, int height) {
    }

    /** A coloured text run used by the styled rows. */
    private record Seg(String text, int color) {
    }

    /** Resolved per-widget colours + toggles, read from the module's settings. */
    private record Style(int text, int label, boolean background, int backgroundColor, boolean border,
            int borderColor, boolean shadow) {
        /**
         * The background is drawn only when the module's show_background toggle is on and the
         * global cleanHudBackground switch is off; each missing setting falls back to the literal
         * default shown.
         */
        static Style of(EvrorelClient.Module module) {
            return new Style(
                    color(module, "text_color", 0xFFF4F5F7),
                    color(module, "label_color", 0xFF5C9DFF),
                    toggle(module, "show_background", true) && !EvrorelClient.cleanHudBackground(),
                    color(module, "background_color", 0x99101620),
                    toggle(module, "show_border", false),
                    color(module, "border_color", 0xFF2F6BFF),
                    toggle(module, "text_shadow", true));
        }
    }

    /**
     * Draws a widget's content in panel-local coordinates: the origin sits inside the padding and
     * the widget's scale is already in the pose.
     */
    private interface Painter {
        void paint(class_332 context, class_310 client);
    }

    private EvrorelHud() {
    }

    /**
     * Gameplay pass: draws nothing without a player and world, while any screen is open, or while
     * the options flag field_1842 is set; the crosshair is drawn after the widgets so it sits on
     * top of them.
     */
    public static void render(class_332 context) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null || client.field_1755 != null
                || client.field_1690.field_1842) {
            return;
        }
        renderWidgets(context, false);
        renderCrosshair(context);
    }

    /**
     * Editor pass: runs only while a HudEditorScreen is open, and passes editing = true so widgets
     * with no live data draw placeholders; the crosshair is not drawn here.
     */
    public static void renderEditor(class_332 context) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null || !(client.field_1755 instanceof HudEditorScreen)) {
            return;
        }
        renderWidgets(context, true);
    }

    /**
     * Returns an unmodifiable copy of the hit boxes from the last pass, so callers cannot change
     * the list; before any pass has run it is empty.
     */
    public static List<Widget> widgets() {
        return List.copyOf(WIDGETS);
    }

    /**
     * Clearing first drops widgets that were disabled since the last frame. The call order decides
     * which panel is painted over another where they overlap, and it is also the order of the
     * entries in WIDGETS.
     */
    private static void renderWidgets(class_332 context, boolean editing) {
        WIDGETS.clear();
        fps(context);
        ping(context, editing);
        cps(context);
        reach(context);
        armor(context, editing);
        totems(context);
        customText(context);
        angle(context);
        direction(context);
        heart(context);
        blockTarget(context, editing);
        entityTarget(context, editing);
        effects(context, editing);
        keystrokes(context);
        keystrokesMouse(context);
    }

    // --- shared styling helpers -------------------------------------------------------------

    private static boolean on(EvrorelClient.Module module) {
        // A module that cannot be found by name comes back as null here and simply hides its
        // widget.
        return module != null && module.enabled();
    }

    /**
     * These four readers share one rule: a null setting for the id yields the fallback. They
     * expect a non-null module, which the widget methods make sure of by checking on() first.
     */
    static int color(EvrorelClient.Module module, String id, int fallback) {
        ModuleSetting setting = module.setting(id);
        return setting == null ? fallback : setting.colorValue();
    }

    static boolean toggle(EvrorelClient.Module module, String id, boolean fallback) {
        ModuleSetting setting = module.setting(id);
        return setting == null ? fallback : setting.toggleValue();
    }

    static double number(EvrorelClient.Module module, String id, double fallback) {
        ModuleSetting setting = module.setting(id);
        return setting == null ? fallback : setting.numberValue();
    }

    /**
     * Returns the setting's display text; callers compare it with exact literals such as
     * "Detailed", so any other value takes their default branch.
     */
    static String mode(EvrorelClient.Module module, String id, String fallback) {
        ModuleSetting setting = module.setting(id);
        return setting == null ? fallback : setting.displayValue();
    }

    /** Multiply an ARGB colour's alpha by a {@code 0}..{@code 1} factor. */
    private static int opacity(int argb, double factor) {
        // The factor is clamped to 0..1 and only the alpha byte changes. Example: 0xC5000000 with
        // factor 0.80 gives alpha 197 × 0.8 = 157.6, which rounds to 158 (0x9E), so the result is
        // 0x9E000000.
        int alpha = (int) Math.round(((argb >>> 24) & 0xFF) * Math.max(0, Math.min(1, factor)));
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }

    /** Draw a string honouring the theme's shadow toggle. */
    private static void text(class_332 context, class_327 renderer, String value, int x, int y, int color,
            boolean shadow) {
        // Draws at the given point with the given colour, and adds a shadow only when the shadow
        // flag is set.
        context.method_51433(renderer, value, x, y, color, shadow);
    }

    /** 1-px outline in the panel-local coordinate space. */
    private static void outline(class_332 context, int w, int h, int color) {
        // Four 1-px fills along the top, bottom, left and right edges; each fill takes x1, y1, x2,
        // y2 with the far edge exclusive, so the bottom and right strips start at h - 1 and w - 1.
        context.method_25294(0, 0, w, 1, color);
        context.method_25294(0, h - 1, w, h, color);
        context.method_25294(0, 0, 1, h, color);
        context.method_25294(w - 1, 0, w, h, color);
    }

    /**
     * Shared panel: draws a styled background/border sized to the content, applies the widget's position
     * and scale, paints the content, and records clickable bounds for the visual editor.
     */
    private static Widget place(class_332 context, EvrorelClient.Module module, Style style, int contentW,
            int contentH, int pad, Painter painter) {
        class_310 client = class_310.method_1551();
        // The padding is added on both sides, and the panel is at least 1 px in each direction,
        // even for empty content.
        int panelW = Math.max(1, contentW + pad * 2);
        int panelH = Math.max(1, contentH + pad * 2);
        double scale = module.hudScale();
        // The scaled size is used both to clamp the panel's position and as the stored hit box.
        int effectiveW = (int) Math.round(panelW * scale);
        int effectiveH = (int) Math.round(panelH * scale);
        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();
        // hudX and hudY are used as fractions of the free space, not of the whole screen. Example:
        // a 480-px screen and a 100-px panel leave 380 px free, so hudX 0.5 puts x at 190. When
        // the panel is wider than the screen, the free space is 0 and x stays at 0.
        int x = (int) Math.round(module.hudX() * Math.max(0, screenW - effectiveW));
        int y = (int) Math.round(module.hudY() * Math.max(0, screenH - effectiveH));

        // Position and scale are applied through the pose, so the panel is drawn in its own local space.
        context.method_51448().pushMatrix();
        // Translating before scaling makes the scale pivot on the panel's top-left corner, so the
        // stored x and y match where the panel is drawn.
        context.method_51448().translate(x, y);
        context.method_51448().scale((float) scale, (float) scale);
        // Icon and keystroke widgets pass a null style, so they get neither a background nor a
        // border.
        if (style != null && style.background()) {
            context.method_25294(0, 0, panelW, panelH, style.backgroundColor());
        }
        if (style != null && style.border()) {
            outline(context, panelW, panelH, style.borderColor());
        }
        // This offset is applied after scaling, so the padding grows with hudScale along with the
        // content.
        context.method_51448().translate(pad, pad);
        painter.paint(context, client);
        // Popping restores the pose so the next widget starts from the untransformed state.
        context.method_51448().popMatrix();

        // The panel is recorded after it is painted, using the screen position and the scaled size
        // worked out above.
        Widget widget = new Widget(module, x, y, effectiveW, effectiveH);
        WIDGETS.add(widget);
        return widget;
    }

    /**
     * Render a block of styled text rows (each row is a list of coloured segments) inside a panel.
     */
    private static Widget textWidget(class_332 context, EvrorelClient.Module module, Style style,
            List<List<Seg>> rows) {
        // Measures the panel as the widest row, where a row's width is the sum of its segments'
        // widths, and the lines are spaced 10 px apart.
        class_327 renderer = class_310.method_1551().field_1772;
        int width = 0;
        for (List<Seg> row : rows) {
            int rowWidth = 0;
            for (Seg seg : row) {
                rowWidth += renderer.method_1727(seg.text());
            }
            width = Math.max(width, rowWidth);
        }
        // Each row takes 10 px and the gap after the last row is dropped; for example, 2 rows give
        // 19 px.
        int height = rows.size() * 10 - 1;
        // The painter advances x by the same per-segment widths used for measuring, so what is
        // drawn matches the measured width; the padding is 4 px on every side.
        return place(context, module, style, width, height, 4, (canvas, game) -> {
            int y = 0;
            for (List<Seg> row : rows) {
                int x = 0;
                for (Seg seg : row) {
                    text(canvas, renderer, seg.text(), x, y, seg.color(), style.shadow());
                    x += renderer.method_1727(seg.text());
                }
                y += 10;
            }
        });
    }

    /**
     * Wraps the segments in an immutable list.
     */
    private static List<Seg> row(Seg... segments) {
        return List.of(segments);
    }

    // --- widgets ----------------------------------------------------------------------------

    private static void fps(class_332 context) {
        // Modules are looked up by display name on every frame; on() hides the widget if the
        // lookup fails or the module is off.
        EvrorelClient.Module module = EvrorelClient.module("FPS Display");
        if (!on(module)) {
            return;
        }
        Style style = Style.of(module);
        // Reads the client's current frame-rate counter (method_47599) and shows it as plain text,
        // with or without the "FPS " label.
        String value = Integer.toString(class_310.method_1551().method_47599());
        if (toggle(module, "show_fps_label", true)) {
            textWidget(context, module, style, List.of(row(
                    new Seg("FPS ", style.label()), new Seg(value, style.text()))));
        } else {
            textWidget(context, module, style, List.of(row(new Seg(value, style.text()))));
        }
    }

    private static void ping(class_332 context, boolean editing) {
        EvrorelClient.Module module = EvrorelClient.module("Ping Display");
        if (!on(module)) {
            return;
        }
        class_310 client = class_310.method_1551();
        Style style = Style.of(module);
        // Looks up the player-list entry for the local player's id; with no network handler or no
        // entry, latency becomes -1, which shows "--" in the plain text colour.
        class_640 entry = client.method_1562() == null ? null
                : client.method_1562().method_2871(client.field_1724.method_5667());
        int latency = entry == null ? -1 : entry.method_2959();
        int valueColor = style.text();
        // Under 100 ms uses the good colour, 100 to 199 ms the ok colour, and 200 ms or more the
        // bad colour; for example, 150 ms is drawn in ok_color.
        if (latency >= 0 && toggle(module, "color_by_latency", true)) {
            valueColor = latency < 100 ? color(module, "good_color", 0xFF5BD97A)
                    : latency < 200 ? color(module, "ok_color", 0xFFFFC857)
                            : color(module, "bad_color", 0xFFFF5C5C);
        }
        String value = latency < 0 ? "--" : latency + " ms";
        textWidget(context, module, style, List.of(row(
                new Seg("PING ", style.label()), new Seg(value, valueColor))));
    }

    private static void cps(class_332 context) {
        EvrorelClient.Module module = EvrorelClient.module("CPS Display");
        if (!on(module)) {
            return;
        }
        Style style = Style.of(module);
        // Expanded only when display_style is exactly "LMB / RMB"; any other value gives the
        // compact form.
        boolean expanded = mode(module, "display_style", "Compact").equals("LMB / RMB");
        boolean left = toggle(module, "show_left", true);
        boolean right = toggle(module, "show_right", true);
        List<Seg> segs = new ArrayList<>();
        segs.add(new Seg("CPS ", style.label()));
        // Output: with both sides off the text is "CPS off"; the compact form looks like "CPS 7 |
        // 3" and the expanded form like "CPS LMB 7  RMB 3". Index 0 is read for the left button
        // and index 1 for the right.
        if (!left && !right) {
            segs.add(new Seg("off", style.text()));
        } else {
            if (left) {
                if (expanded) {
                    segs.add(new Seg("LMB ", style.label()));
                }
                segs.add(new Seg(Integer.toString(EvrorelClient.clicksPerSecond(0)), style.text()));
            }
            if (left && right) {
                segs.add(new Seg(expanded ? "  " : " | ", style.label()));
            }
            if (right) {
                if (expanded) {
                    segs.add(new Seg("RMB ", style.label()));
                }
                segs.add(new Seg(Integer.toString(EvrorelClient.clicksPerSecond(1)), style.text()));
            }
        }
        textWidget(context, module, style, List.of(segs));
    }

    private static void reach(class_332 context) {
        EvrorelClient.Module module = EvrorelClient.module("Reach Display");
        if (!on(module)) {
            return;
        }
        class_310 client = class_310.method_1551();
        Style style = Style.of(module);
        String value = "--";
        // A value is shown only when the crosshair target is an entity; block hits and misses show
        // "--". The decimal_places setting is truncated and becomes the format precision, so 2
        // gives "%.2f". Locale.ROOT keeps '.' as the decimal separator. Example: a distance of
        // 3.14159 in Blocks mode reads "3.14 blocks".
        if (client.field_1765 instanceof class_3966 hit) {
            int precision = (int) number(module, "decimal_places", 2);
            value = String.format(java.util.Locale.ROOT, "%." + precision + "f",
                    client.field_1724.method_5739(hit.method_17782()))
                    + (mode(module, "reach_units", "Blocks").equals("Meters") ? " m" : " blocks");
        }
        textWidget(context, module, style, List.of(row(
                new Seg("REACH ", style.label()), new Seg(value, style.text()))));
    }

    private static void totems(class_332 context) {
        EvrorelClient.Module module = EvrorelClient.module("Totem Pop Counter");
        if (!on(module)) {
            return;
        }
        Style style = Style.of(module);
        // "Detailed" selects the longer label; any other counter_style shows "POPS ".
        String label = mode(module, "counter_style", "Compact").equals("Detailed") ? "TOTEMS USED " : "POPS ";
        List<List<Seg>> rows = new ArrayList<>();
        rows.add(row(new Seg(label, style.label()), new Seg(Integer.toString(EvrorelClient.localTotemPops()), style.text())));
        // The second row exists only while totemNoticeVisible() returns true, so the panel grows
        // by one row for as long as the notice lasts.
        if (EvrorelClient.totemNoticeVisible()) {
            rows.add(row(new Seg("Totem popped!", color(module, "notice_color", 0xFFFFC857))));
        }
        textWidget(context, module, style, rows);
    }

    private static void customText(class_332 context) {
        EvrorelClient.Module module = EvrorelClient.module("Custom Text");
        if (!on(module)) {
            return;
        }
        Style style = Style.of(module);
        List<List<Seg>> rows = new ArrayList<>();
        // The "texts" setting is parsed again on every frame; only entries that are switched on
        // and have non-empty text become rows, each in its own colour.
        for (TextEntries.Entry entry : TextEntries.parse(module.setting("texts").textValue())) {
            if (entry.on() && !entry.text().isEmpty()) {
                rows.add(row(new Seg(entry.text(), entry.color())));
            }
        }
        // With no rows, place is never called, so this widget has no hit box in that pass.
        if (!rows.isEmpty()) {
            textWidget(context, module, style, rows);
        }
    }

    private static void effects(class_332 context, boolean editing) {
        EvrorelClient.Module module = EvrorelClient.module("Effect Info");
        if (!on(module)) {
            return;
        }
        // In the editor, when no effects are active, one sample effect instance
        // (class_1294.field_5924, 220, 2) is added so the widget still has something to show.
        List<class_1293> list = EffectInfo.active();
        if (list.isEmpty() && editing) {
            list.add(new class_1293(class_1294.field_5924, 220, 2));
        }
        if (list.isEmpty()) {
            return;
        }
        // Icons sit 26 px apart and the trailing gap is dropped from the width, so 3 icons make a
        // 76 × 24 panel with no padding and no style.
        final int step = 26;
        place(context, module, null, list.size() * step - 2, 24, 0, (canvas, game) -> {
            for (int i = 0; i < list.size(); i++) {
                EffectInfo.hudIcon(canvas, module, list.get(i), i * step, 0);
            }
        });
    }

    private static void angle(class_332 context) {
        EvrorelClient.Module module = EvrorelClient.module("Angle Display");
        if (!on(module)) {
            return;
        }
        class_310 client = class_310.method_1551();
        Style style = Style.of(module);
        // Builds the format string from angle_decimals truncated to an int; for example, 1 gives
        // "%.1f". Locale.ROOT pins the decimal point.
        String format = "%." + (int) number(module, "angle_decimals", 1) + "f";
        List<Seg> segs = new ArrayList<>();
        segs.add(new Seg("YAW ", style.label()));
        // The yaw is wrapped with class_3532.method_15393 before formatting, while the pitch is
        // shown unwrapped.
        segs.add(new Seg(String.format(java.util.Locale.ROOT, format, class_3532.method_15393(client.field_1724.method_36454())), style.text()));
        if (toggle(module, "show_pitch", true)) {
            segs.add(new Seg("  PITCH ", style.label()));
            segs.add(new Seg(String.format(java.util.Locale.ROOT, format, client.field_1724.method_36455()), style.text()));
        }
        textWidget(context, module, style, List.of(segs));
    }

    private static void direction(class_332 context) {
        EvrorelClient.Module module = EvrorelClient.module("Direction");
        if (!on(module)) {
            return;
        }
        class_310 client = class_310.method_1551();
        Style style = Style.of(module);
        // Adding 360 and taking the remainder moves the wrapped yaw into 0 up to 360, provided the
        // wrapped value is not below -360.
        double degrees = (class_3532.method_15393(client.field_1724.method_36454()) + 360.0) % 360.0;
        // The list starts at S because yaw 0 maps to the first entry; each entry covers a 45°
        // sector centred on a multiple of 45.
        String[] names = {"S", "SW", "W", "NW", "N", "NE", "E", "SE"};
        // Example: 100° gives 100 / 45 = 2.22, which rounds to 2, so "W"; 350° gives 7.78, which
        // rounds to 8, and % 8 turns that into 0, so "S".
        String name = names[(int) Math.round(degrees / 45.0) % 8];
        List<Seg> segs = new ArrayList<>();
        segs.add(new Seg("FACING ", style.label()));
        segs.add(new Seg(name, style.text()));
        if (toggle(module, "show_degrees", true)) {
            // Shows the rounded normalised angle, for example "  (100°)", in the label colour.
            segs.add(new Seg("  (" + Math.round(degrees) + "°)", style.label()));
        }
        textWidget(context, module, style, List.of(segs));
    }

    private static void heart(class_332 context) {
        EvrorelClient.Module module = EvrorelClient.module("Heart Overlay");
        if (!on(module)) {
            return;
        }
        class_310 client = class_310.method_1551();
        Style style = Style.of(module);
        float health = client.field_1724.method_6032();
        float max = client.field_1724.method_6063();
        float absorption = toggle(module, "show_absorption", true) ? client.field_1724.method_6067() : 0.0F;
        // When max is zero or less the ratio is 0, so health is drawn in the low colour instead of
        // dividing by zero.
        float ratio = max <= 0.0F ? 0.0F : health / max;
        int valueColor = style.text();
        if (toggle(module, "color_by_health", true)) {
            // Above 60% health is green, above 30% yellow, otherwise red; 12 of 20 is exactly
            // 0.60, which is not above 0.60, so it is drawn yellow.
            valueColor = ratio > 0.60F ? 0xFF5BD97A : ratio > 0.30F ? 0xFFFFC857 : 0xFFFF5C5C;
        }
        List<Seg> segs = new ArrayList<>();
        segs.add(new Seg("❤ ", style.label()));
        segs.add(new Seg(mode(module, "heart_style", "Compact").equals("Detailed")
                ? String.format(java.util.Locale.ROOT, "%.1f / %.1f", health, max)
                : String.format(java.util.Locale.ROOT, "%.1f", health), valueColor));
        // The absorption part appears only for positive values; turning show_absorption off forces
        // 0, which hides it.
        if (absorption > 0.0F) {
            segs.add(new Seg(String.format(java.util.Locale.ROOT, "  +%.1f", absorption), 0xFFFFC857));
        }
        textWidget(context, module, style, List.of(segs));
    }

    private static void blockTarget(class_332 context, boolean editing) {
        EvrorelClient.Module module = EvrorelClient.module("Block Outline");
        // This widget needs both the module and its show_block_name toggle, which defaults to off.
        if (!(on(module) && toggle(module, "show_block_name", false))) {
            return;
        }
        class_310 client = class_310.method_1551();
        Style style = Style.of(module);
        // For a block hit, resolves the block at the hit position in the world to its display
        // name; any other target yields the "--" marker.
        String name = client.field_1765 instanceof class_3965 hit
                ? client.field_1687.method_8320(hit.method_17777()).method_26204().method_9518().getString() : "--";
        // During gameplay the "--" marker means no panel and no hit box; in the editor it is
        // swapped for the placeholder "Block name".
        if (name.equals("--") && !editing) {
            return;
        }
        if (name.equals("--")) {
            name = "Block name";
        }
        final String value = name;
        class_327 renderer = client.field_1772;
        int labelW = renderer.method_1727("BLOCK ");
        int width = labelW + renderer.method_1727(value);
        // The content is an 11-px text line with an accent bar under it; outline_width is rounded
        // to give the bar's height, so 2 makes the content 13 px tall.
        int bar = (int) Math.round(number(module, "outline_width", 2));
        int accent = color(module, "outline_color", 0xFF2F6BFF);
        place(context, module, style, width, 11 + bar, 4, (canvas, game) -> {
            text(canvas, renderer, "BLOCK ", 0, 0, style.label(), style.shadow());
            text(canvas, renderer, value, labelW, 0, style.text(), style.shadow());
            canvas.method_25294(0, 11, width, 11 + bar, accent);
        });
    }

    private static void entityTarget(class_332 context, boolean editing) {
        EvrorelClient.Module module = EvrorelClient.module("Combat Hitboxes");
        if (!on(module)) {
            return;
        }
        class_310 client = class_310.method_1551();
        Style style = Style.of(module);
        List<Seg> segs = new ArrayList<>();
        segs.add(new Seg("TARGET ", style.label()));
        // For an entity target the row shows name, distance and, when the target is a class_1309
        // and show_health is on, its health; without a target the editor shows sample text and
        // gameplay shows "--".
        if (client.field_1765 instanceof class_3966 hit) {
            class_1297 target = hit.method_17782();
            segs.add(new Seg(target.method_5477().getString() + "  ", style.text()));
            segs.add(new Seg(String.format(java.util.Locale.ROOT, "%.1f m", client.field_1724.method_5739(target)),
                    style.label()));
            if (toggle(module, "show_health", true) && target instanceof class_1309 living) {
                segs.add(new Seg(String.format(java.util.Locale.ROOT, "  ❤ %.1f", living.method_6032()), 0xFFFF7777));
            }
        } else if (editing) {
            segs.add(new Seg("Entity name  5.0 m", style.text()));
        } else {
            segs.add(new Seg("--", style.text()));
        }
        textWidget(context, module, style, List.of(segs));
    }

    private static void armor(class_332 context, boolean editing) {
        EvrorelClient.Module module = EvrorelClient.module("Armor Durability");
        if (!on(module)) {
            return;
        }
        class_310 client = class_310.method_1551();
        Style style = Style.of(module);
        List<class_1799> stacks = new ArrayList<>();
        // Collects the non-empty stacks in the armour slots that pass the method_7963 check, and
        // then the main-hand stack too when show_mainhand is on.
        for (class_1304 slot : ARMOR_SLOTS) {
            class_1799 stack = client.field_1724.method_6118(slot);
            if (!stack.method_7960() && stack.method_7963()) {
                stacks.add(stack);
            }
        }
        if (toggle(module, "show_mainhand", false)) {
            class_1799 held = client.field_1724.method_6047();
            if (!held.method_7960() && held.method_7963()) {
                stacks.add(held);
            }
        }
        // In the editor four sample stacks stand in, so the layout can be placed even with no
        // armour worn.
        if (stacks.isEmpty() && editing) {
            stacks.add(new class_1799(class_1802.field_22027));
            stacks.add(new class_1799(class_1802.field_22028));
            stacks.add(new class_1799(class_1802.field_22029));
            stacks.add(new class_1799(class_1802.field_22030));
        }
        if (stacks.isEmpty()) {
            return;
        }

        boolean horizontal = mode(module, "layout", "Vertical").equals("Horizontal");
        String textMode = mode(module, "durability_style", "Percent");
        boolean showBar = toggle(module, "show_bar", true);
        boolean colorText = toggle(module, "color_by_durability", true);
        // warning_threshold is truncated to an int and compared with whole percentages.
        int warning = (int) number(module, "warning_threshold", 25);
        int full = color(module, "full_color", 0xFF5BD97A);
        int half = color(module, "warn_color", 0xFFFFC857);
        int low = color(module, "low_color", 0xFFFF5C5C);

        class_327 renderer = client.field_1772;
        int count = stacks.size();
        int[] percents = new int[count];
        String[] labels = new String[count];
        int[] statusColors = new int[count];
        int[] labelWidths = new int[count];
        for (int i = 0; i < count; i++) {
            class_1799 stack = stacks.get(i);
            // max is at least 1, which keeps the division defined. Example: max 363 and damage 90
            // leave 273 uses, and 273 × 100 / 363 = 75.2, which rounds to 75%. With threshold 25
            // that is above 50, so the full colour is used; 25% or less uses the low colour, and
            // 26% to 50% the warn colour.
            int max = Math.max(1, stack.method_7936());
            int remaining = max - stack.method_7919();
            percents[i] = Math.round(remaining * 100.0F / max);
            statusColors[i] = percents[i] <= warning ? low : percents[i] <= 50 ? half : full;
            // Any durability_style other than the three named ones falls back to a percentage;
            // "None" makes an empty label with width 0.
            labels[i] = switch (textMode) {
                case "Remaining uses" -> Integer.toString(remaining);
                case "Both" -> percents[i] + "% (" + remaining + ")";
                case "None" -> "";
                default -> percents[i] + "%";
            };
            labelWidths[i] = renderer.method_1727(labels[i]);
        }

        if (!horizontal) {
            int textW = 0;
            for (int w : labelWidths) {
                textW = Math.max(textW, w);
            }
            // Vertical layout: a 20-px icon column, then a bar at least 40 px wide or as wide as
            // the widest label. Rows are 18 px high with 2-px gaps, so 4 items give 4 × 20 - 2 =
            // 78 px of content.
            final int barW = Math.max(40, textW);
            final int rowH = 18;
            final int contentW = 20 + (showBar ? barW : textW);
            final int contentH = count * (rowH + 2) - 2;
            place(context, module, style, contentW, contentH, 4, (canvas, game) -> {
                for (int index = 0; index < count; index++) {
                    final int y = index * (rowH + 2);
                    canvas.method_51427(stacks.get(index), 0, y);
                    final boolean hasText = !labels[index].isEmpty();
                    // With a bar, the text sits near the top and the bar at y + 12 below it;
                    // without a bar, the text is moved down to y + 4; a bar without text sits at y
                    // + 7.
                    final int textY = showBar ? y + 1 : y + 4;
                    if (hasText) {
                        text(canvas, renderer, labels[index], 20, textY,
                                colorText ? statusColors[index] : style.text(), style.shadow());
                    }
                    if (showBar) {
                        final int by = hasText ? y + 12 : y + 7;
                        canvas.method_25294(20, by, 20 + barW, by + 3, BAR_BG);
                        // Fill width uses integer division and is at least 1 px, so even 0% shows
                        // a sliver in the low colour; for example, a 40-px bar at 75% fills 30 px.
                        canvas.method_25294(20, by, 20 + Math.max(1, barW * percents[index] / 100), by + 3, statusColors[index]);
                    }
                }
            });
        } else {
            final int cellGap = 6;
            int[] cellW = new int[count];
            int contentW = 0;
            for (int i = 0; i < count; i++) {
                // Horizontal layout: each cell is at least 18 px wide or as wide as its label, and
                // cells are 6 px apart; the width adds up cells and gaps only between cells.
                cellW[i] = Math.max(18, labelWidths[i]);
                contentW += cellW[i] + (i > 0 ? cellGap : 0);
            }
            final boolean anyText = !textMode.equals("None");
            // Height is 16 px for the icon, plus 11 for a text line and 5 for a bar when those are
            // shown.
            final int contentH = 16 + (anyText ? 11 : 0) + (showBar ? 5 : 0);
            // Text above is possible only when there is text; with "None" the icon moves to the
            // top of the cell.
            final boolean above = anyText && mode(module, "text_position", "Above").equals("Above");
            place(context, module, style, contentW, contentH, 4, (canvas, game) -> {
                int x = 0;
                for (int index = 0; index < count; index++) {
                    final int cellWidth = cellW[index];
                    final int iconY = above ? 11 : 0;
                    // Icon and label are each centred in their cell.
                    canvas.method_51427(stacks.get(index), x + (cellWidth - 16) / 2, iconY);
                    if (anyText) {
                        text(canvas, renderer, labels[index], x + (cellWidth - labelWidths[index]) / 2,
                                above ? 0 : 17, colorText ? statusColors[index] : style.text(), style.shadow());
                    }
                    if (showBar) {
                        // Bar position: with text above, the label is at 0, the icon at 11 and the
                        // bar at 28; with text below, the icon is at 0, the label at 17 and the
                        // bar at 27; with no text the bar goes right under the icon at 18.
                        final int by = above ? 28 : (anyText ? 27 : 18);
                        canvas.method_25294(x, by, x + cellWidth, by + 3, BAR_BG);
                        canvas.method_25294(x, by, x + Math.max(1, cellWidth * percents[index] / 100), by + 3, statusColors[index]);
                    }
                    x += cellWidth + cellGap;
                }
            });
        }
    }

    // --- keys -------------------------------------------------------------------------------

    private static void keystrokes(class_332 context) {
        EvrorelClient.Module module = EvrorelClient.module("Keystrokes");
        if (!on(module)) {
            return;
        }
        class_310 client = class_310.method_1551();
        // Key state is polled straight from GLFW with the window handle, so a cap lights for the
        // physical key whatever it is bound to.
        long window = client.method_22683().method_4490();
        ModuleSetting keySetting = module.setting("keys");
        double opacityFactor = number(module, "opacity", 0.80);
        // active_color and idle_color are faded by the opacity setting, but the label colour is
        // not.
        int active = opacity(color(module, "active_color", 0xFF2F6BFF), opacityFactor);
        int idle = opacity(color(module, "idle_color", 0xC5000000), opacityFactor);
        int labelColor = color(module, "text_color", 0xFFFFFFFF);

        List<KeyboardLayout.Key> keys = new ArrayList<>();
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = 0;
        double maxY = 0;
        // Keeps only the layout keys listed in the "keys" setting and grows their bounding box in
        // layout units; each key counts as one unit tall, so maxY uses y + 1.
        for (KeyboardLayout.Key key : KeyboardLayout.KEYS) {
            if (keySetting != null && keySetting.hasKey(key.code())) {
                keys.add(key);
                minX = Math.min(minX, key.x());
                minY = Math.min(minY, key.y());
                maxX = Math.max(maxX, key.x() + key.width());
                maxY = Math.max(maxY, key.y() + 1);
            }
        }
        if (keys.isEmpty()) {
            minX = 0;
            minY = 0;
        }
        final double originX = minX;
        final double originY = minY;
        final int unit = 17;
        final int gap = 2;
        // Bounding box converted to pixels at 17 px per unit and rounded up; for example, keys
        // spanning 0 to 3 units become 51 px wide.
        final int keysW = keys.isEmpty() ? 0 : (int) Math.ceil((maxX - minX) * unit);
        final int keysH = keys.isEmpty() ? 0 : (int) Math.ceil((maxY - minY) * unit);
        // With no keys selected, nothing is placed and no hit box is recorded.
        if (keys.isEmpty()) {
            return;
        }

        place(context, module, null, keysW, keysH, 0, (canvas, game) -> {
            for (KeyboardLayout.Key key : keys) {
                // Keys are positioned relative to the box origin so the top-left key lands at 0,
                // 0; a 2-px gap is cut from width and height, so a 1-unit key is 15 × 15 px.
                int x = (int) Math.round((key.x() - originX) * unit);
                int y = (int) Math.round((key.y() - originY) * unit);
                int w = (int) Math.round(key.width() * unit) - gap;
                int h = unit - gap;
                boolean pressed = GLFW.glfwGetKey(window, key.code()) == GLFW.GLFW_PRESS;
                // A pressed key uses the active colour for both fill and border; an idle key gets
                // a translucent white border.
                cap(canvas, game, key.label(), x, y, w, h,
                        pressed ? active : idle, pressed ? active : 0x66FFFFFF, labelColor, 1.0);
            }
        });
    }

    /**
     * Needs both modules on. Colours, opacity, CPS toggles and style are read from the Keystrokes
     * module, while position and scale come from Keystrokes Mouse through place.
     */
    private static void keystrokesMouse(class_332 context) {
        EvrorelClient.Module keystrokes = EvrorelClient.module("Keystrokes");
        EvrorelClient.Module module = EvrorelClient.module("Keystrokes Mouse");
        if (!(on(keystrokes) && on(module))) {
            return;
        }
        String mouseStyle = mode(keystrokes, "mouse_style", "Mouse Model");
        // "Hidden" draws nothing and records no hit box.
        if (mouseStyle.equals("Hidden")) {
            return;
        }
        class_310 client = class_310.method_1551();
        long window = client.method_22683().method_4490();
        double opacityFactor = number(keystrokes, "opacity", 0.80);
        int active = opacity(color(keystrokes, "active_color", 0xFF2F6BFF), opacityFactor);
        int idle = opacity(color(keystrokes, "idle_color", 0xC5000000), opacityFactor);
        int outlineColor = color(keystrokes, "outline_color", 0xFF2F6BFF);
        int labelColor = color(keystrokes, "text_color", 0xFFFFFFFF);
        double cpsScale = number(keystrokes, "cps_scale", 1.0);
        boolean showLeft = toggle(keystrokes, "show_left_cps", true);
        boolean showRight = toggle(keystrokes, "show_right_cps", true);
        // Buttons are polled from GLFW directly, like the keys, and CPS comes from the same
        // counters the CPS widget uses.
        boolean left = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        boolean right = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
        boolean middle = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_MIDDLE) == GLFW.GLFW_PRESS;
        String leftCps = Integer.toString(EvrorelClient.clicksPerSecond(0));
        String rightCps = Integer.toString(EvrorelClient.clicksPerSecond(1));

        if (mouseStyle.equals("Mouse Model")) {
            // A rounded mouse body assembled from horizontal slices. Each half lights up independently.
            final int bodyW = 52;
            final int bodyH = 72;
            // The body starts at x 3; the 3-px margin to its left holds the side buttons drawn at
            // x 0 to 3.
            place(context, module, null, bodyW + 3, bodyH, 0, (canvas, game) -> {
                // The body is built one pixel row at a time, each row narrowed by mouseInset; the
                // first and last rows are solid outline.
                for (int y = 0; y < bodyH; y++) {
                    final int inset = mouseInset(y, bodyH);
                    final int x0 = 3 + inset;
                    final int x1 = 3 + bodyW - inset;
                    final boolean edge = y == 0 || y == bodyH - 1;
                    canvas.method_25294(x0, y, x1, y + 1, edge ? outlineColor : idle);
                    if (!edge) {
                        final int mid = 3 + bodyW / 2;
                        // Button area: light the pressed halves and draw the line between them.
                        if (y < 34) {
                            if (left) {
                                canvas.method_25294(x0, y, mid, y + 1, active);
                            }
                            if (right) {
                                canvas.method_25294(mid, y, x1, y + 1, active);
                            }
                            canvas.method_25294(mid, y, mid + 1, y + 1, outlineColor);
                        }
                        // Re-draw the outline at the (rounded) left/right edges.
                        final int step = Math.max(1, Math.max(mouseInset(y - 1, bodyH), mouseInset(y + 1, bodyH)) - inset);
                        canvas.method_25294(x0, y, x0 + step, y + 1, outlineColor);
                        canvas.method_25294(x1 - step, y, x1, y + 1, outlineColor);
                    }
                }
                // Divider below the buttons, the scroll wheel, and two side buttons on the outside.
                canvas.method_25294(3, 34, 3 + bodyW, 35, outlineColor);
                // Wheel: an outline from 25 to 33 across and 5 to 21 down, filled with the active
                // colour while the middle button is held and dark otherwise.
                canvas.method_25294(25, 5, 33, 21, outlineColor);
                canvas.method_25294(26, 6, 32, 20, middle ? active : 0xFF0A0D14);
                canvas.method_25294(0, 26, 3, 37, outlineColor);
                canvas.method_25294(0, 40, 3, 51, outlineColor);
                // Button labels, with each button's CPS below when its toggle is on.
                small(canvas, game, "LMB", 15, 11, labelColor, 0.8);
                small(canvas, game, "RMB", 43, 11, labelColor, 0.8);
                if (showLeft) {
                    small(canvas, game, leftCps, 15, 23, labelColor, 0.8 * cpsScale);
                }
                if (showRight) {
                    small(canvas, game, rightCps, 43, 23, labelColor, 0.8 * cpsScale);
                }
            });
            return;
        }

        // Any other style: two small cap boxes reusing the keystroke cap helper. Flipping CPS off
        // removes the number and leaves just the LMB / RMB labels.
        place(context, module, null, 70, 17, 0, (canvas, game) -> {
            cap(canvas, game, showLeft ? "LMB " + leftCps : "LMB", 0, 0, 34, 17,
                    left ? active : idle, left ? active : 0x66FFFFFF, labelColor, cpsScale);
            cap(canvas, game, showRight ? "RMB " + rightCps : "RMB", 36, 0, 34, 17,
                    right ? active : idle, right ? active : 0x66FFFFFF, labelColor, cpsScale);
        });
    }

    /** Horizontal inset of the mouse body at row {@code y}: rounded over the top rows and curved
     *  over the bottom rows, otherwise flat. */
    private static int mouseInset(int y, int height) {
        // y is clamped so callers may pass y - 1 on the first row. Top rows follow a radius-10
        // circle: fromTop 0 gives 10 and fromTop 5 gives 10 - √75 ≈ 1.34, which rounds to 1. The
        // bottom 22 rows follow a curve up to 18: fromBottom 0 gives about 12.75, which rounds to
        // 13, and fromBottom 21 rounds to 0.
        int fromTop = Math.max(0, y);
        int fromBottom = Math.max(0, height - 1 - y);
        // The top curve is checked first, so it wins where the two ranges would overlap on a short
        // body.
        if (fromTop < 10) {
            // Circular corner of radius 10.
            return (int) Math.round(10 - Math.sqrt(100 - (10 - fromTop) * (10 - fromTop)));
        }
        if (fromBottom < 22) {
            return (int) Math.round(18 - 18 * Math.sqrt(1 - Math.pow((22 - fromBottom) / 23.0, 2)));
        }
        return 0;
    }

    /** Draw {@code label} horizontally centred on {@code centerX} at the given scale. */
    private static void small(class_332 context, class_310 client, String label, int centerX, int y, int color,
            double scale) {
        context.method_51448().pushMatrix();
        // Shifts left by half the scaled width; for example, an 18-px label at 0.8 is 14.4 px
        // wide, so it starts 7.2 px left of centerX.
        context.method_51448().translate(centerX - (float) (client.field_1772.method_1727(label) * scale / 2.0), y);
        context.method_51448().scale((float) scale, (float) scale);
        // Drawn at the origin of the translated, scaled pose, always with a shadow.
        context.method_51433(client.field_1772, label, 0, 0, color, true);
        context.method_51448().popMatrix();
    }

    /**
     * Draw a key/mouse-button cap: a filled outlined box with {@code label} centred and shrunk so it
     * fits the cap, never drawn larger than {@code textScale}.
     */
    private static void cap(class_332 context, class_310 client, String label, int x, int y, int w, int h,
            int fill, int border, int textColor, double textScale) {
        // Fills the cap, then draws its four 1-px border lines over the fill.
        context.method_25294(x, y, x + w, y + h, fill);
        context.method_25294(x, y, x + w, y + 1, border);
        context.method_25294(x, y + h - 1, x + w, y + h, border);
        context.method_25294(x, y, x + 1, y + h, border);
        context.method_25294(x + w - 1, y, x + w, y + h, border);
        int textWidth = client.field_1772.method_1727(label);
        // Scale is the smallest of textScale, what fits the width less 4 px, and what fits the
        // height less 2 px for a 9-px line, each fit at least 0.30. Example: a 40-px label in a 34
        // × 17 cap gives 30 / 40 = 0.75 against 15 / 9 = 1.67, so with textScale 1 the scale is
        // 0.75.
        float scale = (float) Math.min(textScale, Math.max(0.30, (w - 4) / (double) Math.max(1, textWidth)));
        scale = Math.min(scale, Math.max(0.30F, (h - 2) / 9.0F));
        context.method_51448().pushMatrix();
        // Centres the scaled text, taking 8 px as the glyph height for vertical centring.
        context.method_51448().translate(x + (w - textWidth * scale) / 2.0F, y + (h - 8.0F * scale) / 2.0F);
        context.method_51448().scale(scale, scale);
        context.method_51433(client.field_1772, label, 0, 0, textColor, true);
        context.method_51448().popMatrix();
    }

    /**
     * Draws nothing when the module is off, when field_1842 is set, or when the method_31034
     * perspective check fails.
     */
    private static void renderCrosshair(class_332 context) {
        EvrorelClient.Module module = EvrorelClient.module("Crosshairs");
        class_310 client = class_310.method_1551();
        if (!on(module) || client.field_1690.field_1842 || !client.field_1690.method_31044().method_31034()) {
            return;
        }
        // The centre is the integer half of the scaled screen size.
        int cx = client.method_22683().method_4486() / 2;
        int cy = client.method_22683().method_4502() / 2;
        int size = (int) number(module, "crosshair_size", 6);
        int gap = (int) number(module, "crosshair_gap", 2);
        int thick = (int) number(module, "crosshair_thickness", 1);
        int color = color(module, "crosshair_color", 0xFFFFFFFF);
        // Switches to the target colour only when the crosshair rests on an entity that is a
        // class_1309.
        if (toggle(module, "target_color", true)
                && client.field_1765 instanceof class_3966 hit
                && hit.method_17782() instanceof class_1309) {
            color = color(module, "target_color_value", 0xFFFF4444);
        }
        // Splits the thickness around the centre line; for example, thick 3 gives lo 1 and hi 2,
        // so an arm covers cy - 1 up to cy + 2, which is 3 px, while thick 1 gives lo 0 and hi 1.
        int lo = thick / 2;
        int hi = thick - lo;

        // Build the reticle as a list of filled axis-aligned rectangles {x1, y1, x2, y2} so every style
        // is drawn with the same solid-fill calls.
        List<int[]> rects = new ArrayList<>();
        switch (mode(module, "crosshair_style", "Cross")) {
            // The dot is the thickness plus a 1-px margin on each side; thick 1 makes a 3-px
            // square.
            case "Dot" -> rects.add(new int[] {cx - lo - 1, cy - lo - 1, cx + hi + 1, cy + hi + 1});
            case "Square" -> {
                // Each side of the square runs from cx - size to cx + size + thick, so the corners
                // overlap and close.
                rects.add(new int[] {cx - size, cy - size, cx + size + thick, cy - size + thick});      // top
                rects.add(new int[] {cx - size, cy + size, cx + size + thick, cy + size + thick});      // bottom
                rects.add(new int[] {cx - size, cy - size, cx - size + thick, cy + size + thick});      // left
                rects.add(new int[] {cx + size, cy - size, cx + size + thick, cy + size + thick});      // right
            }
            case "Circle" -> {
                // Stamps 48 thick × thick squares around a circle of radius size; at large radii
                // the circumference passes 48 px and the stamps separate.
                final int segments = 48;
                for (int i = 0; i < segments; i++) {
                    double angle = 2 * Math.PI * i / segments;
                    int px = cx + (int) Math.round(Math.cos(angle) * size);
                    int py = cy + (int) Math.round(Math.sin(angle) * size);
                    rects.add(new int[] {px, py, px + thick, py + thick});
                }
            }
            default -> { // Cross
                // Each arm is size px long and begins gap px from the centre; for example, gap 2
                // and size 6 put the left arm from cx - 8 to cx - 2.
                rects.add(new int[] {cx - gap - size, cy - lo, cx - gap, cy + hi});
                rects.add(new int[] {cx + gap, cy - lo, cx + gap + size, cy + hi});
                rects.add(new int[] {cx - lo, cy - gap - size, cx + hi, cy - gap});
                rects.add(new int[] {cx - lo, cy + gap, cx + hi, cy + gap + size});
            }
        }

        // Outline first (slightly larger) then the crosshair on top, so it reads on any background.
        if (toggle(module, "crosshair_outline", true)) {
            int outline = color(module, "crosshair_outline_color", 0xFF000000);
            for (int[] r : rects) {
                context.method_25294(r[0] - 1, r[1] - 1, r[2] + 1, r[3] + 1, outline);
            }
        }
        // Fills are drawn last, in the normal or target colour.
        for (int[] r : rects) {
            context.method_25294(r[0], r[1], r[2], r[3], color);
        }
    }
}
