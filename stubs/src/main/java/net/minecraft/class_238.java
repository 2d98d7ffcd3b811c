// Stand-in for Minecraft's Box (class_238): an axis-aligned box.
package net.minecraft;

public class class_238 {
    public final double field_1323;
    public final double field_1322;
    public final double field_1321;
    public final double field_1320;
    public final double field_1325;
    public final double field_1324;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_1323 = Math.min(x1, x2);
        this.field_1322 = Math.min(y1, y2);
        this.field_1321 = Math.min(z1, z2);
        this.field_1320 = Math.max(x1, x2);
        this.field_1325 = Math.max(y1, y2);
        this.field_1324 = Math.max(z1, z2);
    }

    public class_238 method_989(double x, double y, double z) {
        return new class_238(field_1323 + x, field_1322 + y, field_1321 + z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    /** Distance along the ray from start in direction dir (unit) to where it enters the box, or -1. */
    public double rayDistance(class_243 start, class_243 dir) {
        // The game's Box has no such method; its raycast takes a start and an end point and
        // returns an Optional hit point rather than a distance along a direction.
        double[] s = {start.field_1352, start.field_1351, start.field_1350};
        double[] d = {dir.field_1352, dir.field_1351, dir.field_1350};
        double[] lo = {field_1323, field_1322, field_1321};
        double[] hi = {field_1320, field_1325, field_1324};
        double near = 0, far = Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-9) {
                if (s[i] < lo[i] || s[i] > hi[i]) return -1;
                continue;
            }
            double a = (lo[i] - s[i]) / d[i], b = (hi[i] - s[i]) / d[i];
            near = Math.max(near, Math.min(a, b));
            far = Math.min(far, Math.max(a, b));
        }
        return near <= far ? near : -1;
    }

    @Override
    public String toString() {
        return "Box[" + field_1323 + ", " + field_1322 + ", " + field_1321 + " -> " + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
    }
}
