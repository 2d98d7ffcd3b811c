// Stand-in for Minecraft's StatusEffects (class_1294): the effect types the stand-in world uses.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> SPEED = register("speed", "Speed", 0x33EBFF);
    public static final class_6880<class_1291> field_5924 = register("regeneration", "Regeneration", 0xCD5CAB);
    public static final class_6880<class_1291> field_5925 = register("night_vision", "Night Vision", 0xC2FF66);
    public static final class_6880<class_1291> ABSORPTION = register("absorption", "Absorption", 0x2552A5);
    public static final class_6880<class_1291> FIRE_RESISTANCE = register("fire_resistance", "Fire Resistance", 0xFF9900);

    private class_1294() {
    }

    private static class_6880<class_1291> register(String id, String name, int color) {
        return class_6880.of(new class_1291(id, name, color));
    }
}
