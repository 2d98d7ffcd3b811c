package com.evrorel.client;

import java.util.Random;

import net.minecraft.class_10799;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_703;
import net.minecraft.class_734;

import org.joml.Matrix3x2fStack;

/**
 * Totem cosmetics: the in-world "totem pop" effect, its particle burst and the held item.
 *
 * <p>The pop is redrawn as a 2D sprite over the screen with the module's size, speed, spin and
 * centring settings. Particles are steered through {@link #keepParticle(class_703)}, which can
 * follow a short {@link #particleOverride} window set by the preview. The held totem can be
 * resized, raised, pulsed and kept from playing the equip animation.
 */
public final class TotemTweaks {
    /**
     * Preview source: AUTO follows whether the module is enabled, while VANILLA and TWEAK force
     * one side (see previewUsesTweak).
     */
    public enum Mode { AUTO, VANILLA, TWEAK }

    /** Resolved per-pop motion + particle parameters. */
    public record Params(float popSize, float speed, boolean spin, boolean centred,
                         boolean particles, float particleSize) {}

    /** Vanilla motion and particles, used whenever pop tweaks are off. */
    private static final Params VANILLA = new Params(1f, 1f, true, false, true, 1f);

    private static final Random RANDOM = new Random();
    /**
     * Pop length at speed 1. duration() divides it by the speed, so speed 2 gives 1000 ms and
     * speed 0.5 gives 4000 ms.
     */
    private static final long VANILLA_POP_MS = 2000;

    /** Settings-panel preview source. */
    public static Mode previewMode = Mode.AUTO;

    /**
     * There is a single static pop, so starting a new pop replaces a running one instead of
     * queueing it.
     */
    private static class_1799 popStack = class_1799.field_8037;
    private static long popStart;
    private static Params popParams = VANILLA;
    private static float popOffsetX;
    private static float popOffsetY;
    private static boolean popActive;

    /** Particle params used instead of the live module settings until {@link #particleOverrideUntil}. */
    private static Params particleOverride;
    /**
     * Epoch milliseconds. Until the preview sets it, the value is zero, so the window has already
     * passed and the live settings apply.
     */
    private static long particleOverrideUntil;

    /** Lets {@link #previewInWorld} play the vanilla floating-item pop without
     *  {@link #interceptPop} taking it over. */
    private static boolean bypassPopHook;

    private static final class_2960 TOTEM_TEXTURE =
            class_2960.method_60655("minecraft", "textures/item/totem_of_undying.png");

    private TotemTweaks() {}

    /** Draw a totem into matrices that already map [0,0]→[16,16] item pixels: the totem texture
     *  via the blit-to-size overload, the item renderer otherwise. Shared by the pop and the preview. */
    private static void drawTotem(class_332 ctx, class_1799 stack) {
        if (stack.method_31574(class_1802.field_8288)) {
            ctx.method_25290(class_10799.field_56883, TOTEM_TEXTURE, 0, 0, 0, 0, 16, 16, 16, 16);
        } else {
            ctx.method_51427(stack, 0, 0);
        }
    }

    private static EvrorelClient.Module module() {
        return EvrorelClient.module("Totem Tweaks");
    }

    private static float number(EvrorelClient.Module module, String key, float fallback) {
        ModuleSetting setting = module.setting(key);
        return setting == null ? fallback : (float) setting.numberValue();
    }

    /** Pop params from the module's own settings, or vanilla when pop tweaks are off. */
    public static Params moduleParams() {
        EvrorelClient.Module module = module();
        if (!module.settingEnabled("pop_tweaks")) return VANILLA;
        // Speed is floored at 0.1 so duration() never divides by zero or a negative value. Pop and
        // particle sizes pass through unclamped.
        return new Params(number(module, "pop_size", 1f), Math.max(0.1f, number(module, "pop_speed", 1f)),
                !module.settingEnabled("no_spin"), module.settingEnabled("centred"),
                module.settingEnabled("particles"), number(module, "particle_size", 1f));
    }

    /** True when the stack is a totem and the module is enabled. */
    public static boolean heldActive(class_1799 stack) {
        return stack != null && stack.method_31574(class_1802.field_8288) && module().enabled();
    }

    public static float heldScale() {
        EvrorelClient.Module module = module();
        float scale = number(module, "held_size", 1f);
        // pulse() keeps the factor between 0.95 and 1.05.
        if (module.settingEnabled("pulse")) scale *= pulse();
        return scale;
    }

    /** Held-item height offset: the setting value halved. */
    public static float heldHeight() {
        return number(module(), "held_height", 0f) * 0.5f;
    }

    public static boolean heldNoEquip() {
        return module().settingEnabled("no_equip");
    }

    private static float pulse() {
        // Oscillates by ±5% with a period of 2π·160 ≈ 1005 ms.
        return 1f + 0.05f * (float) Math.sin(System.currentTimeMillis() / 160d);
    }

    /**
     * Floating-item interception. Returns true when the vanilla pop should be cancelled, either
     * because it is hidden or because the tweaked pop replaces it.
     */
    public static boolean interceptPop(class_1799 stack) {
        // bypassPopHook is set only while previewInWorld calls the vanilla pop, so that call is
        // not intercepted again.
        if (bypassPopHook || stack == null || !stack.method_31574(class_1802.field_8288)) return false;
        EvrorelClient.Module module = module();
        if (!module.enabled()) return false;
        // Hiding wins over pop tweaks: the pop is cancelled and no tweaked pop starts.
        if (module.settingEnabled("hide_pop_animation")) return true;
        if (!module.settingEnabled("pop_tweaks")) return false;
        startPop(stack, moduleParams());
        return true;
    }

    private static void startPop(class_1799 stack, Params params) {
        popStack = stack.method_7972();
        popParams = params;
        popStart = System.currentTimeMillis();
        // Offsets lie in [-1, 1). drawPop turns them into a shift of up to a quarter of the screen
        // unless the pop is centred.
        popOffsetX = RANDOM.nextFloat() * 2f - 1f;
        popOffsetY = RANDOM.nextFloat() * 2f - 1f;
        popActive = true;
    }

    private static long duration(Params params) {
        // The same 0.1 floor as moduleParams, so no params can stretch a pop beyond 20 s.
        return (long) (VANILLA_POP_MS / Math.max(0.1f, params.speed()));
    }

    /** Draw the running pop over the whole screen; ends it once its duration has passed. */
    public static void renderPop(class_332 context) {
        if (!popActive) return;
        class_310 client = class_310.method_1551();
        long elapsed = System.currentTimeMillis() - popStart;
        long total = duration(popParams);
        // A missing player also ends the pop instead of leaving it pending.
        if (elapsed >= total || client.field_1724 == null) {
            popActive = false;
            return;
        }
        // The clock keeps running while the HUD is hidden, so frames are skipped rather than
        // paused.
        if (client.field_1690.field_1842) return; // HUD hidden
        int width = context.method_51421();
        int height = context.method_51443();
        drawPop(context, popStack, 0, 0, width, height, elapsed / (float) total, popParams,
                popOffsetX, popOffsetY, 1f);
    }

    /**
     * The 2D pop: a vanilla-like easing curve drives scale, spin and tilt inside the given area.
     * {@code offX/offY} shift the centre by up to a quarter of the area; {@code sizeRatio} scales
     * the sprite, e.g. down to preview size.
     */
    private static void drawPop(class_332 ctx, class_1799 stack, int ax, int ay, int aw, int ah,
                                float t, Params params, float offX, float offY, float sizeRatio) {
        float t2 = t * t, t3 = t * t2;
        // q(0) = 0 and q(1) = 10.25 - 24.95 + 25.5 - 13.8 + 4 = 1, so sin(qπ) is 0 at both ends
        // and the sprite starts and ends at base size.
        float q = 10.25f * t3 * t2 - 24.95f * t2 * t2 + 25.5f * t3 - 13.8f * t2 + 4f * t;
        float radians = q * (float) Math.PI;
        float sine = (float) Math.sin(radians);
        // Runs from 50 px at rest to 225 px when sine is 1, then is multiplied by popSize and
        // sizeRatio. Negative sine is clamped, so the sprite never shrinks below the base size.
        float itemPx = (50f + 175f * Math.max(0f, sine)) * params.popSize() * sizeRatio;
        float cx = ax + aw / 2f + (params.centred() ? 0f : offX * aw / 4f);
        float cy = ay + ah / 2f + (params.centred() ? 0f : offY * ah / 4f);
        // Squashes the width: the cosine of up to 900° flips the sprite edge-on several times. The
        // 0.04 floor keeps it from collapsing to zero width.
        float spin = params.spin()
                ? Math.max(0.04f, Math.abs((float) Math.cos(Math.toRadians(900d * Math.abs(sine)))))
                : 1f;
        // Wobbles within ±6°.
        float tilt = (float) Math.toRadians(6d * Math.cos(t * 8d));
        float unit = itemPx / 16f;
        // Skips sprites under 0.8 px (16 × 0.05). This also catches a zero or negative popSize.
        if (unit < 0.05f) return;
        Matrix3x2fStack stack2d = ctx.method_51448();
        stack2d.pushMatrix();
        stack2d.translate(cx, cy);
        stack2d.rotate(tilt);
        // The scale comes before the -8 translate so the 16×16 sprite is centred on (cx, cy).
        stack2d.scale(unit * spin, unit);
        stack2d.translate(-8f, -8f);
        drawTotem(ctx, stack);
        stack2d.popMatrix();
    }

    /**
     * Decides whether a totem particle is kept and applies the particle size. Inside the
     * {@link #particleOverride} window the override params are used, otherwise the live settings.
     */
    public static boolean keepParticle(class_703 particle) {
        // Only class_734 particles are steered. Every other particle is kept unchanged.
        if (!(particle instanceof class_734)) return true;
        Params params;
        if (System.currentTimeMillis() < particleOverrideUntil) {
            params = particleOverride;
        } else {
            EvrorelClient.Module module = module();
            // Outside the preview window, an off module or off pop tweaks leave particles
            // untouched.
            if (!module.enabled() || !module.settingEnabled("pop_tweaks")) return true;
            params = moduleParams();
        }
        if (params == null) return true;
        if (!params.particles()) return false;
        // Size is applied only when it differs from 1 by more than 0.001.
        if (Math.abs(params.particleSize() - 1f) > 0.001f) particle.method_3087(params.particleSize());
        return true;
    }

    private static boolean previewUsesTweak() {
        return previewMode == Mode.TWEAK || (previewMode == Mode.AUTO && module().enabled());
    }

    /** Closes the screen and plays a pop with its particle burst on the player. */
    public static void previewInWorld() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;
        // Closes the screen first so the pop and the burst are visible.
        client.method_1507(null);
        class_1799 totem = new class_1799(class_1802.field_8288);
        boolean tweak = previewUsesTweak();
        Params params = tweak ? moduleParams() : VANILLA;
        // particles spawned from here on follow the preview's params
        particleOverride = params;
        // Particles spawned in the next 2.5 s use the preview's params, even when the module
        // itself is disabled.
        particleOverrideUntil = System.currentTimeMillis() + 2500;
        // When the tweak side hides the pop, only the particles play.
        if (!tweak || !module().settingEnabled("hide_pop_animation")) {
            if (tweak && module().settingEnabled("pop_tweaks")) {
                startPop(totem, params);
            } else {
                // interceptPop returns false while this is set. finally clears it even if the
                // vanilla call throws.
                bypassPopHook = true;
                try {
                    client.field_1773.method_3189(totem);
                } finally {
                    bypassPopHook = false;
                }
            }
        }
        client.field_1713.method_3051(client.field_1724, class_2398.field_11220, 30);
    }

    // --- Settings-panel widget (pure 2D) ------------------------------------------------------

    public static void drawPreview(class_332 ctx, int x, int y, int w, int h) {
        class_310 client = class_310.method_1551();
        boolean tweak = previewUsesTweak();
        EvrorelClient.Module module = module();
        Params params = tweak ? moduleParams() : VANILLA;

        ctx.method_44379(x, y, x + w, y + h);
        // The sky takes the top two thirds, e.g. h = 90 puts the horizon at 60.
        int half = h * 2 / 3;
        ctx.method_25296(x, y, x + w, y + half, 0xFF8EB4FF, 0xFFCFE0FF); // sky
        ctx.method_25294(x, y + half, x + w, y + h, 0xFF6B6A2B);          // ground
        ctx.method_25294(x, y + half, x + w, y + half + 2, 0xFF55541F);   // horizon line

        // The figure is 12 px wide and 36 px tall, so ty = horizon - 36 rests its feet on the
        // horizon.
        int tx = x + w / 2 - 6, ty = y + half - 36; // figure, feet on the horizon
        ctx.method_25294(tx + 2, ty, tx + 10, ty + 8, 0xFF3B3F4A);
        ctx.method_25294(tx, ty + 8, tx + 12, ty + 24, 0xFF2C303A);
        ctx.method_25294(tx, ty + 24, tx + 5, ty + 36, 0xFF23262F);
        ctx.method_25294(tx + 7, ty + 24, tx + 12, ty + 36, 0xFF23262F);

        class_1799 totem = new class_1799(class_1802.field_8288);
        long total = duration(params);
        // A 700 ms pause follows each pop before the loop restarts.
        long loop = total + 700;
        long phase = System.currentTimeMillis() % loop;
        if (phase < total) {
            // Ratio of the preview height to the window height, so the pop keeps its full-screen
            // proportion. The max(1, ...) guards division by zero.
            float unit = h / (float) Math.max(1, client.method_22683().method_4502());
            float t = phase / (float) total;
            // Fixed offsets place the preview pop right of and above centre unless centred is set.
            drawPop(ctx, totem, x, y, w, h, t, params, 0.6f, -0.35f, unit);
            if (params.particles()) drawPreviewParticles(ctx, x, y, w, h, phase, params);
        }

        // Held totem in the lower right corner
        float handScale = tweak ? number(module, "held_size", 1f) : 1f;
        if (tweak && module.settingEnabled("pulse")) handScale *= pulse();
        float handHeight = tweak ? number(module, "held_height", 0f) : 0f;
        float drawScale = 2.2f * handScale;
        // Each unit of held height raises the totem by 18 px.
        int hx = x + w - 34, hy = y + h - 30 - Math.round(handHeight * 18f);
        Matrix3x2fStack stack = ctx.method_51448();
        stack.pushMatrix();
        stack.translate(hx, hy);
        stack.scale(drawScale, drawScale);
        drawTotem(ctx, totem);
        stack.popMatrix();

        ctx.method_44380();
        String tag = tweak ? "Your tweak" : "Vanilla";
        int tw = client.field_1772.method_1727(tag);
        ctx.method_25294(x + w - tw - 8, y + 2, x + w - 2, y + 14, 0xFF2F6BFF);
        ctx.method_25303(client.field_1772, tag, x + w - tw - 5, y + 4, 0xFFFFFFFF);
    }

    /** Pure-2D burst: squares spreading out from the centre and fading. */
    private static void drawPreviewParticles(class_332 ctx, int x, int y, int w, int h, long phase, Params params) {
        // The burst lasts 1500 ms of the phase, whatever the pop speed.
        float progress = Math.min(1f, phase / 1500f);
        if (progress >= 1f) return;
        int count = 22;
        float size = Math.max(1f, 3f * params.particleSize());
        float cx = x + w / 2f, cy = y + h / 2f - h * 0.05f;
        int[] palette = {0xFF3CBF3C, 0xFF8FE08F, 0xFFF4D03F};
        for (int i = 0; i < count; i++) {
            double angle = i * 2.39996; // golden angle scatter, deterministic per particle
            float speed = 0.25f + 0.75f * progress;
            // ((i*7)%5)/4 gives five reach bands, from 0.28 h to 0.50 h before speed.
            float reach = speed * h * (0.28f + 0.22f * ((i * 7) % 5) / 4f);
            float px = cx + (float) Math.cos(angle) * reach * 1.3f;
            float py = cy + (float) Math.sin(angle) * reach - progress * 8f; // slow upward drift
            float fall = progress * progress;
            // Alpha falls quadratically, e.g. progress 0.5 gives 191.
            int alpha = (int) (255 * (1f - fall));
            int color = (alpha << 24) | (palette[i % palette.length] & 0xFFFFFF);
            ctx.method_25294(Math.round(px), Math.round(py), Math.round(px + size), Math.round(py + size), color);
        }
    }
}
