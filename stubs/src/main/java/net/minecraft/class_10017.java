// Stand-in for Minecraft's EntityRenderState (class_10017): what a renderer extracted from an entity.
package net.minecraft;

public class class_10017 {
    public double x;
    public double y;
    public double z;
    public float width;
    public float height;
    /** The label above the entity, or null for none. */
    public class_2561 field_53337;

    /** Fills the interpolated position and the box size from the entity; returns the position. */
    public class_243 extract(class_1297 entity, float tickDelta) {
        class_243 pos = entity.method_30950(tickDelta);
        x = pos.field_1352;
        y = pos.field_1351;
        z = pos.field_1350;
        class_238 box = entity.method_5829();
        width = (float) (box.field_1320 - box.field_1323);
        height = (float) (box.field_1325 - box.field_1322);
        return pos;
    }
}
