// Stand-in for Minecraft's Window (class_1041): a GLFW window with an OpenGL context; each frame is an ARGB
// image (window pixels) shown with glDrawPixels. GUI scale 2. Without a display it keeps working headless.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import javax.imageio.ImageIO;
import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class class_1041 {
    private static boolean glfwReady;
    private final int width;
    private final int height;
    private final int scale;
    public final int[] pixels;
    private final IntBuffer upload;
    private long handle;
    private boolean focused;

    public class_1041(class_310 client, int width, int height, int scale, String title) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.pixels = new int[width * height];
        this.upload = BufferUtils.createIntBuffer(width * height);
        if (!glfwReady) glfwReady = GLFW.glfwInit();
        if (!glfwReady) {
            System.err.println("GLFW could not start (no display?); the window runs headless");
            return;
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 1);
        handle = GLFW.glfwCreateWindow(width, height, title, 0, 0);
        if (handle == 0) {
            System.err.println("GLFW could not open a window; the window runs headless");
            return;
        }
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        GLFW.glfwSwapInterval(0);
        focused = GLFW.glfwGetWindowAttrib(handle, GLFW.GLFW_FOCUSED) == GLFW.GLFW_TRUE;
        GLFW.glfwSetKeyCallback(handle, (window, key, scancode, action, mods) -> client.keyboard.onKey(window, key, scancode, action, mods));
        GLFW.glfwSetCharModsCallback(handle, (window, codepoint, mods) -> client.keyboard.onChar(window, codepoint, mods));
        GLFW.glfwSetMouseButtonCallback(handle, (window, button, action, mods) -> client.field_1729.onMouseButton(window, button, action, mods));
        GLFW.glfwSetCursorPosCallback(handle, (window, x, y) -> client.field_1729.onCursorPos(window, x, y));
        GLFW.glfwSetScrollCallback(handle, (window, h, v) -> client.field_1729.onScroll(window, h, v));
        GLFW.glfwSetWindowFocusCallback(handle, (window, focus) -> focused = focus);
    }

    /** A copy of the pixels of the last frame shown (ARGB, rows top to bottom). */
    public int[] lastFrame() {
        return pixels.clone();
    }

    /** getScaledWidth (GUI units). */
    public int method_4486() {
        return width / scale;
    }

    /** getScaledHeight (GUI units). */
    public int method_4502() {
        return height / scale;
    }

    /** getWidth (pixels). */
    public int method_4480() {
        return width;
    }

    /** getHeight (pixels). */
    public int method_4507() {
        return height;
    }

    /** getHandle (0 when headless). */
    public long method_4490() {
        return handle;
    }

    /** getScaleFactor. */
    public int method_4495() {
        return scale;
    }

    public boolean isFocused() {
        return focused;
    }

    public void pollEvents() {
        if (handle != 0) GLFW.glfwPollEvents();
    }

    public boolean shouldClose() {
        return handle != 0 && GLFW.glfwWindowShouldClose(handle);
    }

    /** Shows the frame image in the window. */
    public void present() {
        if (handle == 0) return;
        GLFW.glfwMakeContextCurrent(handle);
        upload.clear();
        for (int row = height - 1; row >= 0; row--) upload.put(pixels, row * width, width);
        upload.flip();
        GL11.glViewport(0, 0, width, height);
        GL11.glRasterPos2f(-1f, -1f);
        GL11.glDrawPixels(width, height, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, upload);
        GLFW.glfwSwapBuffers(handle);
    }

    /**
     * Hides the cursor and locks it to the window (no screen open), or frees it at the window centre; returns the
     * cursor position GLFW reports from now on, or null when headless.
     */
    public double[] setCursorLocked(boolean locked) {
        if (handle == 0) return null;
        GLFW.glfwSetInputMode(handle, GLFW.GLFW_CURSOR, locked ? GLFW.GLFW_CURSOR_DISABLED : GLFW.GLFW_CURSOR_NORMAL);
        if (!locked) GLFW.glfwSetCursorPos(handle, width / 2.0, height / 2.0);
        double[] x = new double[1], y = new double[1];
        GLFW.glfwGetCursorPos(handle, x, y);
        return new double[]{x[0], y[0]};
    }

    /** Saves the current frame as screenshots/<date_time>.png in the game dir; returns the file. */
    public Path saveScreenshot(Path gameDir) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Path dir = gameDir.resolve("screenshots");
        Files.createDirectories(dir);
        String name = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss"));
        Path file = dir.resolve(name + ".png");
        for (int i = 1; Files.exists(file); i++) file = dir.resolve(name + "_" + i + ".png");
        ImageIO.write(image, "png", file.toFile());
        return file;
    }

    /** Hides the window and asks it to close (the loop destroys it when it ends). */
    public void close() {
        if (handle == 0) return;
        GLFW.glfwSetWindowShouldClose(handle, true);
        GLFW.glfwHideWindow(handle);
    }

    public void destroy() {
        if (handle == 0) return;
        GLFW.glfwDestroyWindow(handle);
        handle = 0;
    }
}
