// Stand-in for Minecraft's Camera (class_4184): position and rotation of the view, third-person clipping.
package net.minecraft;

public class class_4184 {
    /** Distance asked of clipToSpace in third person, before clipping. */
    public static final float THIRD_PERSON_DISTANCE = 4.0F;

    private class_638 world;
    public double x;
    public double y;
    public double z;
    public float yaw;
    public float pitch;
    /** Distance from the eye that clipToSpace gave this frame (0 in first person). */
    public float distance;
    private class_5636 submersion = class_5636.field_27888;

    /** Places the camera at the entity's eye; in third person moves it back (or to the front) by clipToSpace. */
    public void update(class_638 world, class_1297 entity, boolean thirdPerson, boolean front, float tickDelta) {
        this.world = world;
        class_243 pos = entity.method_30950(tickDelta);
        x = pos.field_1352;
        y = pos.field_1351 + entity.method_5751();
        z = pos.field_1350;
        yaw = entity.method_36454() + (front ? 180.0F : 0.0F);
        pitch = front ? -entity.method_36455() : entity.method_36455();
        distance = 0.0F;
        if (!thirdPerson) return;
        distance = method_19318(THIRD_PERSON_DISTANCE);
        double[] look = look();
        x -= look[0] * distance;
        y -= look[1] * distance;
        z -= look[2] * distance;
    }

    /** Unit view vector from yaw and pitch. */
    public double[] look() {
        double yr = Math.toRadians(yaw);
        double pr = Math.toRadians(pitch);
        return new double[] {-Math.sin(yr) * Math.cos(pr), -Math.sin(pr), Math.cos(yr) * Math.cos(pr)};
    }

    /** Shortens the wanted distance behind the eye to where the rays from the corners of a small box meet a solid block. */
    private float method_19318(float wanted) {
        double[] look = look();
        float result = wanted;
        for (int corner = 0; corner < 8; corner++) {
            double ox = x + ((corner & 1) * 2 - 1) * 0.1;
            double oy = y + ((corner >> 1 & 1) * 2 - 1) * 0.1;
            double oz = z + ((corner >> 2 & 1) * 2 - 1) * 0.1;
            double t = rayToSolid(ox, oy, oz, -look[0], -look[1], -look[2], wanted);
            if (t >= wanted) continue;
            // Measured from the camera centre to where this corner's ray met the block.
            double hx = ox - look[0] * t - x;
            double hy = oy - look[1] * t - y;
            double hz = oz - look[2] * t - z;
            result = Math.min(result, (float) Math.sqrt(hx * hx + hy * hy + hz * hz));
        }
        return result;
    }

    /** Distance along the unit ray to the first solid block within max (voxel walk), else max. */
    private double rayToSolid(double ox, double oy, double oz, double dx, double dy, double dz, double max) {
        if (world == null) return max;
        int bx = (int) Math.floor(ox);
        int by = (int) Math.floor(oy);
        int bz = (int) Math.floor(oz);
        int sx = dx > 0 ? 1 : -1;
        int sy = dy > 0 ? 1 : -1;
        int sz = dz > 0 ? 1 : -1;
        double tx = boundary(ox, dx);
        double ty = boundary(oy, dy);
        double tz = boundary(oz, dz);
        double t = 0;
        while (t <= max) {
            if (world.isSolid(bx, by, bz)) return t;
            if (tx <= ty && tx <= tz) {
                t = tx;
                tx += Math.abs(1 / dx);
                bx += sx;
            } else if (ty <= tz) {
                t = ty;
                ty += Math.abs(1 / dy);
                by += sy;
            } else {
                t = tz;
                tz += Math.abs(1 / dz);
                bz += sz;
            }
        }
        return max;
    }

    private static double boundary(double origin, double dir) {
        if (dir == 0) return Double.POSITIVE_INFINITY;
        double cell = Math.floor(origin);
        return (dir > 0 ? cell + 1 - origin : origin - cell) / Math.abs(dir);
    }

    public class_5636 method_19334() {
        return submersion;
    }

    /** Stand-in setter: the stand-in world has no fluids, so tests put the camera into one. */
    public void setSubmersionType(class_5636 type) {
        submersion = type;
    }
}
