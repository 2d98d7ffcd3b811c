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
}
