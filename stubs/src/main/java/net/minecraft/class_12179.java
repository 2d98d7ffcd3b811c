// Stand-in for Minecraft's gizmo DrawStyle (class_12179): stroke colour and width.
package net.minecraft;

public record class_12179(int stroke, float strokeWidth) {
    public static class_12179 method_75536(int stroke, float strokeWidth) {
        return new class_12179(stroke, strokeWidth);
    }
}
