// Stand-in for Minecraft's World (class_1937): blocks by position, particles and entity statuses.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    /** Stacks thrown out of an inventory, oldest first. */
    public final List<class_1799> droppedItems = new ArrayList<>();

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.AIR.getDefaultState());
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    public boolean isSolid(int x, int y, int z) {
        return method_8320(new class_2338(x, y, z)).isSolid();
    }

    public void addParticle(class_2394 type, double x, double y, double z, double vx, double vy, double vz) {
    }

    /** The server tells clients about an entity status (35 = totem used). */
    public void sendEntityStatus(class_1297 entity, byte status) {
        entity.method_5711(status);
    }

    /** Client effects of a totem pop: particles and, for the local player, the floating totem. */
    public void playTotemEffects(class_1309 entity) {
    }

    /**
     * The first solid block along a ray within reach: returns {distance, x, y, z} or null. Steps through
     * the blocks the ray crosses.
     */
    public double[] raycastBlock(class_243 start, class_243 dir, double reach) {
        int bx = (int) Math.floor(start.field_1352), by = (int) Math.floor(start.field_1351), bz = (int) Math.floor(start.field_1350);
        double[] s = {start.field_1352, start.field_1351, start.field_1350};
        double[] d = {dir.field_1352, dir.field_1351, dir.field_1350};
        int[] b = {bx, by, bz};
        double t = 0;
        while (t <= reach) {
            if (isSolid(b[0], b[1], b[2])) return new double[]{t, b[0], b[1], b[2]};
            int axis = -1;
            double best = Double.MAX_VALUE;
            for (int i = 0; i < 3; i++) {
                if (Math.abs(d[i]) < 1e-12) continue;
                double edge = d[i] > 0 ? b[i] + 1 : b[i];
                double next = (edge - s[i]) / d[i];
                if (next < best) {
                    best = next;
                    axis = i;
                }
            }
            if (axis < 0) return null;
            t = best;
            b[axis] += d[axis] > 0 ? 1 : -1;
        }
        return null;
    }
}
