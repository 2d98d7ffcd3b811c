// Stand-in for Minecraft's GameRenderer (class_757): the world pass of each frame and the floating item.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Draws each frame of the client's world as flat 2D shapes on a GUI draw context: a sky and floor
 * gradient, entity boxes and lines projected from the camera by hand, the targeted block outline,
 * hitbox gizmos and first-person items. It also keeps the last frame's FOV, tilt, fog colour and
 * entity states in public fields. Minecraft's GameRenderer instead draws the world through its
 * render pipeline.
 */
public class class_757 {
    /** Ticks the floating item (totem pop) stays on screen. */
    public static final int FLOATING_ITEM_TICKS = 40;
    private static final class_1058 FIRE = new class_1058();
    private static final double NEAR = 0.05;

    private final class_310 client;
    private final class_4184 camera = new class_4184();
    public final class_759 heldItemRenderer;
    public final class_758 fogRenderer = new class_758();
    public final class_761 worldRenderer = new class_761();
    public final class_892 crystalRenderer = new class_892();
    public final class_922<class_1309, class_10042> livingRenderer = new class_922<>() { };
    public final class_12155 hitboxRenderer;

    public class_1799 floatingItem;
    public int floatingItemTicks;

    // What the last frame produced.
    public float fov;
    /** Roll of the view in degrees left by the hurt tilt (0 when none ran). */
    public float hurtTilt;
    public Vector4f fogColor = new Vector4f();
    /** Render state of each entity extracted this frame, in drawing order. */
    public final Map<class_1297, class_10017> states = new LinkedHashMap<>();

    private class_332 context;
    private float focal;

    public class_757(class_310 client) {
        this.client = client;
        this.heldItemRenderer = new class_759(client);
        this.hitboxRenderer = new class_12155(client);
    }

    public class_4184 method_19418() {
        return camera;
    }

    public void method_3189(class_1799 stack) {
        // Unlike the game, no random on-screen offset is picked for the floating item here.
        floatingItem = stack;
        floatingItemTicks = FLOATING_ITEM_TICKS;
    }

    public void tick() {
        heldItemRenderer.method_3220();
        if (floatingItemTicks > 0 && --floatingItemTicks == 0) floatingItem = null;
    }

    /** Options FOV, narrowed under water or lava. */
    private float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        // The game scales the option FOV by the player's interpolated FOV multiplier, while this
        // stub ignores tickDelta and that multiplier.
        float result = client.field_1690.fov;
        class_5636 in = camera.method_19334();
        if (changingFov && (in == class_5636.field_27886 || in == class_5636.field_27885)) result *= 6.0F / 7.0F;
        return result;
    }

    /** Rolls the view while the player's hurt time runs down. */
    private void method_3198(class_4587 matrices, float tickDelta) {
        class_746 player = client.field_1724;
        float left = player.hurtTime - tickDelta;
        if (left < 0 || player.maxHurtTime <= 0) return;
        float t = left / player.maxHurtTime;
        // The game also turns this roll around the damage tilt yaw and scales it by the damage
        // tilt option. This stub always rolls about the view axis, by up to 14 degrees.
        matrices.rotate(-(float) Math.sin(t * t * t * t * Math.PI) * 14.0F, 0, 0, 1);
    }

    /** The label and render state the renderers gave an entity this frame, by its name. */
    public class_10017 state(String entityName) {
        for (Map.Entry<class_1297, class_10017> entry : states.entrySet()) {
            if (entry.getKey().method_5477().getString().equals(entityName)) return entry.getValue();
        }
        return null;
    }

    public void renderWorld(class_332 context, float tickDelta) {
        class_638 world = client.field_1687;
        class_746 player = client.field_1724;
        if (world == null || player == null) return;
        this.context = context;
        class_12180.drawn.clear();
        class_4603.fireOffsetY = null;
        class_5498 perspective = client.field_1690.method_31044();
        boolean firstPerson = perspective.method_31034();
        camera.update(world, player, !firstPerson, perspective == class_5498.field_26666, tickDelta);
        fov = method_3196(camera, tickDelta, true);
        class_4587 view = new class_4587();
        if (player.hurtTime > 0) method_3198(view, tickDelta);
        hurtTilt = (float) Math.toDegrees(Math.atan2(view.peek().m01(), view.peek().m00()));
        fogColor = new Vector4f(fogRenderer.method_3211(camera, client.field_1690.renderDistance, ignore -> tickDelta,
                0.0F, world));

        int width = context.method_51421();
        int height = context.method_51443();
        focal = (float) (height / 2.0 / Math.tan(Math.toRadians(fov) / 2.0));
        Matrix3x2fStack gui = context.method_51448();
        gui.pushMatrix();
        gui.translate(width / 2.0F, height / 2.0F).rotate((float) Math.toRadians(hurtTilt))
                .translate(-width / 2.0F, -height / 2.0F);
        drawBackdrop(width, height);
        class_4588 lines = (x1, y1, z1, x2, y2, z2, color, lineWidth) ->
                line(x1 + camera.x, y1 + camera.y, z1 + camera.z, x2 + camera.x, y2 + camera.y, z2 + camera.z, color, lineWidth);
        drawEntities(world, player, firstPerson, tickDelta, lines);
        worldRenderer.outlineState = null;
        if (client.field_1765 instanceof class_3965 hit) {
            worldRenderer.drawBlockOutline(view, lines, camera, world, hit.method_17777());
        }
        if (client.showHitboxes) {
            hitboxRenderer.render(tickDelta);
            drawGizmos(lines);
        }
        heldItemRenderer.mainHandTransform = null;
        heldItemRenderer.offHandTransform = null;
        if (firstPerson) {
            heldItemRenderer.renderHands(tickDelta, new class_4587(), this::drawHeldItem, player);
            if (player.isOnFire()) {
                class_4603.method_23070(new class_4587(), () -> lines, FIRE);
                if (class_4603.fireOffsetY != null) {
                    int top = (int) (height / 2.0F - class_4603.fireOffsetY * height * 0.55F);
                    context.method_25296(0, top, width, height, 0x00FF8A00, 0xE0FF5A00);
                }
            }
        }
        gui.popMatrix();
    }

    private void drawBackdrop(int width, int height) {
        int horizon = (int) (height / 2.0 - Math.tan(Math.toRadians(camera.pitch)) * focal);
        int fog = argb(fogColor);
        // Sky fades into the fog colour at the horizon; the stone floor comes out of it below.
        context.method_25294(-width, -height, width * 2, horizon - height / 2, 0xFF3A6FD8);
        context.method_25296(-width, horizon - height / 2, width * 2, horizon, 0xFF3A6FD8, fog);
        context.method_25296(-width, horizon, width * 2, horizon + height / 3, fog, 0xFF7A7A7A);
        context.method_25294(-width, horizon + height / 3, width * 2, height * 2, 0xFF7A7A7A);
    }

    private void drawEntities(class_638 world, class_746 player, boolean firstPerson, float tickDelta, class_4588 lines) {
        states.clear();
        List<class_1297> entities = new ArrayList<>(world.entities());
        entities.sort(Comparator.comparingDouble(e -> -distanceSq(e.method_23317(), e.method_23318(), e.method_23321())));
        for (class_1297 entity : entities) {
            if (entity == player && firstPerson) continue;
            class_10017 state;
            int color;
            if (entity instanceof class_1511 crystal) {
                class_10014 crystalState = new class_10014();
                crystalRenderer.method_62417(crystal, crystalState, tickDelta);
                state = crystalState;
                color = 0xFFB040FF;
            } else if (entity instanceof class_1309 living) {
                class_10042 livingState = new class_10042();
                livingRenderer.method_62355(living, livingState, tickDelta);
                state = livingState;
                color = entity == player ? 0xFF3C8C3C : 0xFFC83C3C;
            } else {
                continue;
            }
            states.put(entity, state);
            if (!entity.method_5767()) drawEntity(state, color, lines);
        }
    }

    private void drawEntity(class_10017 state, int color, class_4588 lines) {
        double half = state.width / 2.0;
        class_238 box = new class_238(state.x - half, state.y, state.z - half, state.x + half, state.y + state.height,
                state.z + half);
        double distance = Math.sqrt(distanceSq(state.x, state.y, state.z));
        float fogStart = fogRenderer.fogStart();
        float fade = Math.max(0, Math.min(1, (float) (distance - fogStart) / Math.max(0.01F, fogRenderer.fogEnd() - fogStart)));
        int shaded = blend(color, argb(fogColor), fade);
        float[] min = null;
        float[] max = null;
        for (int corner = 0; corner < 8; corner++) {
            float[] p = project((corner & 1) == 0 ? box.field_1323 : box.field_1320,
                    (corner & 2) == 0 ? box.field_1322 : box.field_1325, (corner & 4) == 0 ? box.field_1321 : box.field_1324);
            if (p == null) return;
            min = min == null ? p.clone() : new float[] {Math.min(min[0], p[0]), Math.min(min[1], p[1])};
            max = max == null ? p.clone() : new float[] {Math.max(max[0], p[0]), Math.max(max[1], p[1])};
        }
        context.method_25294((int) min[0], (int) min[1], (int) max[0], (int) max[1], shaded & 0x00FFFFFF | 0xA0000000);
        class_761.drawBox(lines, box.method_989(-camera.x, -camera.y, -camera.z), shaded, 1.0F);
        if (state instanceof class_10014 crystal && crystal.field_53312 != null) {
            class_243 beam = crystal.field_53312;
            line(state.x, state.y + state.height / 2, state.z, state.x + beam.field_1352, state.y + beam.field_1351,
                    state.z + beam.field_1350, 0xFFE0C0FF, 2.0F);
        }
        if (state instanceof class_10014 crystal && crystal.field_53311) {
            class_238 base = new class_238(state.x - 1, state.y - 0.5, state.z - 1, state.x + 1, state.y, state.z + 1);
            class_761.drawBox(lines, base.method_989(-camera.x, -camera.y, -camera.z), 0xFF202020, 1.0F);
        }
        float[] top = project(state.x, state.y + state.height + 0.5, state.z);
        if (state.field_53337 != null && top != null) {
            String label = state.field_53337.getString();
            int labelWidth = client.field_1772.method_1727(label);
            int x = (int) top[0] - labelWidth / 2;
            context.method_25294(x - 1, (int) top[1] - 1, x + labelWidth + 1, (int) top[1] + 9, 0x40000000);
            context.method_25303(client.field_1772, label, x, (int) top[1], 0xFFFFFFFF);
        }
    }

    private void drawGizmos(class_4588 lines) {
        for (class_12180.Gizmo gizmo : class_12180.drawn) {
            if (gizmo.box() != null) {
                class_761.drawBox(lines, gizmo.box().method_989(-camera.x, -camera.y, -camera.z), gizmo.color(), gizmo.width());
            } else {
                line(gizmo.from().field_1352, gizmo.from().field_1351, gizmo.from().field_1350, gizmo.to().field_1352,
                        gizmo.to().field_1351, gizmo.to().field_1350, gizmo.color(), gizmo.width());
            }
        }
    }

    /** Draws a held item where its transform puts it: translation to screen position, scale to size. */
    private void drawHeldItem(class_4587 matrices, class_1799 stack, class_1268 hand) {
        Matrix4f transform = matrices.peek();
        float k = context.method_51443() * 0.55F;
        float scale = transform.getScale(new Vector3f()).y * 3.0F;
        Matrix3x2fStack gui = context.method_51448();
        gui.pushMatrix();
        gui.translate(context.method_51421() / 2.0F + transform.m30() * k, context.method_51443() / 2.0F - transform.m31() * k);
        gui.scale(scale, scale);
        context.method_51427(stack, -8, -8);
        gui.popMatrix();
    }

    private double distanceSq(double x, double y, double z) {
        double dx = x - camera.x;
        double dy = y - camera.y;
        double dz = z - camera.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** World point to view space: right, up, depth. */
    private double[] toView(double x, double y, double z) {
        double dx = x - camera.x;
        double dy = y - camera.y;
        double dz = z - camera.z;
        double yaw = Math.toRadians(camera.yaw);
        double pitch = Math.toRadians(camera.pitch);
        double right = -dx * Math.cos(yaw) - dz * Math.sin(yaw);
        double ahead = -dx * Math.sin(yaw) + dz * Math.cos(yaw);
        return new double[] {right, ahead * Math.sin(pitch) + dy * Math.cos(pitch), ahead * Math.cos(pitch) - dy * Math.sin(pitch)};
    }

    private float[] toScreen(double[] view) {
        return new float[] {(float) (context.method_51421() / 2.0 + view[0] / view[2] * focal),
                (float) (context.method_51443() / 2.0 - view[1] / view[2] * focal)};
    }

    /** Screen position of a world point, or null behind the camera. */
    private float[] project(double x, double y, double z) {
        double[] view = toView(x, y, z);
        return view[2] < NEAR ? null : toScreen(view);
    }

    /** A world-space line, clipped at the near plane, drawn as a run of small squares. */
    private void line(double x1, double y1, double z1, double x2, double y2, double z2, int color, float lineWidth) {
        double[] a = toView(x1, y1, z1);
        double[] b = toView(x2, y2, z2);
        if (a[2] < NEAR && b[2] < NEAR) return;
        if (a[2] < NEAR || b[2] < NEAR) {
            double[] near = a[2] < NEAR ? a : b;
            double[] far = near == a ? b : a;
            double t = (NEAR - far[2]) / (near[2] - far[2]);
            for (int i = 0; i < 3; i++) near[i] = far[i] + (near[i] - far[i]) * t;
        }
        float[] p = toScreen(a);
        float[] q = toScreen(b);
        int size = Math.max(1, Math.round(lineWidth));
        int steps = (int) Math.min(2000, Math.max(Math.abs(q[0] - p[0]), Math.abs(q[1] - p[1])));
        for (int i = 0; i <= steps; i++) {
            float t = steps == 0 ? 0 : (float) i / steps;
            int x = (int) (p[0] + (q[0] - p[0]) * t);
            int y = (int) (p[1] + (q[1] - p[1]) * t);
            context.method_25294(x, y, x + size, y + size, color);
        }
    }

    private static int argb(Vector4f color) {
        return (int) (color.w * 255) << 24 | (int) (color.x * 255) << 16 | (int) (color.y * 255) << 8 | (int) (color.z * 255);
    }

    private static int blend(int from, int to, float t) {
        int result = 0xFF000000;
        for (int shift = 0; shift < 24; shift += 8) {
            int a = from >> shift & 0xFF;
            int b = to >> shift & 0xFF;
            result |= (int) (a + (b - a) * t) << shift;
        }
        return result;
    }
}
