// Stand-in for Minecraft's LivingEntityRenderer (class_922): label and render state of a living entity.
package net.minecraft;

public abstract class class_922<T extends class_1309, S extends class_10042> {
    /** Vanilla: another visible player within 64 blocks, while the HUD shows. */
    protected boolean method_4055(T entity, double squaredDistance) {
        class_310 client = class_310.method_1551();
        return entity instanceof class_1657 && entity != client.field_1724 && !entity.method_5767()
                && !client.field_1690.field_1842 && squaredDistance < 64.0 * 64.0;
    }

    public void method_62355(T entity, S state, float tickDelta) {
        class_243 pos = state.extract(entity, tickDelta);
        class_4184 camera = class_310.method_1551().field_1773.method_19418();
        double dx = pos.field_1352 - camera.x;
        double dy = pos.field_1351 - camera.y;
        double dz = pos.field_1350 - camera.z;
        state.field_53337 = method_4055(entity, dx * dx + dy * dy + dz * dz) ? entity.method_5476() : null;
    }
}
