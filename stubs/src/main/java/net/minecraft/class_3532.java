// Stand-in for Minecraft's MathHelper (class_3532): the few helpers the mod and the stand-in use.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /** Wraps an angle into [-180, 180). */
    public static float method_15393(float degrees) {
        float wrapped = degrees % 360.0f;
        if (wrapped >= 180.0f) wrapped -= 360.0f;
        if (wrapped < -180.0f) wrapped += 360.0f;
        return wrapped;
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
