// Stand-in for Minecraft's DrawContext (class_332): draws GUI shapes and text into the frame's ARGB pixels,
// in GUI units mapped through the JOML matrix stack and the GUI scale; items and textures are placeholders.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    /** Text drawn this frame (GUI position after the matrix, colour), cleared by the client at each frame start. */
    public static final List<DrawnText> DRAWN = new ArrayList<>();
    private final class_310 client;
    private final int[] pixels;
    private final int width;
    private final int height;
    private final int scale;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(64);
    /** Scissor rectangles in pixels (x1, y1, x2, y2), innermost on top. */
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public class_332(class_310 client, int[] argbPixels, int widthPx, int heightPx, int guiScale) {
        this.client = client;
        this.pixels = argbPixels;
        this.width = widthPx;
        this.height = heightPx;
        this.scale = guiScale;
    }

    /** getMatrices. */
    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /** getScaledWindowWidth. */
    public int method_51421() {
        // Integer division rounds down, while the game's window rounds the scaled size up when the
        // division leaves a remainder: 1001 pixels at scale 2 gives 500 here and 501 in the game.
        // method_51443 below rounds the same way.
        return width / scale;
    }

    /** getScaledWindowHeight. */
    public int method_51443() {
        return height / scale;
    }

    /** enableScissor: later drawing stays inside the rectangle (transformed by the current matrix). */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Vector2f a = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f b = matrices.transformPosition(x2, y2, new Vector2f());
        int[] rect = {px(Math.min(a.x, b.x)), px(Math.min(a.y, b.y)), px(Math.max(a.x, b.x)), px(Math.max(a.y, b.y))};
        int[] outer = scissors.peek();
        if (outer != null) {
            rect = new int[]{Math.max(rect[0], outer[0]), Math.max(rect[1], outer[1]), Math.min(rect[2], outer[2]), Math.min(rect[3], outer[3])};
        }
        scissors.push(rect);
    }

    /** disableScissor. */
    public void method_44380() {
        // Calling this with no scissor set is ignored here, while the game's scissor stack throws
        // on underflow.
        if (!scissors.isEmpty()) scissors.pop();
    }

    private int px(float gui) {
        return (int) Math.floor(gui * scale + 0.5f);
    }

    /** fill. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fillGradient(x1, y1, x2, y2, color, color);
    }

    /** fillGradient: top colour to bottom colour. */
    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        fillGradient(x1, y1, x2, y2, colorTop, colorBottom);
    }

    /** Fills a GUI rectangle, top-to-bottom gradient, through the matrix; float edges for sub-unit shapes. */
    public void fillGradient(float x1, float y1, float x2, float y2, int colorTop, int colorBottom) {
        if (x1 > x2) { float t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { float t = y1; y1 = y2; y2 = t; }
        if (x1 == x2 || y1 == y2 || (colorTop >>> 24 == 0 && colorBottom >>> 24 == 0)) return;
        int cx1 = 0, cy1 = 0, cx2 = width, cy2 = height;
        int[] clip = scissors.peek();
        if (clip != null) { cx1 = clip[0]; cy1 = clip[1]; cx2 = clip[2]; cy2 = clip[3]; }
        Matrix3x2f m = matrices;
        if (m.m01 == 0 && m.m10 == 0) {
            float ax = (m.m00 * x1 + m.m20) * scale, bx = (m.m00 * x2 + m.m20) * scale;
            float ay = (m.m11 * y1 + m.m21) * scale, by = (m.m11 * y2 + m.m21) * scale;
            boolean flipY = ay > by;
            int left = Math.max(cx1, Math.round(Math.min(ax, bx))), right = Math.min(cx2, Math.round(Math.max(ax, bx)));
            int top = Math.max(cy1, Math.round(Math.min(ay, by))), bottom = Math.min(cy2, Math.round(Math.max(ay, by)));
            float span = Math.abs(by - ay);
            for (int y = top; y < bottom; y++) {
                float t = colorTop == colorBottom ? 0 : (y + 0.5f - Math.min(ay, by)) / span;
                int color = lerp(flipY ? 1 - t : t, colorTop, colorBottom);
                int row = y * width;
                for (int x = left; x < right; x++) blend(row + x, color);
            }
            return;
        }
        // Rotated or skewed: test each pixel centre of the bounding box in GUI space.
        Matrix3x2f inverse = new Matrix3x2f(m).invert();
        Vector2f p = new Vector2f();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            m.transformPosition(i % 2 == 0 ? x1 : x2, i < 2 ? y1 : y2, p);
            minX = Math.min(minX, p.x); maxX = Math.max(maxX, p.x); minY = Math.min(minY, p.y); maxY = Math.max(maxY, p.y);
        }
        int left = Math.max(cx1, (int) Math.floor(minX * scale)), right = Math.min(cx2, (int) Math.ceil(maxX * scale));
        int top = Math.max(cy1, (int) Math.floor(minY * scale)), bottom = Math.min(cy2, (int) Math.ceil(maxY * scale));
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                inverse.transformPosition((x + 0.5f) / scale, (y + 0.5f) / scale, p);
                if (p.x >= x1 && p.x < x2 && p.y >= y1 && p.y < y2) blend(y * width + x, lerp((p.y - y1) / (y2 - y1), colorTop, colorBottom));
            }
        }
    }

    private static int lerp(float t, int a, int b) {
        if (a == b) return a;
        t = Math.max(0, Math.min(1, t));
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xFF, cb = (b >>> shift) & 0xFF;
            out |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return out;
    }

    private void blend(int index, int color) {
        int alpha = color >>> 24;
        if (alpha == 0) return;
        if (alpha == 255) {
            pixels[index] = color;
            return;
        }
        int dst = pixels[index], inverse = 255 - alpha;
        int rb = ((color & 0xFF00FF) * alpha + (dst & 0xFF00FF) * inverse + 0x800080) >>> 8 & 0xFF00FF;
        int g = ((color & 0xFF00) * alpha + (dst & 0xFF00) * inverse + 0x8000) >>> 8 & 0xFF00;
        pixels[index] = 0xFF000000 | rb | g;
    }

    /** drawTextWithShadow. */
    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        method_51433(textRenderer, text, x, y, color, true);
    }

    /** drawText: nothing is drawn for a colour with alpha 0, like the game. */
    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null || color >>> 24 == 0) return;
        if (shadow) drawString(textRenderer, text, x + 1, y + 1, shadowColor(color));
        drawString(textRenderer, text, x, y, color);
        record(text, x, y, color);
    }

    private void record(String text, int x, int y, int color) {
        Vector2f at = matrices.transformPosition(x, y, new Vector2f());
        DRAWN.add(new DrawnText(text, Math.round(at.x), Math.round(at.y), color));
    }

    /** drawTextWithShadow of an ordered text; styled runs use their own colours. */
    public void method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
        if (color >>> 24 == 0) return;
        int[] cursor = {x};
        text.visit((part, style) -> {
            int runColor = style != null && style.color() != null ? (color & 0xFF000000) | style.color() : color;
            drawString(textRenderer, part, cursor[0] + 1, y + 1, shadowColor(runColor));
            drawString(textRenderer, part, cursor[0], y, runColor);
            record(part, cursor[0], y, runColor);
            cursor[0] += textRenderer.method_1727(part);
        });
    }

    private static int shadowColor(int color) {
        return (color & 0xFF000000) | ((color >> 2) & 0x3F3F3F);
    }

    private void drawString(class_327 textRenderer, String text, int x, int y, int color) {
        int cx = x;
        for (int i = 0; i < text.length(); ) {
            int codepoint = text.codePointAt(i);
            i += Character.charCount(codepoint);
            if (codepoint != ' ') {
                int[] rows = textRenderer.glyph(codepoint);
                for (int row = 0; row < rows.length; row++) {
                    int bits = rows[row];
                    for (int col = 0; col < 5; col++) {
                        if ((bits & (16 >> col)) == 0) continue;
                        int run = col;
                        while (run + 1 < 5 && (bits & (16 >> (run + 1))) != 0) run++;
                        fillGradient(cx + col, y + row, cx + run + 1, y + row + 1, color, color);
                        col = run;
                    }
                }
            }
            // Every glyph moves the cursor by the same class_327.ADVANCE, while the game's font
            // moves it by each glyph's own width.
            cx += class_327.ADVANCE;
        }
    }

    /** drawItem: a square in the item's colour with its initial. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        int color = 0xFF000000 | stack.getItem().color;
        method_25294(x + 1, y + 1, x + 15, y + 15, color);
        method_25294(x + 1, y + 14, x + 15, y + 15, lerp(0.4f, color, 0xFF000000));
        if (stack.method_7958()) method_25294(x + 1, y + 1, x + 15, y + 3, 0xC0D070FF);
        String initial = stack.getName().getString().isEmpty() ? "?" : stack.getName().getString().substring(0, 1);
        method_51433(client.field_1772, initial, x + 5, y + 4, brightness(color) > 140 ? 0xFF202020 : 0xFFFFFFFF, false);
    }

    /** The stack's count (when above 1) and its damage bar, drawn over the item square. */
    public void drawItemOverlay(class_327 textRenderer, class_1799 stack, int x, int y) {
        // The game also shades the slot for an item cooldown; this stub draws only the count and
        // the damage bar.
        if (stack == null || stack.method_7960()) return;
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            method_25303(textRenderer, count, x + 17 - textRenderer.method_1727(count), y + 9, 0xFFFFFFFF);
        }
        if (stack.method_7963() && stack.method_7919() > 0) {
            float left = 1f - stack.method_7919() / (float) stack.method_7936();
            int barWidth = Math.round(13 * left);
            int hue = java.awt.Color.HSBtoRGB(left / 3f, 1f, 1f);
            method_25294(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            method_25294(x + 2, y + 13, x + 2 + barWidth, y + 14, 0xFF000000 | hue);
        }
    }

    private static int brightness(int color) {
        return (((color >> 16) & 0xFF) * 3 + ((color >> 8) & 0xFF) * 6 + (color & 0xFF)) / 10;
    }

    /** drawTexture: a placeholder square in a colour of the texture's name, with its initial. */
    public void method_25290(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        placeholder(texture, x, y, width, height);
    }

    /** drawGuiTexture: the same placeholder. */
    public void method_52706(RenderPipeline pipeline, class_2960 sprite, int x, int y, int width, int height) {
        placeholder(sprite, x, y, width, height);
    }

    private void placeholder(class_2960 texture, int x, int y, int w, int h) {
        String path = texture.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int color = 0xFF000000 | (java.awt.Color.HSBtoRGB((path.hashCode() & 0xFFFF) / 65536f, 0.55f, 0.85f) & 0xFFFFFF);
        method_25294(x, y, x + w, y + h, color);
        if (w >= 6 && h >= 8 && !name.isEmpty()) {
            method_51433(client.field_1772, name.substring(0, 1).toUpperCase(), x + (w - 5) / 2, y + (h - 7) / 2, 0xFF202020, false);
        }
    }

    /** A line of text as drawn: string, GUI x and y (after the matrix) and colour. */
    public record DrawnText(String text, int x, int y, int color) {
    }
}
