// Stand-in for Minecraft's MinecraftClient (class_310): the game client. Owns the window, input handlers, options,
// the world and the frame loop (poll input, 20 ticks a second, world pass, HUD, open screen, show, frame cap).
package net.minecraft;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

public class class_310 {
    public static final long TICK_NANOS = 50_000_000L;
    private static class_310 instance;

    /** player, world, options, currentScreen, crosshairTarget, interactionManager. */
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690;
    public class_437 field_1755;
    public class_239 field_1765;
    public class_636 field_1761;
    /** textRenderer, gameRenderer, particleManager, mouse, inGameHud. */
    public final class_327 field_1772;
    public final class_757 field_1773;
    public final class_702 field_1713;
    public final class_312 field_1729;
    public final class_329 field_1705;
    public final class_309 keyboard;
    /** F3+B: entity hitboxes shown. */
    public boolean showHitboxes;
    /** The last screenshot written (F2), or null. */
    public Path lastScreenshot;
    private final class_1041 window;
    private final Path runDirectory;
    private volatile boolean running = true;
    private long lastTickNanos;
    private float tickDelta;
    private final class_9779 tickCounter = ignoreFreeze -> tickDelta;
    private int currentFps;
    private int framesThisSecond;
    private long fpsSecondStart;
    private long lastFrameNanos;

    public class_310() {
        this(Paths.get("").toAbsolutePath());
    }

    public class_310(Path runDirectory) {
        if (instance != null) instance.window.destroy();
        instance = this;
        this.runDirectory = runDirectory.toAbsolutePath();
        this.field_1690 = new class_315(this.runDirectory);
        this.field_1772 = new class_327();
        this.field_1729 = new class_312(this);
        this.keyboard = new class_309(this);
        this.window = new class_1041(this, 1280, 720, 2, "Minecraft* 1.21.11");
        this.field_1773 = new class_757(this);
        this.field_1713 = new class_702();
        this.field_1705 = new class_329(this);
        method_1507(null);
    }

    /** getInstance. */
    public static class_310 method_1551() {
        return instance;
    }

    /** getWindow. */
    public class_1041 method_22683() {
        return window;
    }

    /** getNetworkHandler: the world's connection, or null without a world. */
    public class_634 method_1562() {
        return field_1687 == null ? null : field_1687.networkHandler();
    }

    /** getCurrentFps: frames shown in the last whole second. */
    public int method_47599() {
        return currentFps;
    }

    /** isWindowFocused. */
    public boolean method_1569() {
        return window.isFocused();
    }

    /** Loads the default world and plays it. */
    public void joinWorld() {
        field_1687 = new class_638(this);
        field_1724 = field_1687.player();
        field_1761 = new class_636();
        field_1705.setTitle(class_2561.method_43470("Welcome"), class_2561.method_43470("Stand-in world"));
        lastTickNanos = System.nanoTime();
        method_1507(null);
    }

    /** setScreen: null closes the screen (the title screen without a world). */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) screen = new class_442();
        field_1755 = screen;
        field_1729.releaseButtons();
        double[] cursor = window.setCursorLocked(screen == null);
        if (cursor != null) field_1729.setPosition(cursor[0], cursor[1]);
        if (screen != null) {
            for (class_304 binding : field_1690.allKeys) {
                if (binding.mouse || binding.code < 340) binding.reset();
            }
            if (cursor == null) field_1729.setPosition(window.method_4480() / 2.0, window.method_4507() / 2.0);
            screen.method_25423(window.method_4486(), window.method_4502());
        }
    }

    /** stop: ends the loop, writes options.txt and closes the window. */
    public void method_1490() {
        running = false;
        field_1690.write();
        window.close();
    }

    /** disconnect: leaves the world and shows the given screen. */
    public void method_18096(class_437 screen, boolean transferring, boolean stopSound) {
        field_1687 = null;
        field_1724 = null;
        field_1761 = null;
        field_1765 = null;
        field_1713.clear();
        for (class_304 binding : field_1690.allKeys) binding.reset();
        method_1507(screen);
    }

    /** One game tick. */
    public void runTick() {
        if (field_1687 == null) return;
        field_1687.tick();
        field_1773.tick();
        field_1713.tick();
    }

    /** Saves what the window shows now as a PNG under screenshots/ in the game dir. */
    public void takeScreenshot() {
        try {
            lastScreenshot = window.saveScreenshot(runDirectory);
            if (field_1687 != null) field_1687.chat.add("Saved screenshot as " + lastScreenshot.getFileName());
        } catch (IOException e) {
            System.err.println("Couldn't save screenshot: " + e);
        }
    }

    /** Runs frames until the window closes or the game stops, then stops and frees the window. */
    public void run() {
        while (running && !window.shouldClose()) renderFrame();
        if (running) method_1490();
        window.destroy();
    }

    /** One frame: input, due ticks, world pass, HUD, screen, show, frame cap. */
    public void renderFrame() {
        window.pollEvents();
        long now = System.nanoTime();
        if (lastTickNanos == 0) lastTickNanos = now;
        boolean paused = field_1687 != null && field_1755 != null && field_1755.method_25421();
        int due = (int) Math.min(10, (now - lastTickNanos) / TICK_NANOS);
        lastTickNanos = due == 10 ? now : lastTickNanos + due * TICK_NANOS;
        if (!paused) {
            for (int i = 0; i < due; i++) runTick();
            tickDelta = Math.min(1f, (now - lastTickNanos) / (float) TICK_NANOS);
        }
        int[] pixels = window.pixels;
        Arrays.fill(pixels, 0xFF000000);
        class_332.DRAWN.clear();
        class_332 context = new class_332(this, pixels, window.method_4480(), window.method_4507(), window.method_4495());
        if (field_1687 != null) {
            field_1687.updateCrosshair();
            field_1773.renderWorld(context, tickDelta);
        }
        if (field_1687 != null) field_1705.method_1753(context, tickCounter);
        class_437 screen = field_1755;
        if (screen != null) {
            int mouseX = (int) (field_1729.method_1603() * window.method_4486() / window.method_4480());
            int mouseY = (int) (field_1729.method_1604() * window.method_4502() / window.method_4507());
            screen.renderBackground(context);
            screen.method_25394(context, mouseX, mouseY, tickDelta);
        }
        window.present();
        countFrame();
        limitFrameRate();
    }

    private void countFrame() {
        long now = System.nanoTime();
        if (fpsSecondStart == 0) fpsSecondStart = now;
        framesThisSecond++;
        if (now - fpsSecondStart >= 1_000_000_000L) {
            currentFps = framesThisSecond;
            framesThisSecond = 0;
            fpsSecondStart = now;
        }
    }

    /** Waits out the rest of the frame's time under the max FPS option (260 = unlimited). */
    private void limitFrameRate() {
        int maxFps = field_1690.method_42524().method_41753();
        long now = System.nanoTime();
        if (maxFps < 260 && lastFrameNanos != 0) {
            long target = lastFrameNanos + 1_000_000_000L / Math.max(1, maxFps);
            while ((now = System.nanoTime()) < target) LockSupport.parkNanos(target - now);
            lastFrameNanos = now - lastFrameNanos > 2_000_000_000L / Math.max(1, maxFps) ? now : target;
        } else {
            lastFrameNanos = now;
        }
    }
}
