// Stand-in for Minecraft's WorldRenderer (class_761): draws the outline of the block under the crosshair.
package net.minecraft;

public class class_761 {
    /** Vanilla outline colour (black, 40% alpha) and line width. */
    public static final int OUTLINE_COLOR = 0x66000000;
    public static final float OUTLINE_WIDTH = 1.0F;

    /** What the last outline was drawn with; the game renderer clears outlineState each frame. */
    public class_12074 outlineState;
    public int outlineColor;
    public float outlineWidth;

    /** Outlines the block at pos, seen from the camera, when it is solid. */
    public void drawBlockOutline(class_4587 matrices, class_4588 consumer, class_4184 camera, class_638 world, class_2338 pos) {
        if (!world.isSolid(pos.method_10263(), pos.method_10264(), pos.method_10260())) return;
        class_12074 state = new class_12074(pos, new class_238(0, 0, 0, 1, 1, 1));
        method_22712(matrices, consumer, camera.x, camera.y, camera.z, state, OUTLINE_COLOR, OUTLINE_WIDTH);
    }

    /** Draws the 12 edges of the state's shape at its block, relative to the camera at (x, y, z). */
    private void method_22712(class_4587 matrices, class_4588 consumer, double x, double y, double z,
            class_12074 state, int color, float lineWidth) {
        outlineState = state;
        outlineColor = color;
        outlineWidth = lineWidth;
        class_238 box = state.comp_4935().method_989(state.comp_4932().method_10263() - x,
                state.comp_4932().method_10264() - y, state.comp_4932().method_10260() - z);
        drawBox(consumer, box, color, lineWidth);
    }

    /** The 12 edges of a box as lines. */
    public static void drawBox(class_4588 consumer, class_238 box, int color, float width) {
        double[] xs = {box.field_1323, box.field_1320};
        double[] ys = {box.field_1322, box.field_1325};
        double[] zs = {box.field_1321, box.field_1324};
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                consumer.line(xs[0], ys[a], zs[b], xs[1], ys[a], zs[b], color, width);
                consumer.line(xs[a], ys[0], zs[b], xs[a], ys[1], zs[b], color, width);
                consumer.line(xs[a], ys[b], zs[0], xs[a], ys[b], zs[1], color, width);
            }
        }
    }
}
