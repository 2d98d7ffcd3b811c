// Stand-in for Minecraft's EntityHitboxDebugRenderer (class_12155): F3+B hitboxes as gizmos.
package net.minecraft;

public class class_12155 {
    private final class_310 client;

    public class_12155(class_310 client) {
        this.client = client;
    }

    /** Hitboxes of every entity but the camera's own in first person. */
    public void render(float tickDelta) {
        for (class_1297 entity : client.field_1687.entities()) {
            if (entity == client.field_1724 && client.field_1690.method_31044().method_31034()) continue;
            method_75432(entity, tickDelta, false);
        }
    }

    /** White box, a red eye-height plane and a blue view line, at the interpolated position. */
    private void method_75432(class_1297 entity, float tickDelta, boolean inLocalServer) {
        class_243 pos = entity.method_30950(tickDelta);
        class_238 box = entity.method_5829().method_989(pos.field_1352 - entity.method_23317(),
                pos.field_1351 - entity.method_23318(), pos.field_1350 - entity.method_23321());
        class_12180.method_75541(box, class_12179.method_75536(0xFFFFFFFF, 1.0F));
        if (!(entity instanceof class_1309)) return;
        double eyeY = pos.field_1351 + entity.method_5751();
        class_12180.method_75541(new class_238(box.field_1323, eyeY - 0.01, box.field_1321, box.field_1320, eyeY + 0.01,
                box.field_1324), class_12179.method_75536(0xFFFF0000, 1.0F));
        class_243 eye = new class_243(pos.field_1352, eyeY, pos.field_1350);
        class_12180.method_75546(eye, eye.method_1019(entity.method_5828(tickDelta).method_1021(2.0)), 0xFF0000FF, 1.0F);
    }
}
