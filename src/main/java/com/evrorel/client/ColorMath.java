package com.evrorel.client;

import java.awt.Color;

/** Converts between ARGB colours and hue, saturation and value for the colour picker. */
final class ColorMath {

    private ColorMath() {
    }

    /** Returns {hue, saturation, value}, each 0..1; alpha is ignored. */
    static float[] toHsv(int argb) {
        return Color.RGBtoHSB((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, null);
    }

    /** Builds an ARGB colour from hue, saturation and value (0..1) and alpha (0..255). */
    static int toArgb(float hue, float saturation, float value, int alpha) {
        return (alpha << 24) | (Color.HSBtoRGB(hue, saturation, value) & 0x00FFFFFF);
    }
}
