// Stand-in for Minecraft's GizmoDrawing (class_12180): records the gizmos drawn this frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_12180 {
    /** A box (from/to null) or a line (box null). */
    public record Gizmo(class_238 box, class_243 from, class_243 to, int color, float width) implements class_12178 {
    }

    /** Every gizmo drawn since the frame began; the game renderer clears it each frame. */
    public static final List<Gizmo> drawn = new ArrayList<>();

    private class_12180() {
    }

    public static class_12178 method_75541(class_238 box, class_12179 style) {
        return add(new Gizmo(box, null, null, style.stroke(), style.strokeWidth()));
    }

    public static class_12178 method_75546(class_243 from, class_243 to, int color, float width) {
        return add(new Gizmo(null, from, to, color, width));
    }

    private static Gizmo add(Gizmo gizmo) {
        drawn.add(gizmo);
        return gizmo;
    }
}
