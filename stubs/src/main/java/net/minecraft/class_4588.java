// Stand-in for Minecraft's VertexConsumer (class_4588): takes lines in camera-relative world space.
package net.minecraft;

public interface class_4588 {
    void line(double x1, double y1, double z1, double x2, double y2, double z2, int color, float width);
}
