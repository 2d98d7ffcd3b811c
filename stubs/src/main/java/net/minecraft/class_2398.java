// Stand-in for Minecraft's ParticleTypes (class_2398): the particle types of the stand-in.
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11220 = new class_2400("totem_of_undying");
    public static final class_2400 REVERSE_PORTAL = new class_2400("reverse_portal");

    private class_2398() {
    }
}
