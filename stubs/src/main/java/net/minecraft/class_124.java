// Stand-in for Minecraft's Formatting (class_124): chat colours with their RGB values.
package net.minecraft;

public enum class_124 {
    field_1060(0x55FF55),
    field_1054(0xFFFF55),
    field_1061(0xFF5555),
    field_1080(0xAAAAAA);

    private final int rgb;

    class_124(int rgb) {
        this.rgb = rgb;
    }

    /** The colour as 0xRRGGBB. */
    public int rgb() {
        return rgb;
    }
}
