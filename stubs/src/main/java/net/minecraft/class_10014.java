// Stand-in for Minecraft's EndCrystalEntityRenderState (class_10014).
package net.minecraft;

public class class_10014 extends class_10017 {
    public boolean field_53311;
    /** Offset from the crystal to its beam target, or null for no beam. */
    public class_243 field_53312;
}
